/*
 * Reads, sets, mutes and restores the volume of an AudioManager stream, keeping one saved level in
 * a static field shared by every caller. mute and saveVolume write that level and restoreVolume
 * writes it back, so one of them must run first or restore sets the stream to the default of 0. A
 * separate observer on system settings posts ResultCode.CODE_37 through EventBusHelper whenever
 * any setting changes.
 */
package app.selmera.base.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import app.selmera.lib.base.manager.EventBusHelper;

public class VolumeHelper {
    private static VolumeObserver volumeObserver;//监听系统音量变化
    public static int savedVolume;
    private static final String TAG = "SystemVolumeManager";


    public static int getVolume(final Context context, int streamType) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(streamType);
    }

    public static boolean isMuted(final Context context, int streamType) {
        return getVolume(context, streamType) == 0;
    }

    public static void saveVolume(final Context context, int streamType) {
        savedVolume = getVolume(context, streamType);
    }

    /***
     * 注册系统设置变化的监听，用于感知音量变化
     */
    public static void registerVolumeObserver(final Context context) {
        // new Handler() binds to the calling thread's Looper, so registration must run on a thread
        // that has one. Passing true makes changes under any child URI of Settings.System notify
        // as well.
        volumeObserver = new VolumeObserver(context, new Handler());
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    public static void restoreVolume(final Context context, int streamType) {
        setVolume(context, streamType, savedVolume);
    }

    public static void setVolume(final Context context, int streamType, int volume) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * At volume 7, for example, mute stores 7 and sets the stream to 0; restoreVolume later sets
     * it back to 7.
     */
    public static void mute(final Context context, int streamType) {
        savedVolume = getVolume(context, streamType);
        setVolume(context, streamType, 0);
    }

    public static void unregisterVolumeObserver(Context context) {
        if (volumeObserver != null) {
            context.getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    static public class VolumeObserver extends ContentObserver {
        Context context;

        public VolumeObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.d(TAG, "onChange: ");
            EventBusHelper.postEvent(ResultCode.CODE_37);
        }
    }

}
