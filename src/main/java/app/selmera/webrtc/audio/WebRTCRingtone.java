/*
 * Maps a ringtone Type to a raw audio resource id. SONAR and BUSY use fixed sounds. RINGING and
 * CONNECTING use the current user's chosen ringtone name, looked up as a raw resource, and fall
 * back to the default call sound when the name is empty or equals "call".
 */
package app.selmera.webrtc.audio;

import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.ringtone.manager.RingtoneManager;
import app.selmera.webrtc.R;

/**
 * 提供 WebRTC 的铃声类型组件
 */
public class WebRTCRingtone {

    private static final String TAG = "WebRTCRingtone";

    public static int getRingtoneResId(Type type) {
        int resId;
        switch (type) {
            case SONAR:
                resId = R.raw.webrtc_calling;
                break;
            case RINGING:
            case CONNECTING:
                // The ringtone name is looked up by the current user's id, so each user can have a
                // different sound.
                String path = RingtoneManager.getInstance().getRingtoneName(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
                if (TextUtils.isEmpty(path) || "call".equals(path)) {
                    resId = R.raw.call;
                }else{
                    resId  = ResourceUtil.getRawIdWithContext(BaseApplication.getContext(),path);
                }
                break;
            case BUSY:
                resId = R.raw.webrtc_busy;
                break;
            default:
                // Reached only for an enum constant that has no case here.
                throw new IllegalArgumentException("无效的声音类型");
        }
        return resId;
    }

    public enum Type {SONAR, RINGING, BUSY, CONNECTING}
}
