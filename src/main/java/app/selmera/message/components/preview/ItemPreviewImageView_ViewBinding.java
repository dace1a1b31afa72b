/*
 * Connects an ItemPreviewImageView to its layout. The constructor looks up each required child
 * view in the source view and stores it in the target's fields. Clicks on the look text and the
 * download icon are routed to the target's onViewClicked through debouncing listeners. unbind
 * reverses all of this once by clearing the fields and detaching both listeners; a second call
 * throws.
 */
package app.selmera.message.components.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.selmera.base.view.PhotoView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ItemPreviewImageView_ViewBinding implements Unbinder {
    private ItemPreviewImageView target;
    /**
     * Kept apart from the target's fields so that unbind can still detach the click listener after
     * those fields are set to null.
     */
    private View lookTvView;
    private View downloadIvView;

    @UiThread
    public ItemPreviewImageView_ViewBinding(ItemPreviewImageView view) {
        // Uses the view itself as the root to search, for a view that inflates its own children.
        this(view, view);
    }

    @UiThread
    public ItemPreviewImageView_ViewBinding(final ItemPreviewImageView target, View source) {
        this.target = target;
        target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", PhotoView.class);
        target.subImageIv = Utils.findRequiredViewAsType(source, R.id.sub_image_iv, "field 'subImageIv'", SubsamplingScaleImageView.class);
        // The required lookups throw when the id is absent from source. A layout missing any of
        // these views therefore fails here instead of leaving a null field.
        View view = Utils.findRequiredView(source, R.id.look_tv, "field 'lookTv' and method 'onViewClicked'");
        target.lookTv = Utils.castView(view, R.id.look_tv, "field 'lookTv'", TextView.class);
        this.lookTvView = view;
        // Clicks pass through a debouncing listener before they reach target.onViewClicked; the
        // download icon below shares the same target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_iv, "field 'downloadIv' and method 'onViewClicked'");
        target.downloadIv = Utils.castView(view, R.id.download_iv, "field 'downloadIv'", ImageView.class);
        this.downloadIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.pbTv = Utils.findRequiredViewAsType(source, R.id.pb_tv, "field 'pbTv'", TextView.class);
        target.overdueTip = Utils.findRequiredViewAsType(source, R.id.overdue_tip, "field 'overdueTip'", TextView.class);
        target.debugId = Utils.findRequiredViewAsType(source, R.id.debug_id, "field 'debugId'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemPreviewImageView target = this.target;
        // A null target marks an instance that has already been unbound, so unbind may run only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imageIv = null;
        target.subImageIv = null;
        target.lookTv = null;
        target.downloadIv = null;
        target.pb = null;
        target.pbTv = null;
        target.overdueTip = null;
        target.debugId = null;
        // Listeners are removed through the saved view references, because the target's lookTv and
        // downloadIv were just cleared.
        this.lookTvView.setOnClickListener(null);
        this.lookTvView = null;
        this.downloadIvView.setOnClickListener(null);
        this.downloadIvView = null;
    }
}
