/*
 * Lists the children of a region, built in code as setting rows, and keeps at most one chosen
 * child. A child that has its own children shows an arrow and cannot be chosen.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;
import app.selmera.mine.bean.Region;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectRegionAdapter extends BaseQuickAdapter<Region.Children, BaseViewHolder> {

    /**
     * The selected index is -1, and the selected child null, when nothing is chosen.
     */
    public int selectedIndex = -1;
    public Region.Children selectedChild;

    public SelectRegionAdapter() {
        super(null);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return new SettingItemView(mContext);
    }

    /**
     * For example, if row 3 is chosen and a leaf at row 5 is picked, rows 3 and 5 are redrawn. If
     * a parent at row 1 is picked instead, the selection is cleared and only row 3 is redrawn.
     */
    public void select(int position , Region.Children item) {
        boolean hasChild = item.hasChild;
        int oldPosition = selectedIndex;
        selectedIndex = hasChild ? -1 : position;
        selectedChild = hasChild ? null : item;
        if (oldPosition > -1) {
            notifyItemChanged(oldPosition);
        }
        if (selectedIndex > -1) {
            notifyItemChanged(selectedIndex);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Region.Children item) {
        SettingItemView itemView = (SettingItemView) helper.itemView;
        itemView.setTitle(item.getName());
        itemView.setBottomLineVisible(true);
        itemView.getIcon().setImageResource(R.drawable.icon_option_checkbox);

        itemView.setArrowVisible(item.hasChild);

        // The check icon is matched by code, not by index, so it still appears on the chosen child
        // if the rows change order.
        itemView.getIcon().setVisibility(null != selectedChild && item.code.equals(selectedChild.code) ? View.VISIBLE : View.GONE);
    }
}
