/*
 * Holds the labels the user has picked. A delete tap on a row removes that label, redraws the rows
 * that shifted up, tells the listener and posts event 4003 with the label's id. Adding, removing
 * by id and replacing the whole list also tell the listener, so its owner can react to any change
 * in the set.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.mine.R;
import app.selmera.mine.bean.Label;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {

    /**
     * Adapter positions run one ahead of data indexes, because one row sits before the data.
     */
    private int positionOffset = 1;

    private OnLabelsChangedListener listener;

    public LabelAdapter(OnLabelsChangedListener listener) {
        super(R.layout.mine_layout_item_label_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Label item) {
        holder.setText(R.id.mine_label_title_tv, item.getName());
        holder.getView(R.id.mine_label_del).setOnClickListener((view) -> onDeleteClicked(item, view));
    }

    /**
     * Removal happens before the event is posted, so anything that handles 4003 already sees the
     * shorter list.
     */
    private void onDeleteClicked(Label item, View view) {
        removeLabel(item);
        // Broadcast the removed label's id
        EventBusHelper.postEvent(4003, item.getId());
    }

    /**
     * Called after the item is already gone from the data. For example, with 5 labels, removing
     * index 2 leaves 4. The removed row is adapter position 3, and rows 3 to 4 are redrawn, which
     * are the two labels that moved up.
     */
    private void notifyRemovedAt(int index) {
        notifyItemRemoved(positionOffset + index);
        notifyItemRangeChanged(positionOffset + index, getData().size() - index);
    }

    private void removeAt(int index) {
        getData().remove(index);
        notifyRemovedAt(index);
        if (null != listener) {
            listener.onLabelsChanged();
        }
    }

    /**
     * Finds the label with indexOf, so it uses Label.equals and ignores a label that is no longer
     * in the list.
     */
    private void removeLabel(Label label) {
        int index = getData().indexOf(label);
        if (index < 0) return;
        removeAt(index);
    }

    /**
     * Skips a label whose id is already present, so the same id never appears twice, and the
     * listener is not told in that case.
     */
    public void addLabel(Label label) {
        for(Label item : getData()) {
            if (item != null && item.getId().equals(label.getId())) {
                return;
            }
        }
        addData(label);
        if (null != listener) {
            listener.onLabelsChanged();
        }
    }
    /**
     * Unlike a delete tap, this posts no event, so other screens can call it to sync without the
     * event coming back to them.
     */
    public void removeLabelById(String labelId) {
        for(int i = 0; i < getData().size(); i++) {
            Label item = getItem(i);
            if (item != null && item.getId().equals(labelId)) {
                removeAt(i);
                return;
            }
        }
    }

    /**
     * Tells the listener even for a null or unchanged list, so the listener's owner can refresh
     * from the new data.
     */
    @Override
    public void setNewData(@Nullable List<Label> newData) {
        super.setNewData(newData);
        if (null != listener) {
            listener.onLabelsChanged();
        }
    }

    public interface OnLabelsChangedListener{
        void onLabelsChanged();
    }
}
