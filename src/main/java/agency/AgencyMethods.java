/*
 * Supplies the static targets that AgencyMethodImpl forwards to. Every method ignores all of its
 * arguments, including the AgencyMethod passed first. Void methods have empty bodies. Queries
 * return fixed values: null for the list and the Disposable, -1 for the count and false for the
 * active check. Callers must cope with these values.
 */
package agency;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.selmera.lib_agency.method.AgencyMethod;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.functions.Function0;

import callback.GiftPurchaseListener;

/**
 * Default no-op implementations of the {@link AgencyMethod} operations.
 */
public final class AgencyMethods {

    /**
     * Takes only the manager; nothing is shown or dismissed.
     */
    public static void showAgencyDialog(AgencyMethod method, FragmentManager manager) {
    }

    /**
     * The fifth parameter receives what the interface calls message; callback is never invoked, so
     * a cancel action passed here never runs.
     */
    public static void openMall(AgencyMethod method, FragmentManager manager, boolean isRefresh, String title, String tabId,
            Function0 callback) {
    }

    public static void setBadgeCount(AgencyMethod method, int count) {
    }

    public static void clearCache(AgencyMethod method) {
    }

    public static List<String> fetchContacts(AgencyMethod method, boolean recursive, String... paths) {
        return null;
    }

    public static void setup(AgencyMethod method, Context context) {
    }

    public static long getCount(AgencyMethod method, Bundle intent) {
        // The same -1 comes back for any bundle, even one holding a request id.
        return -1L;
    }

    public static boolean isActive(AgencyMethod method) {
        return false;
    }

    public static void showInView(AgencyMethod method, Activity activity, long margin, View from) {
    }

    /**
     * The listener is never stored or called, so no purchase events reach it.
     */
    public static Disposable subscribeTo(AgencyMethod method, String topic, GiftPurchaseListener messageCallback) {
        return null;
    }

    /**
     * Takes the five arguments of AgencyMethod.openLiveRoom in the same order and drops them.
     */
    public static void sendMessage(AgencyMethod method, String sourceId, int sourceType, int liveType, String format, String type) {
    }

    public static void reset(AgencyMethod method) {
    }

    public static void openWithCallback(AgencyMethod method, FragmentManager manager, String tabId, GiftPurchaseListener messageCallback) {
    }

    public static void handleBundle(AgencyMethod method, Bundle intent) {
    }

    public static void notifyContact(AgencyMethod method, String routeKey, int requestCode, String cardNo) {
    }

    public static void bindDisposable(AgencyMethod method, LifecycleOwner owner, Disposable source) {
    }

    public static void navigateTo(AgencyMethod method, String basePath) {
    }

    public static void openInActivity(AgencyMethod method, FragmentActivity activity, String routeKey, int type, String requestId) {
    }

    public static void restoreState(AgencyMethod method, Bundle savedInstanceState) {
    }

    /**
     * Receives the interface's path and title unchanged; no editor opens.
     */
    public static void openMediaEditor(AgencyMethod method, String path, String title) {
    }
}
