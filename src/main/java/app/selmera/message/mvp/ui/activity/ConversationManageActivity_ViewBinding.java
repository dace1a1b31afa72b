/*
 * Binds ConversationManageActivity's annotated fields to the views in its window and routes clicks
 * on eight views to onViewClicked. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. It also keeps its own reference to every clickable view so that
 * unbind can detach the listeners. unbind nulls the activity's fields and these references, and
 * may run only once.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.SettingItemView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConversationManageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private ConversationManageActivity target;

    /**
     * References to the clickable views, kept so unbind can remove listeners even from views that
     * have no field in the activity.
     */
    private View myCallShowView;
    private View manageReportView;
    private View avatarView;
    private View manageDeleteView;
    private View clearView;
    private View addView;
    private View searchView;
    private View chatBackgroundView;

    @UiThread
    public ConversationManageActivity_ViewBinding(ConversationManageActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConversationManageActivity_ViewBinding(final ConversationManageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a SettingItemView;
        // the quoted text names the field in that error.
        target.manageNodisturbSb = Utils.findRequiredViewAsType(source, R.id.manage_nodisturb_sb, "field 'manageNodisturbSb'", SettingItemView.class);
        target.manageVibrateSb = Utils.findRequiredViewAsType(source, R.id.manage_vibrate_sb, "field 'manageVibrateSb'", SettingItemView.class);
        target.manageMaskSb = Utils.findRequiredViewAsType(source, R.id.manage_mask_sb, "field 'manageMaskSb'", SettingItemView.class);
        target.manageTopSb = Utils.findRequiredViewAsType(source, R.id.manage_top_sb, "field 'manageTopSb'", SettingItemView.class);
        view = Utils.findRequiredView(source, R.id.my_callshow_tv, "field 'myCallShowTv' and method 'onViewClicked'");
        target.myCallShowTv = Utils.castView(view, R.id.my_callshow_tv, "field 'myCallShowTv'", SettingItemView.class);
        myCallShowView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.manage_report_tv, "field 'manageReportTv' and method 'onViewClicked'");
        target.manageReportTv = Utils.castView(view, R.id.manage_report_tv, "field 'manageReportTv'", SettingItemView.class);
        manageReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'avatarIv' and method 'onViewClicked'");
        target.avatarIv = Utils.castView(view, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);

        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looked up without a click listener, so no reference to it is kept for unbind.
        target.mSecretButton=Utils.findRequiredViewAsType(source,R.id.secret_add_delete_friends,"field 'mSecretButton'",Button.class);
        view = Utils.findRequiredView(source, R.id.manage_delete_tv, "field 'manageDeleteTv' and method 'onViewClicked'");
        target.manageDeleteTv = Utils.castView(view, R.id.manage_delete_tv, "field 'manageDeleteTv'", Button.class);
        manageDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that have a handler but no field in the activity are held only here, for unbind.
        view = Utils.findRequiredView(source, R.id.manage_clear_tv, "method 'onViewClicked'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_iv, "method 'onViewClicked'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_content_tv, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.manage_chat_background_tv, "method 'onViewClicked'");
        chatBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationManageActivity target = this.target;
        // A second call throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above stops any later call.
        this.target = null;

        target.manageNodisturbSb = null;
        target.manageVibrateSb = null;
        target.manageMaskSb = null;
        target.manageTopSb = null;
        target.myCallShowTv = null;
        target.manageReportTv = null;
        target.avatarIv = null;
        target.mSecretButton=null;
        target.manageDeleteTv = null;
        // Listeners are removed before the references are dropped, since the views may outlive
        // this binding and would otherwise still call into the activity.
        myCallShowView.setOnClickListener(null);
        myCallShowView = null;
        manageReportView.setOnClickListener(null);
        manageReportView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        manageDeleteView.setOnClickListener(null);
        manageDeleteView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        addView.setOnClickListener(null);
        addView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        chatBackgroundView.setOnClickListener(null);
        chatBackgroundView = null;
    }
}
