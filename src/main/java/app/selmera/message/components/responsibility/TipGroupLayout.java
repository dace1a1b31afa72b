/*
 * Stacks four tip rows and decides which are visible from RunMode and from each row's own
 * shouldShow. Whenever the run mode is closed or retrying, the network error row is visible and
 * both the doze and permission rows are hidden. Otherwise at most one of those two is visible, and
 * the doze tip takes priority. The doze and permission rows hold a weak reference to this group so
 * their cancel buttons can trigger updateVisibility; EventBus messages with keys 84 and 38 trigger
 * it too. The PC login row is bound here, but it sets its own visibility.
 */
package app.selmera.message.components.responsibility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.selmera.base.manager.RunMode;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TipGroupLayout extends LinearLayout {

    @BindView(R2.id.pcLoginTipLayout)
    PcLoginTipLayout pcLoginTipLayout;
    @BindView(R2.id.networkErrorTipLayout)
    NetworkErrorTipLayout mNetWorkErrorLayout;
    @BindView(R2.id.dozeTipLayout)
    DozeTipLayout mDozeTipLayout;
    @BindView(R2.id.permissionTipLayout)
    PermissionTipLayout mPermissionTipLayout;

    public TipGroupLayout(Context context) {
        super(context);
        initView(context);
    }

    public TipGroupLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipGroupLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_layout_tip_group, this);
        ButterKnife.bind(this);
        // Needs the bound fields, so it must follow ButterKnife.bind.
        mDozeTipLayout.setDependParentReference(this);
        mPermissionTipLayout.setDependParentReference(this);
    }

    public void updateVisibility() {
        mNetWorkErrorLayout.setVisibility(!RunMode.isClosed() && !RunMode.isRetrying() ? View.GONE : View.VISIBLE);

        // doze tip and permission tip hide mutually
        if (RunMode.isClosed() || RunMode.isRetrying()) {
            mDozeTipLayout.setVisibility(View.GONE);
            mPermissionTipLayout.setVisibility(View.GONE);
        } else {
            // For example, when the doze flag is already stored, the doze row hides and the
            // permission row shows only if the permission is missing and not dismissed.
            mDozeTipLayout.setVisibility(mDozeTipLayout.shouldShow() ? View.VISIBLE : View.GONE);
            if (mDozeTipLayout.shouldShow()) {
                mPermissionTipLayout.setVisibility(View.GONE);
            } else {
                mPermissionTipLayout.setVisibility(mPermissionTipLayout.shouldShow() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationAvailabilityChanged(EventBusHelper.EventMessage eventMessage) {
    switch (eventMessage.key) {
      case 84:
        updateVisibility();
        break;
      default:
        break;
    }
  }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOfflineMessage(EventBusHelper.EventMessage eventMessage) {
    switch (eventMessage.key) {
      case 38:
        // For key 38, visibility is recomputed only when neither the network row nor the doze row
        // is visible; a message that arrives while either is showing leaves the layout as it is.
        if (mNetWorkErrorLayout.getVisibility() != View.VISIBLE && mDozeTipLayout.getVisibility() != View.VISIBLE) {
          updateVisibility();
        }
        break;
      default:
        break;
    }
  }
}
