/*
 * A tip row that asks the user to exempt the app from battery optimization. It is shown only on
 * API 23 and up, while the UNREAD_DOZE_NOTICE preference is unset and at least one conversation
 * exists. Tapping the row opens either the system request screen or the optimization settings
 * list. Tapping cancel stores the flag and asks the parent TipGroupLayout, reached through a weak
 * reference, to recompute which tips are visible. If setDependParentReference was never called,
 * cancel only writes the flag.
 */
package app.selmera.message.components.responsibility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

public class DozeTipLayout extends LinearLayout {

    /**
     * Weak, so this child does not keep the parent group alive. It is null until
     * setDependParentReference runs.
     */
    private WeakReference<TipGroupLayout> parentReference;

    public DozeTipLayout(Context context) {
        super(context);
        initView(context);
    }

    public DozeTipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DozeTipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.message_layout_doze_tip, this);
        // Wires the two OnClick handlers, and must follow inflate so that the ids exist.
        ButterKnife.bind(this);
    }

    public boolean shouldShow() {
        // All three checks must pass and are evaluated in order; on API 22, for example, it
        // returns false without reading the preference or the database.
        return Build.VERSION.SDK_INT >= 23
        && !SpUtils.getBoolean(getContext(), "UNREAD_DOZE_NOTICE") 
                && DatabaseManager.getProfileRepository().countConversations() > 0;
    }

    @OnClick(R2.id.tip_cancel)
    public void dismissDozeTip() {
        // Written before the parent is notified, so shouldShow already returns false when the
        // parent re-evaluates.
        SpUtils.put(getContext(), "UNREAD_DOZE_NOTICE", true);
        if (parentReference != null && parentReference.get() != null) {
            parentReference.get().updateVisibility();
        }
    }

    @OnClick(R2.id.message_doze_tip_layout)
    public void onToDozeSetting() {
        String packageName = getContext().getPackageName();
        Intent intent = new Intent();
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            // If the app is not yet exempt, it asks directly for this package; if it already is,
            // it opens the general list instead.
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            } else {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            }
            // startActivity throws if no activity handles the intent; the error is only printed
            // and the tap has no other effect.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置父容器的引用，如果设置成功，dismiss时让父容器决定隐藏
     *
     * @param tl tip group layout
     */
    public void setDependParentReference(TipGroupLayout tl) {
        this.parentReference = new WeakReference<>(tl);
    }
}
