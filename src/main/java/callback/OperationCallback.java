package callback;

/**
 * Told when a push channel has registered this device, with the channel ("CHANNEL_FCM") and the
 * token it gave.
 */
public interface OperationCallback {

    void onRegistered(String channel, String token);
}
