package app.selmera.webrtc.util;

import android.content.Context;
import android.media.AudioManager;

/** Audio helpers for the call's audio routing. */
public final class AudioUtil {

  private AudioUtil() {}

  public static AudioManager getAudioManager(Context context) {
    return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
  }
}
