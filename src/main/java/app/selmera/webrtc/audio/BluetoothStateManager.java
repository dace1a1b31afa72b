/*
 * Tracks whether Bluetooth SCO audio can be used and drives the SCO link. The constructor requests
 * the headset profile proxy, which arrives asynchronously, and registers receivers for headset
 * connection changes and SCO state updates. Each of these events recomputes availability and
 * reports it to the Listener until destroy is called. setScoEnabled records the caller's wish and
 * starts or stops SCO; if the proxy arrives later, its callback starts SCO then.
 */
package app.selmera.webrtc.audio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicBoolean;

import app.selmera.webrtc.util.AudioUtil;

/**
 * Listens for bluetooth state changes and will take action to keep the phone set to the correct
 * audio settings.
 */
public class BluetoothStateManager {

  private static final String TAG = BluetoothStateManager.class.getSimpleName();

  /**
   * Held by the SCO receiver, the profile-connected callback, isBluetoothScoAvailable and
   * setScoEnabled around the headset proxy and the SCO fields.
   */
  private final Object lock = new Object();

  private final Context            context;
  private final BluetoothAdapter   adapter;
  private       ScoStateReceiver   scoReceiver;
  private       HeadsetStateReceiver headsetReceiver;
  private final Listener           listener;
  /**
   * Set once by destroy; the late profile callback and notifyListener check it and do nothing
   * afterwards.
   */
  private final AtomicBoolean      destroyed;

  private BluetoothHeadset headset = null;

  /**
   * Becomes IN_PROGRESS when startBluetoothSco is called and CONNECTED when the SCO broadcast
   * shows a connected car-audio, handsfree or wearable-headset device. It returns to DISCONNECTED
   * through setScoEnabled(false).
   */
  private ScoConnection scoConnection = ScoConnection.DISCONNECTED;
  /**
   * Last value passed to setScoEnabled; it lets the profile callback start SCO when the request
   * came before the headset proxy was ready.
   */
  private boolean       scoRequested  = false;

  public BluetoothStateManager(@NonNull Context context, @Nullable Listener listener) {
    this.context         = context.getApplicationContext();
    this.adapter         = BluetoothAdapter.getDefaultAdapter();
    this.scoReceiver     = new ScoStateReceiver();
    this.headsetReceiver = new HeadsetStateReceiver();
    this.listener        = listener;
    this.destroyed       = new AtomicBoolean(false);

    // Without an adapter no receivers are registered and the listener is not notified; destroy
    // tolerates the unregistered receivers.
    if (adapter == null) return;

    requestHeadsetProfile();

    this.context.registerReceiver(headsetReceiver, new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));

    // The SCO state broadcast is sticky, so registering returns the last one. Feeding it straight
    // to the receiver picks up the current state.
    Intent scoIntent = this.context.registerReceiver(scoReceiver, new IntentFilter(getScoActionName()));
    if (scoIntent != null) {
      scoReceiver.onReceive(context, scoIntent);
    }

