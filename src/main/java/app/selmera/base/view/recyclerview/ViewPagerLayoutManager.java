/*
 * Turns a LinearLayoutManager into a one-page-at-a-time pager by attaching a PagerSnapHelper, and
 * reports paging events to one PageScrollListener. Each scroll call records its delta. When the
 * list can no longer move that way, it pushes a direction flag into an RxJava stream, and
 * throttleFirst lets through only the first flag per throttle window before onScrollForward or
 * onScrollBackward runs. When scrolling settles, the snapped view's position is reported as the
 * selected page. The child attach listener reports the first attach and every detach, using the
 * sign of the last delta. Every callback checks the listener for null, so it may be set at any
 * time.
 */
package app.selmera.base.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private static final String TAG = "ViewPagerLayoutManager";
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    private PageScrollListener pageListener;
    private boolean autoPlayEnabled;
    private boolean loopEnabled;
    private boolean verticalScrollDisabled;
    /**
     * Sign of the most recent scroll step. The detach listener uses it to tell forward from
     * backward.
     */
    private int lastScrollDelta;
    private ObservableEmitter<Boolean> scrollEmitter;

    public ViewPagerLayoutManager(Context context, int orientation, int throttleTime) {
        super(context, orientation, false);
        initialize(throttleTime);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout, int throttleTime) {
        super(context, orientation, reverseLayout);
        initialize(throttleTime);
    }

    private void initialize(int throttleTime) {
        this.snapHelper = new PagerSnapHelper();
        setupThrottledScrollEvents(throttleTime);
    }

    /**
     * Subscribing here, with no scheduler switch, runs the create callback at once, so
     * scrollEmitter is set before the constructor returns. Otherwise the scroll methods would find
     * it null.
     */
    private void setupThrottledScrollEvents(int throttleTime) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                scrollEmitter = emitter;
            }
        })
                .throttleFirst(throttleTime, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isForwardScroll) throws Exception {
                        if (isForwardScroll) {
                            if (pageListener != null) {
                                pageListener.onScrollForward();
                            }
                        } else {
                            if (pageListener != null) {
                                pageListener.onScrollBackward();
                            }
                        }
                    }
                });
    }

    /**
     * Vertical scrolling is allowed only for VERTICAL orientation and only while not disabled.
     * Horizontal scrolling keeps LinearLayoutManager's default.
     */
    @Override
    public boolean canScrollVertically() {
        if (!verticalScrollDisabled) {
            return getOrientation() == VERTICAL;
        } else {
            return false;
        }
    }

    public boolean isAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setVerticalScrollDisabled(boolean flag) {
        this.verticalScrollDisabled = flag;
    }

    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public void setPageListener(PageScrollListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removing first keeps repeated attachments from registering the listener twice.
        view.removeOnChildAttachStateChangeListener(attachStateListener);
        view.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public void onLayoutCompleted(final RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the settled state is reported. If exactly one child is present, its position is
        // passed along, and isBottom is true when it is the last item: with 5 items, position 4
        // gives true.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int pos = getPosition(view);
                if (pageListener != null && getChildCount() == 1) {
                    pageListener.onPageSelected(pos, pos == getItemCount() - 1);
                }
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scroll methods rely on onAttachedToWindow having stored recyclerView. The delta is
        // saved before the check so that the detach listener sees the direction of this step.
        lastScrollDelta = dx;
        // reached the start while scrolling left/previous
        if (dx < 0 && !recyclerView.canScrollHorizontally(-1)) {
            scrollEmitter.onNext(false);
        }

        // reached the end while scrolling right/next
        if (lastScrollDelta > 0 && !recyclerView.canScrollHorizontally(1)) {
            scrollEmitter.onNext(true);
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        // reached the top while scrolling up/previous
        if (dy < -50 && !recyclerView.canScrollVertically(-1)) {
            scrollEmitter.onNext(false);
        }

        // reached the bottom while scrolling down/next
        if (lastScrollDelta > 0 && !recyclerView.canScrollVertically(1)) {
            scrollEmitter.onNext(true);
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A child count of 1 right after an attach means the layout had been empty.
            if (pageListener != null && getChildCount() == 1) {
                pageListener.onFirstChildAttached();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // A zero delta counts as forward, so a detach before any scroll is reported as
            // forward.
            if (lastScrollDelta >= 0) {
                if (pageListener != null) {
                    pageListener.onChildDetached(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onChildDetached(false, getPosition(view));
                }
            }
        }

    };
}
