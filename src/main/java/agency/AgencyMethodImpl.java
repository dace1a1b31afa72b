/*
 * Implements AgencyMethod by forwarding every call except bindDisposable to a static helper in
 * AgencyMethods, passing itself as the first argument. The helper names often differ from the
 * interface names: for example, dismissDialogs goes to showAgencyDialog and refreshData goes to
 * clearCache. The helpers do nothing, so calls here have no effect and queries return fixed
 * defaults. bindDisposable instead hooks an RxJava Disposable to an owner's Android lifecycle. The
 * class keeps no state of its own.
 */
package agency;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.selmera.lib_agency.method.AgencyMethod;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.functions.Function0;

import callback.GiftPurchaseListener;

public class AgencyMethodImpl implements AgencyMethod {

	@Override
	public void init(Context context) {
		AgencyMethods.setup(this, context);
	}

	@Override
	public void dismissDialogs(FragmentManager manager) {
		AgencyMethods.showAgencyDialog(this, manager);
	}

	@Override
	public void refreshData() {
		AgencyMethods.clearCache(this);
	}

	@Override
	public void showConfirmDialog(FragmentManager manager, boolean isRefresh, String title, String message, Function0 cancelCallback) {
		AgencyMethods.openMall(this, manager, isRefresh, title, message, cancelCallback);
	}

	@Override
	public boolean isLoggedIn() {
		// Answers false, the fixed value of AgencyMethods.isActive.
		return AgencyMethods.isActive(this);
	}

	@Override
	public long parseRequestId(Bundle intent) {
		// Yields -1 for every bundle, null included, since getCount ignores its arguments.
		return AgencyMethods.getCount(this, intent);
	}

	@Override
	public void handleArguments(Bundle intent) {
		AgencyMethods.handleBundle(this, intent);
	}

	@Override
	public Disposable subscribeToTopic(String topic, GiftPurchaseListener listener) {
		// Returns null rather than a Disposable, so binding this result relies on the null check
		// in disposeOnDestroy.
		return AgencyMethods.subscribeTo(this, topic, listener);
	}

	@Override
	public void showFragmentWithCallback(FragmentManager fragmentManager, String tag, GiftPurchaseListener listener) {
		AgencyMethods.openWithCallback(this, fragmentManager, tag, listener);
	}

	@Override
	public void openLiveRoom(String sourceId, int sourceType, int liveType, String format, String type) {
		AgencyMethods.sendMessage(this, sourceId, sourceType, liveType, format, type);
	}

	@Override
	public void bindDisposable(LifecycleOwner owner, Disposable source) {
		// Registers an observer directly on the owner's lifecycle instead of going through
		// AgencyMethods; it acts only on ON_DESTROY.
		owner.getLifecycle().addObserver((LifecycleEventObserver) (source1, event) -> disposeOnDestroy(source, source1, event));
	}

	@Override
	public void openUrlWithTitle(String path, String title) {
		AgencyMethods.openMediaEditor(this, path, title);
	}

	@Override
	public List<String> getMissingPermissions(boolean recursive, String... paths) {
		// Returns null, not an empty list, so callers must check before iterating.
		return AgencyMethods.fetchContacts(this, recursive, paths);
	}

	@Override
	public void navigateTo(String basePath) {
		AgencyMethods.navigateTo(this, basePath);
	}

	@Override
	public void showUserCard(Activity view, long margin, View from) {
		AgencyMethods.showInView(this, view, margin, from);
	}

	@Override
	public void clearCache() {
		AgencyMethods.reset(this);
	}

	@Override
	public void setTabIndex(int count) {
		AgencyMethods.setBadgeCount(this, count);
	}

	@Override
	public void openPage(String routeKey, int requestCode, String cardNo) {
		AgencyMethods.notifyContact(this, routeKey, requestCode, cardNo);
	}

	@Override
	public void showTipDialog(FragmentActivity activity, String routeKey, int type, String requestId) {
		AgencyMethods.openInActivity(this, activity, routeKey, type, requestId);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		AgencyMethods.restoreState(this, savedInstanceState);
	}

	/**
	 * Ignores every event other than ON_DESTROY, and skips a null dt, so a null from
	 * subscribeToTopic can be bound without a crash.
	 */
	private static void disposeOnDestroy(Disposable dt, LifecycleOwner source, Lifecycle.Event event) {
		if (event.equals(Lifecycle.Event.ON_DESTROY)) {
			if (dt != null) {
				dt.dispose();
			}
		}
	}
}
