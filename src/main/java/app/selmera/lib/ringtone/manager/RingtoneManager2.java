package app.selmera.lib.ringtone.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import app.selmera.lib.ringtone.R;
import app.selmera.lib.ringtone.RingtonePlayer;

import java.io.File;

/**
 * Manages audio focus and the playback of ringtones and other sound effects for a given
 * {@link Context}.
 */
public class RingtoneManager2 {
  @SuppressWarnings("unused") private static final String TAG = "d";

  /**
   * Single shared instance, created on the first getInstance call and kept for the life of the
   * process.
   */
  private static RingtoneManager2 instance;

  private final Context appContext;
  private final RingtonePlayer ringtoneHelper;
  private final SoundPool soundPool;
  private final int completedSoundId;
  private final int disconnectedSoundId;

  private RingtoneManager2(@NonNull Context context) {
    // The application context is kept so the singleton's own URI building and audio-service
    // lookups do not depend on the caller's lifetime.
    appContext = context.getApplicationContext();
    ringtoneHelper = new RingtonePlayer(context);
    // With maxStreams 1, starting either tone stops the other if it is still sounding.
    soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    // SoundPool.load is asynchronous, so a play call made before loading finishes produces no
    // sound.
    completedSoundId = soundPool.load(context, R.raw.webrtc_completed, 1);
    disconnectedSoundId = soundPool.load(context, R.raw.webrtc_disconnected, 1);
  }

  /**
   * Static factory method which returns an instance.
   */
  public static synchronized RingtoneManager2 getInstance(@NonNull Context context) {
    // Later calls ignore their context argument and return the instance built from the first one.
    if (instance == null) {
      instance = new RingtoneManager2(context);
    }
    return instance;
  }

  /**
   * Requests transient audio focus on the music stream.
   */
  public void requestFocus() {
    AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    // Exclusive transient focus only exists from KITKAT, so older versions fall back to plain
    // transient focus. With a null listener this class is not told when focus is lost.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
    } else {
      audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
  }

  /**
   * Returns whether we are currently playing a ringtone.
   */
  public boolean isPlaying() {
    return ringtoneHelper.isPlaying();
  }

  /**
   * Stops any sounds currently playing.
   */
  public void stop() {
    ringtoneHelper.stop();
  }

  /**
   * Plays a local resource with the given amount of delay.
   *
   * @param resource Resource to play.
   * @param loopDelayMs Time interval before repeating.
   */
  public void playResource(int resource, int loopDelayMs) {
    Uri ringtoneUri =
        Uri.parse("android.resource://" + appContext.getPackageName() + "/" + resource);
    ringtoneHelper.play(ringtoneUri, loopDelayMs);
  }

  /**
   * Plays a file with the given amount of delay.
   *
   * @param filePath Path of the file to play.
   * @param loopDelayMs Time interval before repeating.
   */
  public void playFile(String filePath, int loopDelayMs) {
    File file = new File(filePath);
    ringtoneHelper.play(Uri.fromFile(file), loopDelayMs);
  }

  /**
   * Plays the completed tone once.
   *
   * @param loop not used.
   */
  public void playCompletedTone(boolean loop) {
    // Left and right volume 1, priority 0, loop 0 (play once), rate 1.
    soundPool.play(completedSoundId, 1, 1, 0, 0, 1);
  }

  /**
   * Plays a local resource with the given amount of delay.
   * @param resource Resource to play.
   * @param loopDelayMs Time interval before repeating.
   * @param loop not used.
   */
  public void playResourceOnce(int resource, int loopDelayMs, boolean loop) {
    Uri ringtoneUri =
        Uri.parse("android.resource://" + appContext.getPackageName() + "/" + resource);
    ringtoneHelper.play(ringtoneUri, loopDelayMs);
  }

  /**
   * Stops the ringtone and, if requested, plays the disconnected tone once.
   * @param playTone whether to play the disconnected tone.
   */
  public void playDisconnectedTone(boolean playTone) {
    // Stop any previous sounds before starting
    stop();
    // stop only touches ringtoneHelper; the tone below goes through soundPool, where it replaces a
    // completed tone that is still playing.
    if (playTone) {
      soundPool.play(disconnectedSoundId, 1, 1, 0, 0, 1);
    }
  }

  public void stopPlayback() {
    ringtoneHelper.stop();
  }
}
