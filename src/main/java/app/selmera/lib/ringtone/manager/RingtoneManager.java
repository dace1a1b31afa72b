package app.selmera.lib.ringtone.manager;

import android.content.Context;

import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.ringtone.R;
import app.selmera.lib.ringtone.bean.Ringtone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tones a user has chosen for calls, messages and secret messages, kept per user id. A stored
 * value is the raw resource name of the tone; an empty value means the default of its kind
 * ("call", "msg", "secret_message").
 */
public class RingtoneManager {
    private static final String KEY_CALL = "ringtone_call_";
    private static final String KEY_MESSAGE = "ringtone_message_";
    private static final String KEY_SECRET = "ringtone_secret_";

    private static final RingtoneManager INSTANCE = new RingtoneManager();

    public static RingtoneManager getInstance() {
        return INSTANCE;
    }

    public List<Ringtone> getCallRingtones(Context context) {
        List<Ringtone> list = new ArrayList<>();
        list.add(new Ringtone(context.getString(R.string.ringtone_0), "call"));
        return list;
    }

    public List<Ringtone> getNotificationRingtones(Context context) {
        List<Ringtone> list = new ArrayList<>();
        list.add(new Ringtone(context.getString(R.string.notification_sound_0), "msg"));
        return list;
    }

    public List<Ringtone> getSecretRingtones(Context context) {
        List<Ringtone> list = new ArrayList<>();
        list.add(new Ringtone(context.getString(R.string.notification_secret_sound_0), "secret_message"));
        return list;
    }

    /** Every tone's shown name, mapped to its resource name. */
    public Map<String, String> getRingtoneMap(Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        for (List<Ringtone> list : allLists(context)) {
            for (Ringtone ringtone : list) {
                map.put(ringtone.getName(), ringtone.getResName());
            }
        }
        return map;
    }

    /** Stores the tone under the kind whose list holds it; an unknown name is ignored. */
    public void setRingtone(Context context, String userId, String resName) {
        if (contains(getCallRingtones(context), resName)) {
            setCallRingtone(context, userId, resName);
        } else if (contains(getNotificationRingtones(context), resName)) {
            setSmsRingtone(context, userId, resName);
        } else if (contains(getSecretRingtones(context), resName)) {
            SpUtils.put(context, KEY_SECRET + userId, resName);
        }
    }

    public void setCallRingtone(Context context, String userId, String resName) {
        SpUtils.put(context, KEY_CALL + userId, resName == null ? "" : resName);
    }

    public void setSmsRingtone(Context context, String userId, String resName) {
        SpUtils.put(context, KEY_MESSAGE + userId, resName == null ? "" : resName);
    }

    public String getCallRingtone(Context context, String userId) {
        return SpUtils.getString(context, KEY_CALL + userId, "");
    }

    /** The call tone's resource name, as the call screens read it. */
    public String getRingtoneName(Context context, String userId) {
        return getCallRingtone(context, userId);
    }

    public String getMessageRingtone(Context context, String userId) {
        return SpUtils.getString(context, KEY_MESSAGE + userId, "");
    }

    public String getSecretRingtone(Context context, String userId) {
        return SpUtils.getString(context, KEY_SECRET + userId, "");
    }

    /** The shown name of the stored call tone, or "" when none is stored. */
    public String getSavedCallRingtone(Context context, String userId) {
        return titleOf(getCallRingtones(context), getCallRingtone(context, userId));
    }

    public String getSavedNotificationRingtone(Context context, String userId) {
        return titleOf(getNotificationRingtones(context), getMessageRingtone(context, userId));
    }

    public String getSavedSecretRingtone(Context context, String userId) {
        return titleOf(getSecretRingtones(context), getSecretRingtone(context, userId));
    }

    /** The shown name for a tone given by shown name or resource name; "" when unknown. */
    public String getCallRingtoneTitle(Context context, String ringtone) {
        return titleOf(getCallRingtones(context), ringtone);
    }

    public String getNotificationRingtoneTitle(Context context, String ringtone) {
        return titleOf(getNotificationRingtones(context), ringtone);
    }

    public String getSecretRingtoneTitle(Context context, String ringtone) {
        return titleOf(getSecretRingtones(context), ringtone);
    }

    /** Position of the stored message tone in its list; 0 (the default) when none or unknown. */
    public int getMessageRingtoneId(Context context, String userId) {
        return indexOf(getNotificationRingtones(context), getMessageRingtone(context, userId));
    }

    public int getCallRingtoneId(Context context, String userId) {
        return indexOf(getCallRingtones(context), getCallRingtone(context, userId));
    }

    public String getMessageRingtoneName(Context context, int id) {
        return nameAt(getNotificationRingtones(context), id);
    }

    public String getCallRingtoneName(Context context, int id) {
        return nameAt(getCallRingtones(context), id);
    }

    private List<List<Ringtone>> allLists(Context context) {
        List<List<Ringtone>> lists = new ArrayList<>();
        lists.add(getCallRingtones(context));
        lists.add(getNotificationRingtones(context));
        lists.add(getSecretRingtones(context));
        return lists;
    }

    private static boolean contains(List<Ringtone> list, String resName) {
        return indexOf(list, resName) >= 0 && resName != null && !resName.isEmpty();
    }

    private static int indexOf(List<Ringtone> list, String ringtone) {
        for (int i = 0; i < list.size(); i++) {
            Ringtone r = list.get(i);
            if (r.getResName().equals(ringtone) || r.getName().equals(ringtone)) {
                return i;
            }
        }
        return ringtone == null || ringtone.isEmpty() ? 0 : -1;
    }

    private static String titleOf(List<Ringtone> list, String ringtone) {
        if (ringtone == null || ringtone.isEmpty()) {
            return "";
        }
        int i = indexOf(list, ringtone);
        return i < 0 ? "" : list.get(i).getName();
    }

    private static String nameAt(List<Ringtone> list, int id) {
        return id >= 0 && id < list.size() ? list.get(id).getName() : "";
    }
}
