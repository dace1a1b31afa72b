/*
 * Extends PagerSnapHelper to report page changes and edge hits to an optional SnapListener.
 * currentPosition holds the last page reported, and both overrides compare against it.
 * calculateDistanceToFinalSnap reports a new page once the target is already aligned horizontally,
 * or is the last item. It reports an edge when snapping stays on page 0. findTargetSnapPosition
 * reports an edge for a target one past the end, or for staying on the last page.
 */
package app.selmera.message.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义的 SnapHelper 类，继承自 PagerSnapHelper。
 * 用于在 RecyclerView 中实现页面捕捉功能，并监听页面选中的事件。
 */
public class CustomSnapHelper extends PagerSnapHelper {

  // 当前滚动到的位置
  private int currentPosition = 0;

  /**
   * Keeps currentPosition in step with page changes made outside snapping; a stale value makes the
   * selection and edge checks compare against the wrong page.
   */
  public void setCurrentPosition(int position) {
    currentPosition = position;
  }

  /**
   * 监听器接口，用于监听页面选中的事件。
   */
  public interface SnapListener {
    /**
     * 当页面被选中时调用。
     *
     * @param position 选中页面的位置
     */
    void onPageSelected(int position);

    /**
     * 当页面到达边界时调用。
     */
    void onEdgeReached();
  }

  // 用于监听页面选中事件的监听器实例
  private SnapListener snapListener;

  /**
   * 设置页面选中监听器。
   *
   * @param listener 监听器实例
   * @return 当前 CustomSnapHelper 实例，支持链式调用
   */
  public CustomSnapHelper setSnapListener(SnapListener listener) {
    // The listener may stay null; every callback site checks it first.
    this.snapListener = listener;
    return this;
  }

  /**
   * 计算到最终捕捉位置的距离。
   *
   * @param layoutManager 触发此次计算的 RecyclerView 的 LayoutManager
   * @param targetView 将要捕捉定位的目标子 View
   *
   * @return 将目标 View 对齐到捕捉位置所需的 x/y 方向的滚动距离数组
   */
  @Nullable
  @Override
  public int[] calculateDistanceToFinalSnap(
      @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
    // 计算目标视图与目标捕捉位置的距离
    int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
    // 获取目标视图的布局参数
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView.getLayoutParams();
    // 获取目标视图在 RecyclerView 中的位置
    int position = params.getViewLayoutPosition();
    // 检查是否为最后一页
    boolean isLastPosition = position == layoutManager.getItemCount() - 1;
    // 如果当前已经在第一页但仍然有滚动事件，触发到达边界事件
    if (snapListener != null
        && layoutManager.getItemCount() > 1
        && currentPosition == position
        && currentPosition == 0) {
      // Fires when the list has at least two items and the snap target is page 0 while page 0 is
      // already current, for example when dragging back from the first page.
      snapListener.onEdgeReached();
    }
    // 如果监听器存在，且记录的位置不等于目标位置，且（距离最终位置为零或者是最后一个位置）
    if (snapListener != null
            && currentPosition != position
            && ((out != null && out[0] == 0) || isLastPosition)) {
      // Updated before the callback so the same page is not reported again. Example: current page
      // 2 and a target of 3 with out[0] == 0 reports 3 once; the next pass sees 3 == 3 and stays
      // silent. Only the x distance is checked, and the last item is reported even when it is not
      // yet aligned.
      currentPosition = position;
      snapListener.onPageSelected(position);
    }
    return out;
  }

  @Override
  public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
    // An edge is reported when the target equals the item count, one past the last index, or when
    // the target is the last index while it is already current. For 5 items, a target of 5, or a
    // target of 4 with currentPosition 4, triggers onEdgeReached.
    int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    if (snapListener != null
            && layoutManager.getItemCount() == position) {
      snapListener.onEdgeReached();
    } else if (snapListener != null
            && (layoutManager.getItemCount()-1 == position)
            && currentPosition == position) {
      snapListener.onEdgeReached();
    }
    return position;
  }
}
