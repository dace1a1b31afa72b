/*
 * Binds each of the activity's view fields by id and clears them again on unbind. The one-argument
 * constructor searches the window's decor view; the two-argument constructor looks up every id
 * under the given root and casts it to the field's type. findRequiredViewAsType throws when an id
 * is absent, so the layout must contain all of these views. After unbind sets the fields to null,
 * setState and updateRecordTime see a null recordTimeTv and return early.
 */
package app.selmera.mine.mvp.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;

public class VoiceSignatureActivity_ViewBinding implements Unbinder {
    /**
     * This holds the activity until unbind. Setting it to null there marks the bindings as
     * released.
     */
    private VoiceSignatureActivity target;

    @UiThread
    public VoiceSignatureActivity_ViewBinding(VoiceSignatureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VoiceSignatureActivity_ViewBinding(VoiceSignatureActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception thrown when the view is missing
        // or has the wrong type.
        target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarView'", ToolbarView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
        target.recordIb = Utils.findRequiredViewAsType(source, R.id.recordIb, "field 'recordIb'", ImageButton.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
        target.reRecordIb = Utils.findRequiredViewAsType(source, R.id.reRecordIb, "field 'reRecordIb'", ImageButton.class);
        target.reRecordTv = Utils.findRequiredViewAsType(source, R.id.reRecordTv, "field 'reRecordTv'", TextView.class);
        target.reRecordGroup = Utils.findRequiredViewAsType(source, R.id.reRecordGroup, "field 'reRecordGroup'", Group.class);
        target.playIb = Utils.findRequiredViewAsType(source, R.id.playIb, "field 'playIb'", ImageButton.class);
        target.playTv = Utils.findRequiredViewAsType(source, R.id.playTv, "field 'playTv'", TextView.class);
        target.playGroup = Utils.findRequiredViewAsType(source, R.id.playGroup, "field 'playGroup'", Group.class);
        target.backgroundAnimView = Utils.findRequiredViewAsType(source, R.id.backgroundAnimView, "field 'backgroundAnimView'", LottieAnimationView.class);
        target.recordTimeTv = Utils.findRequiredViewAsType(source, R.id.recordTimeTv, "field 'recordTimeTv'", TextView.class);
        target.timeLAnimView = Utils.findRequiredViewAsType(source, R.id.timeLAnimView, "field 'timeLAnimView'", SVGAImageView.class);
        target.timeRAnimView = Utils.findRequiredViewAsType(source, R.id.timeRAnimView, "field 'timeRAnimView'", SVGAImageView.class);
        target.recordTimeGroup = Utils.findRequiredViewAsType(source, R.id.recordTimeGroup, "field 'recordTimeGroup'", Group.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceSignatureActivity target = this.target;
        // A second unbind finds the target already null and fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so none of the views stay referenced
        // from the activity after unbinding.
        target.toolbarView = null;
        target.tip = null;
        target.recordIb = null;
        target.statusTv = null;
        target.reRecordIb = null;
        target.reRecordTv = null;
        target.reRecordGroup = null;
        target.playIb = null;
        target.playTv = null;
        target.playGroup = null;
        target.backgroundAnimView = null;
        target.recordTimeTv = null;
        target.timeLAnimView = null;
        target.timeRAnimView = null;
        target.recordTimeGroup = null;
    }
}
