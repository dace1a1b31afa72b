/*
 * Replaces SimpleAdapter's row binding with lookups by the view ids given through setTitleViewId
 * and setIconViewId. The title view gets the item's text, and the icon view gets a selected or
 * unselected box image.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import app.selmera.mine.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class DialogSimpleAdapter extends SimpleAdapter {
    public DialogSimpleAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SimpleAdapter.SimpleItem simpleItem) {
        // Set both ids before any row binds, because both fields start at zero.
        baseViewHolder.setText(this.titleViewId, simpleItem.text);
        // The instanceof check keeps a view of another type at that id from being cast, and such a
        // row simply gets no box image.
        if (baseViewHolder.getView(this.iconViewId) instanceof ImageView) {
            ((ImageView) baseViewHolder.getView(this.iconViewId)).setImageResource(simpleItem.selected ? R.drawable.base_ic_rect_selected : R.drawable.base_ic_rect_selector);
        }
    }
}