    notifyListener();
  }

  @SuppressLint("InlinedApi")
  private @NonNull String getScoActionName() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED
                                                                            : "android.media.SCO_AUDIO_STATE_CHANGED";
  }

  private void notifyListener() {
    if (listener != null && !destroyed.get()) {
      listener.onAvailabilityChanged(isBluetoothScoAvailable());
    }
  }

  /**
   * Available only when the adapter is on, the platform allows SCO off-call, and the headset proxy
   * lists at least one connected device; any exception counts as unavailable.
   */
  private boolean isBluetoothScoAvailable() {
    try {
      synchronized (lock) {
        AudioManager audioManager = AudioUtil.getAudioManager(context);
        boolean      bluetoothOn  = adapter != null && adapter.isEnabled();

        if (!bluetoothOn || !audioManager.isBluetoothScoAvailableOffCall()) {
          return false;
        }

        return headset != null && !headset.getConnectedDevices().isEmpty();
      }
    } catch (Exception e) {
      Log.w(TAG, e);
      return false;
    }
  }

  private void requestHeadsetProfile() {
    adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
          @Override
          @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
          public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (destroyed.get()) {
              Log.w(TAG, "Got bluetooth profile event after the service was destroyed. Ignoring.");
              return;
            }

            if (profile == BluetoothProfile.HEADSET) {
              synchronized (lock) {
                headset = (BluetoothHeadset) proxy;
              }

              // A null receiver only reads the current sticky SCO state; a null result is ignored
              // by the receiver.
              @SuppressLint("InlinedApi")
              Intent scoIntent = context.registerReceiver(null, new IntentFilter(getScoActionName()));
              scoReceiver.onReceive(context, scoIntent);

              synchronized (lock) {
                // Catches up on a setScoEnabled(true) that arrived before the proxy connected,
                // when SCO could not yet be available.
                if (scoRequested && isBluetoothScoAvailable() && scoConnection == ScoConnection.DISCONNECTED) {
                  AudioUtil.getAudioManager(context).startBluetoothSco();
                  scoConnection = ScoConnection.IN_PROGRESS;
                }
              }

              notifyListener();
            }
          }

          @Override
          public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
              headset = null;
              notifyListener();
            }
          }
        },
        BluetoothProfile.HEADSET);
  }

  public boolean isScoInProgress() {
    return scoConnection == ScoConnection.IN_PROGRESS;
  }

  /**
   * Marks destroyed first so callbacks arriving during teardown are ignored, then closes the proxy
   * and unregisters both receivers. A second call does nothing harmful because those fields are
   * nulled.
   */
  public void destroy() {
    destroyed.set(true);

    if (headset != null && adapter != null) {
      adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
    }

    try {
      if (headsetReceiver != null) {
        this.context.unregisterReceiver(headsetReceiver);
        headsetReceiver = null;
      }
    } catch (Exception e) {
      // Ignored
    }

    if (scoReceiver != null) {
      try {
        this.context.unregisterReceiver(scoReceiver);
      } catch (IllegalArgumentException e) {
        // Not registered when no bluetooth adapter is present
      }
      scoReceiver = null;
    }

    headset = null;
  }

  /**
   * For example, enabling while DISCONNECTED with a connected headset sets communication mode,
   * routes audio to SCO, turns the speaker off and marks IN_PROGRESS. Disabling while CONNECTED
   * stops SCO and clears the route; disabling during IN_PROGRESS only stops SCO. Enabling while
   * SCO is unavailable just records the request.
   */
  public void setScoEnabled(boolean enabled) {
    synchronized (lock) {
      AudioManager audioManager = AudioUtil.getAudioManager(context);

      scoRequested = enabled;

      if (enabled && isBluetoothScoAvailable() && scoConnection == ScoConnection.DISCONNECTED) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        audioManager.setSpeakerphoneOn(false);
        scoConnection = ScoConnection.IN_PROGRESS;
      } else if (!scoRequested && scoConnection == ScoConnection.CONNECTED) {
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        scoConnection = ScoConnection.DISCONNECTED;
      } else if (!scoRequested && scoConnection == ScoConnection.IN_PROGRESS) {
        audioManager.stopBluetoothSco();
        scoConnection = ScoConnection.DISCONNECTED;
      }
    }
  }

  public interface Listener {

    void onAvailabilityChanged(boolean available);
  }

  private class HeadsetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      notifyListener();
    }
  }

  private class ScoStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) return;

      synchronized (lock) {
        if (getScoActionName().equals(intent.getAction())) {
          // Only the connected state can raise scoConnection to CONNECTED; other SCO states leave
          // it unchanged here and just notify.
          if (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1) == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
            if (headset != null) {
              for (BluetoothDevice device : headset.getConnectedDevices()) {
                if (headset.isAudioConnected(device)) {
                  switch (device.getBluetoothClass().getDeviceClass()) {
                    case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                    case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                    case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                      scoConnection = ScoConnection.CONNECTED;
                      if (scoRequested) {
                        AudioUtil.getAudioManager(context).setBluetoothScoOn(true);
                      }
                  }
                }
              }
            }
          }
        }
      }

      notifyListener();
    }
  }

  private enum ScoConnection {
    DISCONNECTED,
    IN_PROGRESS,
    CONNECTED
  }
}
