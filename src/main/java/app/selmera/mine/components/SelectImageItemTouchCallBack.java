/*
 * Lets the user reorder the items of a MyPrivateAlbumAdapter by dragging them in a grid, while
 * head items stay in place. ItemTouchHelper asks getMovementFlags which directions are allowed.
 * Each time the dragged item passes another cell it calls onMove, which reorders the adapter's
 * list in place and reports the move. When the item is released it calls clearView, which rebinds
 * every row and fires the optional OnDragEndListener. Long-press drag is off, so a drag begins
 * only when ItemTouchHelper.startDrag is called.
 */
package app.selmera.mine.components;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.mine.mvp.ui.adapter.MyPrivateAlbumAdapter;

import java.util.Collections;

public class SelectImageItemTouchCallBack  extends ItemTouchHelper.Callback {

    /**
     * Both start at 0 and are set only for a GridLayoutManager, so under another layout manager
     * they keep their last values, which means no movement unless a grid was seen before.
     */
    private int dragFlags;
    private int swipeFlags;

    private Context context;
    private MyPrivateAlbumAdapter adapter;

    public SelectImageItemTouchCallBack(Context context, MyPrivateAlbumAdapter adapter){
        this.context = context;
        this.adapter = adapter;
    }

    /*
     * RecyclerView在拖拽开始的时候设为true在结束拖拽之后，设为false
     **/
    private boolean animating;

    private void resetAnimating() {
        animating = false;
    }

    /**
     * May stay null; clearView then skips the callback.
     */
    private OnDragEndListener dragEndListener;

    public void setDragEndListener(OnDragEndListener onDragEndListener) {
        this.dragEndListener = onDragEndListener;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Full rebind after the drop, since during the drag only notifyItemMoved was sent.
        adapter.notifyDataSetChanged();
        resetAnimating();
        if (dragEndListener != null) {
            dragEndListener.onDragEnd();
        }
    }

    @Override
    public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        animating = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    /*
     * 当ItemTouchHelper.Callback对象与RecyclerView关联之后，首先通过这个方法来判断拖拽的方向。这里判断RecyclerView是不是GridLayoutManager，
     * 如果是网格模式，则设置四个方向的拖拽
     **/
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //网格，支持上下左右拖动
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swiping is disabled, which is why onSwiped can stay empty.
            swipeFlags = 0;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getBindingAdapterPosition();
        int toPosition = target.getBindingAdapterPosition();

        /*
         * 如果来源或者目的地的position是添加图片的item  我们不允许移动
         **/
        if (adapter.getData().get(toPosition).isHead() || adapter.getData().get(fromPosition).isHead()) {
            // false tells the helper no move happened, so a head item is neither dragged past nor
            // displaced.
            return false;
        }

        // Adjacent swaps shift the items in between, e.g. from 1 to 4 swaps (1,2), (2,3), (3,4):
        // the item lands at 4 and old items 2 to 4 move to 1 to 3, which matches what
        // notifyItemMoved describes.
        if (fromPosition < toPosition) {//数据左移
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {//数据右移
            // Mirror case, e.g. 4 to 1 swaps (4,3), (3,2), (2,1).
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /*
     * 选中Item的时候开始调用
     **/
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /*
     * 重写拖拽不可用    如果要长按拖拽，这个不能重写且返回true
     **/
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Fired once from clearView after each drag ends, after the adapter has been refreshed.
     */
    public interface OnDragEndListener {
        void onDragEnd();
    }

}
