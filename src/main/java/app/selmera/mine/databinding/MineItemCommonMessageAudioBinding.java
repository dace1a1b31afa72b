/*
 * Gives typed access to the three required child views of the mine_item_common_message_audio
 * layout and to its CardView root. inflate inflates the layout and passes it to bind, and bind can
 * also be called on a view already inflated from that layout. bind checks ivDel, then seekBar,
 * then tvTitle, and throws naming the first one missing, so a returned binding never holds a null
 * view. The fields are final and set once.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.mine.R;

public final class MineItemCommonMessageAudioBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView ivDel;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private, so only bind builds instances, after checking all three views.
     */
    private MineItemCommonMessageAudioBinding(@NonNull CardView rootView,
            @NonNull AppCompatImageView ivDel, @NonNull SeekBar seekBar,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivDel = ivDel;
        this.seekBar = seekBar;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static MineItemCommonMessageAudioBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so a failure leaves the failing ID in place. For
        // example, if ivDel is found but seekBar is not, id holds R.id.seekBar, tvTitle is never
        // looked up, and the exception names seekBar.
        int id = R.id.ivDel;
        AppCompatImageView ivDel = ViewBindings.findChildViewById(rootView, id);
        if (ivDel != null) {
            id = R.id.seekBar;
            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar != null) {
                id = R.id.tvTitle;
                AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvTitle != null) {
                    // The root is cast to CardView only here, after all three lookups succeed.
                    return new MineItemCommonMessageAudioBinding((CardView) rootView, ivDel, seekBar, tvTitle);
                }
            }
        }
        // Reached only after a lookup returned null. The message is built from the resource name
        // of the ID still held in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MineItemCommonMessageAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineItemCommonMessageAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching. The addView below attaches the root when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.mine_item_common_message_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public CardView getRoot() {
        // Returns the same root object bind received, typed as CardView.
        return rootView;
    }
}
