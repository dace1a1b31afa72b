/*
 * Gives static shortcuts that look up a routed AgencyMethod service through ARouter by path on
 * every call and forward to it. Nothing is cached, so each call repeats the lookup. Mall, contact,
 * media editor and message features each have their own path, and most calls use
 * /Message/agency_message. openPayProvider and openInActivity use AgencyProvider.getProvider
 * instead. Each lookup is cast to AgencyMethod, so a route yielding another type throws
 * ClassCastException. A null result throws NullPointerException at the forwarded instance call.
 */
package agency;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.selmera.lib_agency.AgencyProvider;
import app.selmera.lib_agency.method.AgencyMethod;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import callback.GiftPurchaseListener;

/**
 * Holds no state; all members are static, so no instance is needed.
 */
@Deprecated
public class AgencyRouter {

    /**
     * Opens the mall with refresh on, empty title and tag, and no cancel callback.
     */
    public static void showDefaultMall(FragmentManager manager) {
        openMallWithCallback(manager, true, "", "", null);
    }

    /**
     * Same defaults as showDefaultMall, with only the tag filled in.
     */
    public static void showMall(FragmentManager manager, String tag) {
        openMallWithCallback(manager, true, "", tag, null);
    }

    /**
     * Same as showMall, plus a caller-given title.
     */
    public static void showMallWithTitle(FragmentManager manager, String title, String tag) {
        openMallWithCallback(manager, true, title, tag, null);
    }

    /**
     * Fetches the mall service and shows its confirm dialog; tag goes into the message slot of
     * showConfirmDialog, and callback may be null, as in the three shortcuts above.
     */
    public static void openMallWithCallback(FragmentManager manager, boolean isRefresh, String title, String tag,
            @Nullable Function0<Unit> callback) {
        ((AgencyMethod) ARouter.getInstance().build("/Mall/agency_mall").navigation())
                .showConfirmDialog(manager, isRefresh, title, tag, callback);
    }

    /**
     * Returns the contact service's list unchanged, which may be null; the permission values
     * travel as the paths varargs.
     */
    public static List<String> fetchContacts(boolean isShow, String... permission) {
        return ((AgencyMethod) ARouter.getInstance().build("/Contact/agency_contact").navigation())
                .getMissingPermissions(isShow, permission);
    }

    public static void setBadgeCount(int count) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .setTabIndex(count);
    }

    public static boolean isLoggedIn() {
        return ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .isLoggedIn();
    }

    /**
     * mess is passed as the long margin argument of showUserCard, with source as its from view.
     */
    public static void showMessage(Activity activity, long mess, View source) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .showUserCard(activity, mess, source);
    }

    public static void openLiveRoom(String roomId, int sourceType, int roomType, String push, String host) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .openLiveRoom(roomId, sourceType, roomType, push, host);
    }

    public static void navigateTo(String path) {
        ((AgencyMethod) ARouter.getInstance().build("/Contact/agency_contact").navigation())
                .navigateTo(path);
    }

    public static void showFragmentWithCallback(FragmentManager manager, String topic, GiftPurchaseListener messageCallback) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .showFragmentWithCallback(manager, topic, messageCallback);
    }

    /**
     * Uses AgencyProvider under a /Pay path rather than ARouter and asks that provider to refresh.
     */
    public static void openPayProvider() {
        AgencyProvider.Companion.getProvider("/Pay/agencyProvider").onRefresh();
    }

    /**
     * Deprecated on its own as well; tag may be null and is passed on in the requestId slot.
     */
    @Deprecated
    public static void showTipDialog(FragmentActivity activity, String room, int type, @Nullable String tag) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .showTipDialog(activity, room, type, tag);
    }

    /**
     * Returns the message service's id for the bundle unchanged.
     */
    public static long parseRequestId(Bundle intent) {
        return ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .parseRequestId(intent);
    }

    public static void handleBundle(Bundle intent) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .handleArguments(intent);
    }

    public static void openPage(String index, int sourceType, String push) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .openPage(index, sourceType, push);
    }

    public static void restoreState(Bundle savedInstanceState) {
        ((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation())
                .restoreState(savedInstanceState);
    }

    public static void openMediaEditor(String content, String title) {
        ((AgencyMethod) ARouter.getInstance().build("/MediaEditor/agency_media_editor").navigation())
                .openUrlWithTitle(content, title);
    }

    /**
     * Whether the message module's agency (a live room) is running; it keeps no live room, so this
     * is the interface's default answer.
     */
    public static boolean isActive() {
        // Calls the static AgencyMethods.isActive with the looked-up service instead of the
        // service's own isLoggedIn, so the answer is the helper's fixed value whatever
        // implementation the route returns.
        return AgencyMethods.isActive((AgencyMethod) ARouter.getInstance().build("/Message/agency_message").navigation());
    }

    /** The third-party ad link of a deep link: the ad SDK is not part of this build, so nothing opens. */
    public static void openMobileAdUrl() {
    }

    /**
     * Places a voice (21) or video (22) call to userId from the given screen; source names the
     * screen for the statistics.
     */
    public static void openInActivity(FragmentActivity activity, String userId, int msgType, String source) {
        // Only activity, userId, msgType and source vary; the other arguments are fixed as null,
        // true and 0.
        AgencyProvider.Companion.getProvider("/Message/agencyProvider")
                .startCall(activity, userId, msgType, null, source, null, true, 0, null);
    }
}
