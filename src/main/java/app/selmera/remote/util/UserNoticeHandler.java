/*
 * Turns friend-request notices into user alerts. An envelope notice of type 8 has the account
 * locale applied. If its inner data has type 3, a system notification is shown when the app is in
 * the background with notifications enabled, and then sound or vibration follows the foreground or
 * background settings. A lazily created singleton serves all callers.
 */
package app.selmera.remote.util;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.manager.NotificationHelper;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.lib.message.bean.Notice;
import app.selmera.lib.message.bean.UserData;
import app.selmera.lib.message.bean.notice.UserNotice;
import app.selmera.remote.R;
import app.selmera.remote.bean.Envelope;

public class UserNoticeHandler extends BaseNotifier {
    /**
     * Volatile, so that getInstance's double-checked locking hands other threads a fully
     * constructed object.
     */
    private static volatile UserNoticeHandler instance;

    private UserNoticeHandler() {
    }

    private boolean isNotifyNeeded() {
        return !ProcessUtils.isAppForeground(BaseApplication.getContext()) && isNotifyEnabled();
    }

    /**
     * Shows the request's message text only when message detail is enabled; otherwise it shows the
     * generic no-detail string.
     */
    private String getNoticeContent(UserNotice<UserData> notice) {
        return isMsgDetailEnabled()
                ? notice.getData().getMessage()
                : ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_no_msg_detail);
    }

    /**
     * With detail enabled, the sender's nickname is formatted into the remote_add_friend string;
     * with detail disabled, the title is the app name.
     */
    private String getNoticeTitle(UserNotice<UserData> notice) {
        return isMsgDetailEnabled()
                ? String.format(ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.remote_add_friend), notice.getData().getNickname())
                : ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.app_name);
    }

    private void dispatchUserNotice(UserNotice<UserData> notice) {
        if (isNotifyNeeded()) {
            showSystemNotification(notice);
        }
        // Runs independently of the notification check, so a foreground app still gets the front
        // voice and vibration settings.
        if (ProcessUtils.isAppForeground(BaseApplication.getContext())) {
            notifyUser(isFrontVoiceEnabled(), isFrontVibrateEnabled());
        } else if (isNotifyEnabled()) {
            notifyUser(isVoiceEnabled(), isVibrateEnabled());
        }
    }

    /**
     * The locale is applied before the title and content strings are built, so they follow the
     * account locale. This happens for every type-8 notice, even when the inner type is not 3.
     */
    private void handleUserNoticeEnvelope(Notice<UserNotice> notice) {
        LocaleManager.applyLocale(BaseApplication.getContext(), LocaleManager.resolveAccountLocale(true));
        if (notice.getData().getType() == 3) {
            dispatchUserNotice(notice.getData());
        }
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two threads from creating two instances.
     */
    public static UserNoticeHandler getInstance() {
        if (instance == null) {
            synchronized (UserNoticeHandler.class) {
                if (instance == null) {
                    instance = new UserNoticeHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Passes -1 as the numeric argument, together with the title and content computed under the
     * current detail setting.
     */
    private void showSystemNotification(UserNotice<UserData> notice) {
        NotificationHelper.doNothing(
                BaseApplication.getContext(),
                -1,
                getNoticeTitle(notice),
                getNoticeContent(notice)
        );
    }

    private boolean isFriendRequest(Notice notice) {
        return 8 == notice.getType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onEnvelope(Envelope envelope) {
        super.onEnvelope(envelope);

        Notice notice = envelope.getNotice();
        if (null == notice) return;

        // Every notice type other than 8 is ignored here.
        if (!isFriendRequest(notice)) return;

        if (notice.getType() == 8) {
            handleUserNoticeEnvelope(notice);
        }
    }
}
