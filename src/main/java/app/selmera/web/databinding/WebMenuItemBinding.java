/*
 * Binds the views of the web_menu_item layout, a LinearLayout root holding an icon ImageView and a
 * TextView. The inflate overloads build the hierarchy and pass it to bind, which looks up both
 * children by ID and then either returns a binding that holds all three views or throws if a
 * required child is absent.
 */
package app.selmera.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.web.R;

/**
 * {@link ViewBinding} for {@code web_menu_item.xml}.
 */
public final class WebMenuItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView textView;

    private WebMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView,
                               @NonNull TextView textView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebMenuItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the addView below does the attaching only
        // when asked; bind runs on the inflated root either way.
        View root = inflater.inflate(R.layout.web_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebMenuItemBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so when the labeled block is left early the
        // message names exactly that child; if the icon is found but the text is not, id is
        // web_menu_text.
        int id;
        missingId: {
            id = R.id.web_menu_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.web_menu_text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new WebMenuItemBinding((LinearLayout) rootView, iconView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
