/*
 * Lays out a draggable grid of personal images given as strings. Binding only sizes each cell: the
 * first cell is twice as wide and tall as the others, and cells are sized from the screen width.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.mine.R;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PersonalImagesAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public PersonalImagesAdapter(@Nullable List<String> data) {
        super(R.layout.mine_item_personal_image, data);
    }

    private void applyItemSize(View view, int position) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int screenW = ScreenUtil2.getSystemScreenWidthWithContext(BaseApplication.getContext());
        // Integer division drops the remainder. For example, a width of 1080 or 1081 gives 270, so
        // cell 0 is 540 by 540 and every other cell is 270 by 270.
        int itemSize = screenW / 4;
        if (position == 0) {
            lp.width = lp.height = itemSize * 2;
        } else {
            lp.height = itemSize;
            lp.width = itemSize;
        }
        view.setLayoutParams(lp);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String s) {
        // Uses the layout position, so an image dragged into the first slot gets the large size
        // when it is next bound.
        applyItemSize(helper.itemView, helper.getLayoutPosition());
    }
}
