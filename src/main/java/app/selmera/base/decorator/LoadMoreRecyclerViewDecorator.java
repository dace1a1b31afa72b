/*
 * Adds a load-more footer, with loading, end-of-list and failure sections, to a RecyclerView whose
 * adapter is a BaseQuickAdapter. setComponent must run first, because it stores the adapter that
 * the show and reset methods read and attaches the footer to it. A scroll listener given to
 * addOnScrollListener is wrapped, so reaching the bottom or tapping the failure section calls
 * setLoadingState. That call marks the footer pending, shows the loading section and notifies the
 * wrapped listener. Callers then move the footer on through the setState methods when their load
 * finishes.
 */
package app.selmera.base.decorator;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;
import app.selmera.base.view.decorator.RecyclerViewDecorator;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LoadMoreRecyclerViewDecorator extends RecyclerViewDecorator {

    private static final String LOG_TAG = "RecyclerViewLoadMoreDec";

    /**
     * Values held in state; isLoadEnd and isLoading compare against END and LOADING, and
     * setLoadingState treats LOADING, NONE and PENDING as busy.
     */
    public static final int STATE_NONE = 990;
    public static final int STATE_PENDING = 991;
    public static final int STATE_END = 992;
    public static final int STATE_LOADING = 993;
    public static final int STATE_FAILED = 994;
    public static final int STATE_EXTRA = 995;

    private View footerView;
    private View loadingLayout;
    private View loadEndLayout;
    private View loadFailLayout;

    private TextView loadingText;
    private TextView loadEndText;
    private TextView loadFailText;

    private View topDivider;
    private View loadEndLeftDivider;
    private View loadEndRightDivider;
    private View loadFailLeftDivider;
    private View loadFailRightDivider;

    private View bottomEmptyView;

    /**
     * Starts at 0, which matches no STATE_ constant, so the first bottom hit can start a load
     * before any setState method has been called.
     */
    private int state;

    /**
     * Assigned only in setComponent; the show and reset methods dereference it, so calling them
     * earlier throws a NullPointerException.
     */
    private BaseQuickAdapter adapter;

    public LoadMoreRecyclerViewDecorator(Context context) {
        super(context);
        // Inflated with no parent; it only becomes part of the list when setComponent adds it as
        // an adapter footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.base_layout_load_more, null);
        loadingLayout = footerView.findViewById(R.id.loading_layout);
        loadEndLayout = footerView.findViewById(R.id.load_end_layout);
        loadFailLayout = footerView.findViewById(R.id.load_fail_layout);
        loadingText = footerView.findViewById(R.id.loading_tv);
        loadEndText = footerView.findViewById(R.id.load_end_tv);
        loadFailText = footerView.findViewById(R.id.load_fail_tv);
        topDivider = footerView.findViewById(R.id.top_divider);
        loadEndLeftDivider = footerView.findViewById(R.id.load_end_left_divider);
        loadEndRightDivider = footerView.findViewById(R.id.load_end_right_divider);
        loadFailLeftDivider = footerView.findViewById(R.id.load_fail_left_divider);
        loadFailRightDivider = footerView.findViewById(R.id.load_fail_right_divider);
        bottomEmptyView = footerView.findViewById(R.id.bottomEmptyView);
    }

    public void showLoadEndLayout() {
        // The whole footer shows only when the adapter holds at least one item, so a null or empty
        // list hides it whichever section is selected; the other show methods and resetLayouts
        // repeat this rule.
        footerView.setVisibility(adapter.getData() != null && !adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        Log.d(LOG_TAG, "displayLoadEndLayout: ");
        loadingLayout.setVisibility(View.GONE);
        loadEndLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        // Only the wrapper is registered, so the caller's listener gets no onScrolled calls, just
        // the onScrollStateChanged call made by setLoadingState.
        component.addOnScrollListener(new BottomScrollListener(listener));
        // Each call replaces this tap handler, so tapping the failure section retries through the
        // most recently added listener only.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingState(listener);
            }
        });
    }

    public void showLoadFailLayout() {
        footerView.setVisibility(adapter.getData() != null && !adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        Log.d(LOG_TAG, "displayLoadFailLayout: ");
        loadingLayout.setVisibility(View.GONE);
        loadEndLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    public void showLoadingLayout() {
        footerView.setVisibility(adapter.getData() != null && !adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        Log.d(LOG_TAG, "displayLoadingLayout: ");
        loadingLayout.setVisibility(View.VISIBLE);
        loadEndLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
    }

    public void resetLayouts() {
        footerView.setVisibility(adapter.getData() != null && !adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        topDivider.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadEndLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
    }

    public void hideLoadEndDividers() {
        loadEndLeftDivider.setVisibility(View.INVISIBLE);
        loadEndRightDivider.setVisibility(View.INVISIBLE);
    }

    public void hideLoadFailDividers() {
        loadFailLeftDivider.setVisibility(View.INVISIBLE);
        loadFailRightDivider.setVisibility(View.INVISIBLE);
    }

    public void hideTopDivider() {
        topDivider.setVisibility(View.GONE);
    }

    public boolean isLoadEnd() {
        return state == STATE_END;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * Only records the state; the footer keeps whatever section it shows until showLoadEndLayout
     * is called.
     */
    public void setStateEnd() {
        state = STATE_END;
    }

    public void setStateLoading() {
        state = STATE_LOADING;
        showLoadingLayout();
    }

    public void setStateFailed() {
        state = STATE_FAILED;
        showLoadFailLayout();
    }

    /**
     * Blocks further bottom-triggered loads without touching the footer views.
     */
    public void setStateNone() {
        state = STATE_NONE;
    }

    /**
     * Unlike setStateNone, this also hides the top divider and every footer section.
     */
    public void resetState() {
        state = STATE_NONE;
        resetLayouts();
    }

    public void setEmptyViewVisible(boolean visible) {
        bottomEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showTopDivider() {
        topDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void setComponent(RecyclerView component) {
        super.setComponent(component);
        // The RecyclerView must already hold a BaseQuickAdapter; a null adapter fails at
        // addFooterView and any other type fails the cast.
        adapter = (BaseQuickAdapter) component.getAdapter();
        adapter.addFooterView(footerView);
    }

    public void setLoadEndText(CharSequence text) {
        loadEndText.setText(text);
    }

    public void setLoadFailText(CharSequence text) {
        loadFailText.setText(text);
    }

    public void setLoadingState(RecyclerView.OnScrollListener listener) {
        // LOADING, NONE and PENDING swallow the call, so the repeated runnables posted while the
        // list rests at the bottom start one request until the caller changes the state.
        if (state == STATE_LOADING || state == STATE_NONE || state == STATE_PENDING) return;
        state = STATE_PENDING;
        showLoadingLayout();
        // The listener receives STATE_PENDING (991) as newState, outside RecyclerView's scroll
        // states 0 to 2, which lets it tell this load signal apart from a real scroll change.
        listener.onScrollStateChanged(component, state);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }

    /**
     * Overrides only onScrolled, so real RecyclerView scroll-state changes never reach the wrapped
     * listener.
     */
    class BottomScrollListener extends RecyclerView.OnScrollListener {

        final RecyclerView.OnScrollListener listener;

        BottomScrollListener(RecyclerView.OnScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Direction 1 tests downward scrolling, so this is true once the list cannot move
            // further down; every such onScrolled posts another runnable.
            if (!recyclerView.canScrollVertically(1)) {
                // Posting defers setLoadingState until the current scroll callback has returned;
                // the Handler binds to the calling thread's looper, the main thread for
                // RecyclerView callbacks.
                new Handler().post(new ScrollRetryRunnable());
            }
        }

        /**
         * Reads the listener of the enclosing BottomScrollListener and goes through the same
         * busy-state guard as a tap on the failure section.
         */
        class ScrollRetryRunnable implements Runnable {
            @Override
            public void run() {
                setLoadingState(listener);
            }
        }

    }

}
