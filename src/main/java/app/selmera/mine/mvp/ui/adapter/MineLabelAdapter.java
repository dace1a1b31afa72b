/*
 * Draws the profile's label row. Real labels show their name, while the ids "-1" and "-2" mark
 * action entries that show an add text or icon, or an arrow.
 */
package app.selmera.mine.mvp.ui.adapter;

import app.selmera.mine.R;
import app.selmera.mine.bean.Label;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineLabelAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {

    public MineLabelAdapter() {
        super(R.layout.mine_layout_item_mine_label);
    }

    @Override
    protected void convert(BaseViewHolder helper, Label item) {
        helper.setText(R.id.mine_label_title_tv, item.getName());
        // First all three views are hidden, so a recycled row keeps nothing from its last item.
        // Then each branch shows exactly one of them.
        helper.setGone(R.id.mine_label_title_tv, false);
        helper.setGone(R.id.mine_label_add_iv, false);
        helper.setGone(R.id.mine_label_arrow_iv, false);
        // "-1" is the add entry, "-2" the entry with an arrow
        if ("-1".equals(item.getId())) {
            // The add entry shows its title text when isShowAddText is set, and the plus icon
            // otherwise.
            if(item.isShowAddText()) {
                helper.setGone(R.id.mine_label_title_tv, true);
            } else {
                helper.setGone(R.id.mine_label_add_iv, true);
            }
        } else if ("-2".equals(item.getId())) {
            // The arrow entry shows only the arrow and no name.
            helper.setGone(R.id.mine_label_arrow_iv, true);
        } else {
            helper.setGone(R.id.mine_label_title_tv, true);
        }
    }
}
