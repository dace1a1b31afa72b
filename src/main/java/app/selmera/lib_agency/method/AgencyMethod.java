/*
 * Declares a deprecated ARouter provider contract for app-wide actions: login state, permission
 * checks, dialogs, page and live-room navigation, and RxJava subscriptions tied to a lifecycle. As
 * an interface it fixes only signatures, so any behaviour suggested by a method name belongs to
 * the implementing class.
 */
package app.selmera.lib_agency.method;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import callback.GiftPurchaseListener;

@Deprecated
public interface AgencyMethod extends IProvider
{
    /**
     * Redeclares IProvider.init so implementers receive a Context; ARouter calls it when it
     * creates the provider.
     */
    @Override
    void init(Context context);

     void clearCache();

    boolean isLoggedIn();

    List<String> getMissingPermissions(boolean isRequest, String... permissions);


    void setTabIndex(int tabIndex);

    long parseRequestId(Bundle data);


    void showFragmentWithCallback(FragmentManager fm, String tag, GiftPurchaseListener listener);

    void openPage(String url,int tag, String title);

    void openUrlWithTitle(String url,  String title);

    /**
     * block is a nullable Kotlin no-argument lambda, so Kotlin callers can pass it as a trailing
     * lambda and Java callers may pass null.
     */
    void showConfirmDialog(FragmentManager fm, boolean isCancelable, String title, String content, @Nullable Function0<Unit> block);

    Disposable subscribeToTopic(String key, GiftPurchaseListener listener);

    void bindDisposable(LifecycleOwner owner, Disposable disposable);

    void showTipDialog(FragmentActivity activity, String title, int getIntent, @Nullable String msg);

    void dismissDialogs(FragmentManager fragmentManager);

    void openLiveRoom(String channelId, int liveRole, int liveType, String roomCover, String roomTitle);

    void refreshData();

    void handleArguments(Bundle data);

    void restoreState(Bundle savedInstanceState);

    void navigateTo(String url);

    void showUserCard(Activity context, long uid, View anchorView);

}
