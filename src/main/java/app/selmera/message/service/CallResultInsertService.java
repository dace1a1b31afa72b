/*
 * Turns the end of a call into a call-result chat message and stores it. onHandleIntent maps the
 * TYPE extra to a localized text and three flags. insertCallResult then picks the shown name and
 * avatar and builds the message through MessageHelper. It writes the message to the profile
 * repository and to the conversation list in the group repository, then notifies both
 * repositories.
 */
package app.selmera.message.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.TokenCache;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.R;
import app.selmera.remote.util.MessageHelper;

public class CallResultInsertService extends IntentService {

    private static final String LOG_TAG = "CallResultInsertService";
    /**
     * isCalls and isLog are used only in the IS_COMING branch; the refuse-message branch builds
     * from text, room, id and token alone.
     */
    private void insertCallResult(boolean isCalls, String insertText, boolean comingCall, boolean isSilently, boolean isLog, String defaultNickname, String defaultAvatar,  int room, String id, String token) {
        String nickname = defaultNickname;
        String avatar = defaultAvatar;

        // The local user record's name and avatar win over the intent's NAME and IMG only when
        // non-empty, so a user with a blank name still shows the passed-in nickname.
        User user = DatabaseManager.getSyncRepository().findUser(id);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName())) {
                nickname = user.getName();
            }

            if (!TextUtils.isEmpty(user.getAvatar())) {
                avatar = user.getAvatar();
            }
        }

        if (comingCall) {
            // The status message is created with the current user's id from AppPreferences.
            UserMessage userMessage = MessageHelper.createCallStatusMessage(AppPreferences.getInstance().getNowUserId(), isCalls, insertText, room, id, avatar, nickname, isLog, token);
            DatabaseManager.getProfileRepository().saveMessage(userMessage);
            // A silent insert stores the conversation entry through saveMessageOnly instead of
            // saveUnreadMessage.
            if(!isSilently) {
                DatabaseManager.getGroupRepository().saveUnreadMessage(userMessage);
            }else{
                DatabaseManager.getGroupRepository().saveMessageOnly(userMessage);
            }
        } else {
            UserMessage userMessage = MessageHelper.createRefuseMessage(id, insertText, room, token);

            DatabaseManager.getProfileRepository().saveMessage(userMessage);
             // Here the silent case uses saveMessageNoCount instead of saveMessageWithInfo; both
             // receive the resolved avatar and nickname.
             if(!isSilently) {
                 DatabaseManager.getGroupRepository().saveMessageWithInfo(userMessage, avatar, nickname);
             }else {
                 DatabaseManager.getGroupRepository().saveMessageNoCount(userMessage, avatar, nickname);
             }
        }
        // Runs after either branch, so observers of both stores refresh.
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    /**
     * CallResultInsertBackgroundService also creates the service through this constructor.
     */
    public CallResultInsertService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // getExtras() must not be null; missing keys read as 0, false or null.
        int type = workIntent.getExtras().getInt("TYPE");
        boolean comingCall = workIntent.getExtras().getBoolean("IS_COMING");
        String duration = workIntent.getExtras().getString("DURATION");
        String nickname = workIntent.getExtras().getString("NAME");
        String avatar = workIntent.getExtras().getString("IMG");
        int room = workIntent.getExtras().getInt("MSG_TYPE");
        String id = workIntent.getExtras().getString("CALL_ID");
        String token = workIntent.getExtras().getString("TOKEN");

        LogUtils.logDebug(String.format("[通话结果插入流程]通话结果插入服务成功启动，事件类型为%d", type));

        String insertText = null;
        boolean isCalls = false;
        boolean isSilently = false;
        boolean isLog = false;
        // Only type 0 sets isSilently; isCalls is set for 0, 2 and 9; isLog for 0, 2, 3, 9, 12 and
        // 13; every other type leaves all flags false.
        switch (type) {
            case 0:
                insertText = ResourceUtil.getString2(R.string.webrtc_busy_no_answer);
                isCalls = true;
                isSilently = true;
                isLog = true;
                break;
            case 1:
                insertText = ResourceUtil.getString2(R.string.webrtc_busy);
                break;
            case 2:
                insertText = ResourceUtil.getString2(R.string.webrtc_miss_call);
                isCalls = true;
                isLog = true;
                break;
            case 3:
                insertText = ResourceUtil.getString2(R.string.webrtc_no_response);
                isLog = true;
                break;
            case 4:
                // Type 4 shows the denied text when IS_COMING is true and the canceled text
                // otherwise.
                insertText = ResourceUtil.getString2(comingCall?R.string.webrtc_denied_call:R.string.webrtc_canceled);
                break;
            case 5:
                insertText = ResourceUtil.getString2(R.string.webrtc_canceled);
                break;
            case 6:
            case 8:
            case 11:
            case 15:
                // A DURATION of exactly "00:00" shows the call-fail text and leaves any TokenCache
                // entry untouched.
                if("00:00".equals(duration)) {
                    insertText = ResourceUtil.getString2(R.string.webrtc_call_fail);
                }else{
                    // Otherwise the cached value for TOKEN decides. Missing or blank shows the
                    // bare call-over text, and "00:00" shows call-fail. A value such as "03:25"
                    // becomes the call-over text, a colon and 03:25.
                    String cache = TokenCache.getToken(token);
                    if (cache == null || cache.trim().isEmpty()) {
                        insertText = ResourceUtil.getString2(R.string.webrtc_call_over);
                    }else{
                        if("00:00".equals(cache)){
                            insertText = ResourceUtil.getString2(R.string.webrtc_call_fail);
                        }else {
                            insertText = String.format("%s:%s",ResourceUtil.getString2(R.string.webrtc_call_over), cache);
                        }
                    }
                    // The entry is dropped once read, so a later event with the same token gets
                    // the bare call-over text.
                    TokenCache.removeToken(token);
                }
                break;
            case 7:
                insertText = ResourceUtil.getString2(R.string.webrtc_remote_deny_video_call);
                break;
            case 9:
                insertText = ResourceUtil.getString2(R.string.webrtc_canceled);
                isCalls = true;
                isLog = true;
                break;
            case 10:
            case 14:
                // Types 10 and 14 show connect-fail when IS_COMING is true and call-failure
                // otherwise.
                insertText = ResourceUtil.getString2(comingCall?R.string.webrtc_connect_fail:R.string.webrtc_call_failure);
                break;
            case 12:
            case 13:
                insertText = ResourceUtil.getString2(R.string.webrtc_call_failure);
                isLog = true;
                break;
            case 16:
                insertText = ResourceUtil.getString2(R.string.webrtc_connect_fail);
                break;
            case 17:
                insertText = ResourceUtil.getString2(R.string.webrtc_denied_call);
                break;
            // Unknown types still reach insertCallResult, with a null text and all flags false.
            default:
                insertText = null;
                break;
        }

        insertCallResult(isCalls, insertText, comingCall, isSilently, isLog, nickname, avatar, room, id, token);
    }

    public CallResultInsertService(String name) {
        super(name);
    }
}
