/*
 * Shows labels as selectable chips whose title and container follow each label's selected flag.
 * toggleSelected and deselectById change the flag on the Label object itself, then redraw from
 * that row to the end.
 */
package app.selmera.mine.mvp.ui.adapter;

import app.selmera.mine.R;
import app.selmera.mine.bean.Label;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LabelItemAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {

    /**
     * One row sits before the data, so each data index is shifted by one to get the adapter
     * position.
     */
    private final int headerCount = 1;

    public LabelItemAdapter() {
        super(R.layout.mine_layout_item_label_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Label item) {
        helper.setText(R.id.mine_label_title_tv, item.getName());
        helper.getView(R.id.mine_label_title_tv).setSelected(item.isSelected());
        helper.getView(R.id.mine_label_detail_container).setSelected(item.isSelected());
    }

    /**
     * For example, with 6 labels, toggling index 2 redraws adapter positions 3 to 6, which is 4
     * rows.
     */
    public void toggleSelected(int position) {
        Label item = getData().get(position);
        item.setSelected(!item.isSelected());
        notifyItemRangeChanged(position + headerCount, getData().size() - position);
    }

    /**
     * Stops at the first label with a matching id. An id that is not found changes nothing and
     * redraws nothing.
     */
    public void deselectById(String labelId) {
        for (int i = 0; i < getData().size(); i++) {
            Label item = getData().get(i);
            if(item.getId().equals(labelId)) {
                item.setSelected(false);
                notifyItemRangeChanged(i + headerCount, getData().size() - i);
                break;
            }
        }
    }
}
