/*
 * Static hooks taking a RecordCallback, one with a volume level; every body is empty, so calls do
 * nothing.
 */
package app.selmera.base.manager;

public final class RecordCallbackNotifier {

  public static void notifyElapsed(AudioRecorder.RecordCallback callback) {
  }

  public static void notifyVolume(AudioRecorder.RecordCallback callback, int volumeLevel) {
  }

  public static void notifyAutoStop(AudioRecorder.RecordCallback callback) {
  }

  public static void notifyFailed(AudioRecorder.RecordCallback callback) {
  }
}
