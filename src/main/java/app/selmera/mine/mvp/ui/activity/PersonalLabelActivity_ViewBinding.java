/*
 * Binds PersonalLabelActivity's four views by id from a root view into its fields and routes
 * confirm-button clicks to onClickConfirm. unbind undoes all of it.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the target until unbind so that a second unbind can be detected.
 */
public class PersonalLabelActivity_ViewBinding implements Unbinder {
    private PersonalLabelActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View confirmView;

    @UiThread
    public PersonalLabelActivity_ViewBinding(PersonalLabelActivity target) {
        // Searches the window's decor view, so the activity layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalLabelActivity_ViewBinding(final PersonalLabelActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view is of
        // another type, so a layout change surfaces here at bind time.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.mine_label_vp, "field 'viewPager'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mine_label_tab, "field 'tabLayout'", MagicIndicator.class);
        view = Utils.findRequiredView(source, R.id.mine_label_confirm, "field 'tvConfirm' and method 'onClickConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.mine_label_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // uploads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_label_flow_rl, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalLabelActivity target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.tvConfirm = null;
        target.recyclerView = null;

        // Clears the listener so the view no longer points to an activity that is going away.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
