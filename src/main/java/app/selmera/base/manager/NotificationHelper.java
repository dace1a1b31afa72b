package app.selmera.base.manager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.selmera.base.BaseApplication;
import app.selmera.base.R;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.ClickHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.lib.message.bean.notice.AppointmentNotice;
import app.selmera.lib.message.bean.notice.SystemMessageNotice;
import app.selmera.messager.luncher.MessengerLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import h.UserFilterKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class NotificationHelper {

    /**
     * Each channel label is read once, when the class loads, from BaseApplication.getContext().
     * That context must exist before this class is first touched, and a later locale change does
     * not update these labels.
     */
    public static final ClickHelper.ChannelInfo FOREGROUND_CHANNEL = new ClickHelper.ChannelInfo("FOREGROUND",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.foreground_service), NotificationManager.IMPORTANCE_LOW, -1);


    public static final ClickHelper.ChannelInfo MESSAGE_CHANNEL = new ClickHelper.ChannelInfo("MESSAGE",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.chat_message), NotificationManager.IMPORTANCE_DEFAULT, 1);

    public static final ClickHelper.ChannelInfo SYSTEM_CHANNEL = new ClickHelper.ChannelInfo("SYSTEM",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.system_notification), NotificationManager.IMPORTANCE_DEFAULT, 1);

    public static final ClickHelper.ChannelInfo CALL_CHANNEL = new ClickHelper.ChannelInfo("CALL",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.call_notification), NotificationManager.IMPORTANCE_HIGH, 1);

    public static final ClickHelper.ChannelInfo DOWNLOAD_CHANNEL = new ClickHelper.ChannelInfo("DOWNLOAD",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.download_service), NotificationManager.IMPORTANCE_DEFAULT, -1);

    public static final ClickHelper.ChannelInfo OFFLINE_CHANNEL = new ClickHelper.ChannelInfo("OFFLINE",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.offline_message), NotificationManager.IMPORTANCE_HIGH, 1);


    public static final ClickHelper.ChannelInfo EVENT_CHANNEL = new ClickHelper.ChannelInfo("EVENT",
            ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.event_notice), NotificationManager.IMPORTANCE_HIGH, 1);



    /**
     * Set to true when the user answers the notification-permission dialog, whether they allow or
     * deny.
     */
    private static final String SP_CONFIG_NOTIFICATION_DISABLE_TIPS = "CONFIG_NOTIFICATION_DISABLE_TIPS";

    public static void cancel(Context context, int notificationId) {
        ClickHelper.cancelNotification(context, notificationId);
    }


    public static Notification buildForegroundNotification(Context context, Intent intent, CharSequence title, CharSequence msg, PendingIntent stopIntent) {
        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, FOREGROUND_CHANNEL, R.drawable.ic_launcher_small, title, msg, intent);
        builder.addAction(R.drawable.ic_launcher,
                ResourceUtil.getStringWithContext(context,R.string.stop_running),
                stopIntent);
        return builder.build();
    }

    /**
     * A group id takes priority over a user id: groups get target_type 2 and users get 1. If both
     * are empty, the intent carries no data. chatType does not affect the result.
     */
    private static Intent buildChatIntent(Context context,String userId, String groupId,int chatType) {
        Intent notifyIntent = new Intent();
        if (!TextUtils.isEmpty(groupId)) {
            notifyIntent.setData(Uri.parse(String.format("woya://turn/message_chat?target_id=%s&target_type=%d", groupId, 2)));
        } else if (!TextUtils.isEmpty(userId)) {
            notifyIntent.setData(Uri.parse(String.format("woya://turn/message_chat?target_id=%s&target_type=%d", userId, 1)));
        }
        return notifyIntent;
    }


    /**
     * Opens the system settings, then closes the dialog and records that the prompt was answered.
     */
    private static void onAllowClick(Context context, CommonDialog dialog, View view) {
        ClickHelper.openNotificationSettings(context);
        dialog.dismiss();
        SpUtils.put(context, SP_CONFIG_NOTIFICATION_DISABLE_TIPS, true);
    }

    /**
     * The dialog is not dismissed here. Only the hint toast is shown and the flag is recorded.
     */
    private static void onDenyClick(Context context, View view) {
        Toast.makeText(context, ResourceUtil.getStringWithContext(context,R.string.base_modifier_method), Toast.LENGTH_LONG).show();
        SpUtils.put(context, SP_CONFIG_NOTIFICATION_DISABLE_TIPS, true);
    }

    /**
     * Text longer than 30 chars becomes its first 30 chars plus "...". For example, 45 chars gives
     * 33. Null, empty or short text is returned unchanged.
     */
    private static String shortenContent(String content) {
        if (!TextUtils.isEmpty(content) && content.length() > 30) {
            StringBuilder string = new StringBuilder(content.substring(0, 30));
            string.append("...");
            return string.toString();
        } else {
            return content;
        }
    }

    /**
     * With updateBadge, the count is unread group messages plus pending friend requests, e.g. 3 +
     * 2 = 5. The context is cast to Application, so callers must pass the application context on
     * that path.
     */
    public static void notify(Context context, int notifyId, Notification notification, boolean updateBadge) {
        ClickHelper.showNotification(context, notifyId, notification);
        if (updateBadge) {
            int unreadCount = DatabaseManager.getGroupRepository().getTotalUnreadCount();
            MessengerLauncher.getInstance().startForeground((Application) context,
                    notification,
                    unreadCount + AppPreferences.getInstance().getNewFriendRequestCount());
        }
    }

    /**
     * Progress is a percentage against a fixed max of 100. At 0 or below no bar is set, so
     * indeterminate has no effect there.
     */
    public static void showDownloadProgress(Context context, int notifyId, String title, int progress, boolean indeterminate, boolean ongoing) {
        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, DOWNLOAD_CHANNEL,
                R.drawable.ic_launcher_small,
                title, "", null);
        if (progress > 0) {
        builder.setProgress(100, progress, indeterminate);
        }
        builder.setOngoing(ongoing);
        notify(context, notifyId, builder.build(), false);
    }

    public static void showEventNotification(Context context, int notifyId, String title, String msg, String url) {

        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            // Appends ptype with "&" if the URL already has a query, otherwise with "?".
            String ptypeText = url.contains("?") ? String.format("&ptype=%d", 10002) : String.format("?ptype=%d", 10002);
            url = url + ptypeText;
            // Any URL starting with "http" opens through the in-app browser link. Other URLs are
            // used directly as the intent data.
            if (url.startsWith("http")) {
                intent.setData(Uri.parse(String.format("woya://turn/browser?url=%s", Uri.encode(url))));
            } else {
                intent.setData(Uri.parse(url));
            }
        }

        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, EVENT_CHANNEL, R.drawable.ic_launcher_small,
                title, shortenContent(msg), intent);
        notify(context, notifyId, builder.build(), false);
    }

    /**
     * The collapsed view shows the shortened text, and the expanded BigTextStyle shows the full
     * message.
     */
    public static void showMessageNotification(Context context, int notifyId, String title, String msg, String userId, String groupId, int chatType,boolean updateBadge) {

        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, MESSAGE_CHANNEL, R.drawable.ic_launcher_small,
                title, shortenContent(msg), buildChatIntent(context,userId, groupId,chatType));

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        builder.setStyle(bigTextStyle);

        notify(context, notifyId, builder.build(), updateBadge);
    }

    /**
     * A notification is posted on every path. It is posted right away when there is no image, or
     * later from the Glide callback, falling back to the plain version if loading fails. The badge
     * is always updated.
     */
    public static void showMessageNotificationWithImage(Context context, int notifyId, String title, String msg, String userId, String groupId, int chatType, String imageUrl) {

        if (TextUtils.isEmpty(imageUrl)) {
            showMessageNotification(context, notifyId, title, msg, userId, groupId, chatType, true);
            return;
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                NotificationCompat.Builder builder = ClickHelper.buildNotification(context, MESSAGE_CHANNEL, R.drawable.ic_launcher_small,
                        title, shortenContent(msg), buildChatIntent(context,userId, groupId,chatType));

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                        .bigText(msg);
                builder.setStyle(bigTextStyle).setLargeIcon(resource);
                NotificationHelper.notify(context, notifyId, builder.build(), true);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                showMessageNotification(context, notifyId, title, msg, userId, groupId, chatType, true);

            }
        };
        // Glide scales the image to 200x200 before it becomes the large icon. The request follows
        // the lifecycle of the given context.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions()
                        .override(200))
                .into(target);
    }

    public static void showCallNotification(Context context, int notifyId, String title, String msg, String userId, String groupId, int chatType, boolean updateBadge) {

        Intent action = buildChatIntent(context, userId, groupId, chatType);

        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, CALL_CHANNEL, R.drawable.ic_launcher_small,
                title, shortenContent(msg), action);
        notify(context, notifyId, builder.build(), updateBadge);
    }

    /**
     * The intent targets the given class directly and goes out on the call channel.
     */
    public static void showActivityNotification(Context context, int notifyId, String title, String msg, Class<?> action) {

        Intent turn = new Intent(context, action);

        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, CALL_CHANNEL, R.drawable.ic_launcher_small,
                title, shortenContent(msg), turn);
        notify(context, notifyId, builder.build(), false);
    }


    /**
     * Posts nothing, and all arguments are ignored.
     */
    public static void doNothing(Context context, int notifyId, String title, String msg) {

    }

    public static void showSystemNotice(Context context, SystemMessageNotice systemMessage) {
        Intent intent = new Intent();
        // getActionUrl() must not be null. Links using the app's own scheme are opened directly.
        if (systemMessage.getActionUrl().startsWith("woya")) {
            intent.setData(Uri.parse(systemMessage.getActionUrl()));
        } else {
            try {
                // Other URLs are percent-encoded into the browser link's url parameter. If
                // encoding throws, the intent is left without data.
                intent.setData(Uri.parse("woya://turn/browser?url=" + URLEncoder.encode(systemMessage.getActionUrl(), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        Pair<Integer, String> result = buildNoticeTitle(systemMessage);

        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, EVENT_CHANNEL, R.drawable.ic_launcher_small,
                ResourceUtil.getString2(result.first),
                result.second, intent);

        // Notice ids beyond the int range are shifted down to fit a notification id
        notify(context, (int) (systemMessage.getId() > Integer.MAX_VALUE?systemMessage.getId() - Integer.MAX_VALUE : systemMessage.getId()),
                builder.build(), false);
    }

    public static void showWakeUpNotification(Context context, int notifyId, String title, String msg) {

        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format("woya://turn/wake_up")));
        NotificationCompat.Builder builder = ClickHelper.buildNotification(context, SYSTEM_CHANNEL, R.drawable.ic_launcher_small,
                title, shortenContent(msg), intent);
        notify(context, notifyId, builder.build(), false);
    }


    /**
     * Only type 1 content is parsed as an appointment. Any other type, or a parse returning null,
     * keeps the system title and the raw content.
     */
    private static Pair<Integer, String> buildNoticeTitle(SystemMessageNotice systemMessage) {
        AppointmentNotice appointment = null;
        if (systemMessage.getType() == 1) {
            appointment = GsonUtils.fromJson(systemMessage.getContent(), AppointmentNotice.class);
        }

        int title = R.string.notice_system;
        String content = systemMessage.getContent();
        if (appointment != null) {
            User user = BaseApplication.queryMyself();
            boolean isAgency = user != null && UserFilterKt.isAgency(user);

            // Status maps to a title. Status 5 depends on whether the current user is an agency,
            // with no user counting as not an agency. Unknown statuses keep the system title.
            switch (appointment.getStatus()) {
                case 1:
                    title = R.string.appointment_notice_request;
                    break;
                case 2:
                    title = R.string.appointment_notice_success;
                    break;
                case 3:
                    title = R.string.appointment_notice_failed;
                    break;
                case 5:
                    title = isAgency ?R.string.appointment_notice_expire: R.string.appointment_notice_expire_fee;
                    break;
                case 4:
                    title = R.string.appointment_notice_come;
                    break;
                default:
                    break;
            }
            // For any parsed appointment, the content is replaced by the start time in the device
            // locale. Month and day are not zero-padded, and hours use the 24-hour clock.
            content = ResourceUtil.getString2(R.string.appointment_notice_content) + ": "
                    + new SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault()).format(appointment.getStartTime());
        }
        return new Pair<>(title, content);
    }

    /**
     * Both buttons mark the prompt as answered in preferences. Only the allow path dismisses the
     * dialog itself.
     */
    public static void showPermissionDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(ResourceUtil.getStringWithContext(context,R.string.base_tips))
                .setMessage(ResourceUtil.getStringWithContext(context,R.string.base_permission_for_notification_is_not_allowed))
                .setPositiveButton(ResourceUtil.getStringWithContext(context,R.string.base_to_allow), false,
                        view -> onAllowClick(context, dialog, view))
                .setNegativeButton(view -> onDenyClick(context, view));

        dialog.show();
    }


}
