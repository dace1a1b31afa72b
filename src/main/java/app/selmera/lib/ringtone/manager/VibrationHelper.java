package app.selmera.lib.ringtone.manager;

import android.content.Context;
import android.os.Vibrator;

/**
 * Manages vibrations for a given {@link Context}.
 */
public class VibrationHelper {

  private Vibrator vibrator;

  public VibrationHelper(Context context) {
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  /**
   * Returns whether vibrator is available.
   */
  public boolean hasVibrator() {
    return vibrator.hasVibrator();
  }

  /**
   * Short vibration
   */
  public void vibrateShort() {
    if (vibrator.hasVibrator()) {
      // Cancels any vibration still running so only this one is felt.
      vibrator.cancel();
      vibrator.vibrate(300);
    }
  }

  /**
   * Simple vibration
   * @param timeInMilliSecond time to vibrate in milliseconds
   */
  public void vibrateFor(long timeInMilliSecond) {
    if (vibrator.hasVibrator()) {
      vibrator.cancel();
      vibrator.vibrate(timeInMilliSecond);
    }
  }

  /**
   * Vibrates once with a fixed pattern.
   */
  public void vibratePattern() {
    if (vibrator.hasVibrator()) {
      vibrator.cancel();
      // Durations in ms, alternating off and on and starting with a wait: 180 off, 20 on, and so
      // on, ending with 520 on; 900 ms in total.
      long[] pattern = { 180L, 20L, 20L, 20L, 20L, 20L, 100L, 520L };
      // A repeat index of -1 plays the pattern once.
      vibrator.vibrate(pattern, -1);
    }
  }
}
