/*
 * Shows a banner while a device of type 3 is reported online, driven by EventBus messages that
 * arrive only while the view is attached to a window. A key 2083 message carrying an
 * OnlineDeviceNotice shows the banner if any listed device has that type. In that case it also
 * creates or refreshes the transfer assistant conversation in the group repository. Otherwise, and
 * on any key 40 message, the banner is hidden. The static pcLoginShowing flag mirrors the banner
 * state so other code can read it without holding this view.
 */
package app.selmera.message.components.responsibility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.ConversationDatabase;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.message.bean.Device;
import app.selmera.lib.message.bean.notice.OnlineDeviceNotice;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.remote.util.MessageHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class PcLoginTipLayout extends LinearLayout {
    @BindView(R2.id.message_pc_login_layout)
    LinearLayout messagePcLoginLayout;

    /**
     * Static and shared by every instance, so the last event handled by any instance decides its
     * value.
     */
    public static boolean pcLoginShowing=false;

    public PcLoginTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public PcLoginTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PcLoginTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Creates the transfer assistant entry if it is missing, otherwise updates its time, then notifies the change.
     */
    private void refreshTransferAssistant() {
        ConversationDatabase groupRepository = DatabaseManager.getGroupRepository();
        // A null system conversation means none exists yet, so a system message is saved with the
        // localized title; otherwise only the latest timestamp is set to the current server time.
        if (groupRepository.getSystemConversation() == null) {
            groupRepository.saveMessageWithInfo(MessageHelper.createSystemMessage(), null, ResourceUtil.getStringWithContext(getContext(), app.selmera.message.R.string.transfer_assistant));
        } else {
            DatabaseManager.getGroupRepository().updateLatestTimestamp(ServerTimeHelper.getInstance().getServerTime());
        }
        // Runs after either branch, and passes the application context rather than the view's
        // context.
        DatabaseManager.getGroupRepository().notifyChanged(BaseApplication.getContext());
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_layout_pc_login, this);
        ButterKnife.bind(this);
    }

    /**
     * Both subscriber methods take the same event type, so EventBus delivers every EventMessage to
     * each of them, and the key check filters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppOut(EventBusHelper.EventMessage eventMsg) {
        if (eventMsg.key == 40) {
            messagePcLoginLayout.setVisibility(View.GONE);
            pcLoginShowing = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so a detached view receives no events and is not held
        // by the bus.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherDevicesStatusChanged(EventBusHelper.EventMessage eventMsg) {
        if (eventMsg.key == 2083) {
            // The obj is cast without a type check, so a key 2083 message must carry an
            // OnlineDeviceNotice.
            OnlineDeviceNotice notice = (OnlineDeviceNotice) eventMsg.obj;
            List<Device> list = notice.getDevices();
            // A null or empty list falls through to the hide branch below.
            if (list != null && list.size() > 0) {
                // whether has logged pc side
                for (Device device : list) {
                    // The first matching device returns from the method, so the assistant is
                    // refreshed once per event even if several devices match.
                    if (device.getType() == 3) {
                        pcLoginShowing = true;
                        refreshTransferAssistant();
                        messagePcLoginLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            messagePcLoginLayout.setVisibility(View.GONE);
            pcLoginShowing = false;
        }
    }
}
