/*
 * A WebView that can keep a reference to its Activity and to a second WebView given through
 * setComponent, both for subclasses to use.
 */
package app.selmera.browser.ui.decorator;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that holds an activity and a component WebView.
 */

public class WebViewDecorator extends WebView {
	protected Activity activity;

	public WebViewDecorator(Context context) {
		super(context);
	}


	public WebViewDecorator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewDecorator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only this constructor stores the activity; the context constructors leave it null.
	 */
	public WebViewDecorator(Activity activity){
		super(activity);
		this.activity = activity;
	}

	/**
	 * Clearing the field on detach stops this view from keeping the activity reachable, so
	 * subclass code must expect it to be null afterwards.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// release the activity reference
		activity = null;
	}

	protected WebView component;
	public void setComponent(WebView view) {
		component = view;
	}

}
