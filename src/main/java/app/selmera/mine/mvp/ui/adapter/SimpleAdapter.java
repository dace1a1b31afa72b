/*
 * Shows text items as setting rows with a check icon that is visible only for selected items. Rows
 * are built in code by getItemView, so the layout id given to a constructor does not decide the
 * row view. Subclasses can bind by view id instead, using titleViewId and iconViewId.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SimpleAdapter extends BaseQuickAdapter<SimpleAdapter.SimpleItem, BaseViewHolder> {

    protected int titleViewId;
    protected int iconViewId;

    public SimpleAdapter(Context context, int layoutId, List<SimpleItem> items) {
        super(layoutId, items);
        // getItemView builds rows with mContext, so the context is stored right away, before any
        // row is created.
        mContext = context;
    }

    public SimpleAdapter(Context context, int layoutId) {
        super(layoutId);
        mContext = context;
    }

    public SimpleAdapter(Context context) {
        super(null);
        mContext = context;
    }

    public void setTitleViewId(int titleViewId) {
        this.titleViewId = titleViewId;
    }

    public void setIconViewId(int iconViewId) {
        this.iconViewId = iconViewId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleItem item) {
        SettingItemView itemView = (SettingItemView) helper.itemView;
        itemView.setTitle(item.text);
        itemView.getIcon().setVisibility(item.selected ? View.VISIBLE : View.GONE);

        // The first row has no top line. The else branch is needed because a recycled row may have
        // had its line hidden.
        if (helper.getLayoutPosition() == 0) {
            itemView.setTopLineVisible(false);
        } else {
            itemView.setTopLineVisible(true);
        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The checkbox image is set once when the row is created, and convert only toggles whether
        // it is shown.
        SettingItemView itemView = new SettingItemView(mContext);
        itemView.getIcon().setImageResource(R.drawable.icon_option_checkbox);
        return itemView;
    }

    /**
     * A row's text with its selected and enabled flags. The fields are public, so callers change
     * them directly and then refresh the list.
     */
    public static class SimpleItem {

        public String text;
        public boolean selected;
        public boolean enabled;

        /**
         * This form leaves enabled false.
         */
        public SimpleItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
            this.enabled = false;
        }

        public SimpleItem(String text, boolean selected, boolean enabled) {
            this.text = text;
            this.selected = selected;
            this.enabled = enabled;
        }
    }
}
