/*
 * A WebView that takes part in nested scrolling as a child: each NestedScrollingChild method
 * delegates to a NestedScrollingChildHelper. onTouchEvent turns vertical drags into pre-scroll and
 * scroll dispatches, so a nested scrolling parent can take part of each move before and after the
 * page scrolls. loadUrl(String) also adds an Accept-Language header taken from the account locale.
 */
package app.selmera.browser.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import app.selmera.base.manager.LocaleManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This WebView extension implements the nested scrolling mechanism and
 * can be used as a drop-in replacement for the regular WebView.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
	public static final String TAG = NestedScrollWebView.class.getSimpleName();
	/**
	 * Reused on each move to receive the view's shift in the window from the parent; index 1 is
	 * the vertical shift.
	 */
	private final int[] offsetInWindow = new int[2];
	/**
	 * Receives how much of the move the parent consumed during pre-scroll, vertical part at index
	 * 1.
	 */
	private final int[] consumedScroll = new int[2];
	private NestedScrollingChildHelper childHelper;
	/**
	 * Finger y of the previous event, corrected for window shifts so that the next delta ignores
	 * movement of the view itself.
	 */
	private int lastY;
	/**
	 * Total vertical shift of the view during the current gesture, reset on ACTION_DOWN and added
	 * to each copied event.
	 */
	private int nestedOffsetY;

	public NestedScrollWebView(Context context) {
		super(context);
		initChildHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildHelper();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initChildHelper();
	}

	/**
	 * Must run before anything calls setNestedScrollingEnabled, because that override uses
	 * childHelper.
	 */
	private void initChildHelper() {
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
	                                       @Nullable int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int
			dyUnconsumed, @Nullable int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
				offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return childHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	public void loadUrl(String url) {
		Map<String, String> headers = new HashMap<>();
		// Sends only the language code, e.g. "de" for a German locale; with no account locale the
		// header map stays empty.
		if (LocaleManager.getAccountLocale() != null) {
			headers.put("Accept-Language", LocaleManager.getAccountLocale().getLanguage());
		}
		Log.d(TAG, "loadUrl: " + url);
		super.loadUrl(url, headers);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
		Log.d(TAG, "loadUrl map: " + url);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean eventHandled = false;
		// The copy, not the original, is offset and passed to the WebView on move and end events,
		// and it is recycled on every path before returning.
		MotionEvent trackedEvent = MotionEvent.obtain(ev);
		int action = MotionEventCompat.getActionMasked(ev);

		if (action == MotionEvent.ACTION_DOWN) {
			nestedOffsetY = 0;
		}
		int y = (int) ev.getY();
		trackedEvent.offsetLocation(0, nestedOffsetY);
		// Any other action, such as ACTION_POINTER_UP, reaches neither the nested parent nor the
		// WebView, and the method returns false for it.
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
				eventHandled = super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves up, e.g. lastY 500 and y 480 give 20.
				int deltaY = lastY - y;

				// The parent may consume part of the delta first, and the copy is shifted by
				// however far the view moved in the window.
				if (dispatchNestedPreScroll(0, deltaY, consumedScroll, offsetInWindow)) {
					deltaY -= consumedScroll[1];
					trackedEvent.offsetLocation(0, offsetInWindow[1]);
					nestedOffsetY += offsetInWindow[1];
				}

				// Scroll WebView content
				lastY = y - offsetInWindow[1];
				int oldY = getScrollY();
				// Clamps at the top of the page: with scrollY 10 and deltaY -30, scrolledDeltaY is
				// -10 and the other -20 goes to the parent as unconsumed.
				int scrolledDeltaY = Math.max(0, oldY + deltaY) - oldY;

				if (dispatchNestedScroll(0, scrolledDeltaY, 0, deltaY - scrolledDeltaY,
						offsetInWindow)) {
					lastY -= offsetInWindow[1];
					trackedEvent.offsetLocation(0, offsetInWindow[1]);
					nestedOffsetY += offsetInWindow[1];
				}

				// The WebView scrolls itself from the shifted copy, so its coordinates stay steady
				// while the view moves.
				eventHandled = super.onTouchEvent(trackedEvent);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				stopNestedScroll();
				eventHandled = super.onTouchEvent(trackedEvent);
		}
		trackedEvent.recycle();
		return eventHandled;
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll();
	}
}
