package app.selmera.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.selmera.comp.base.view.NoDataLayout;
import app.selmera.database.DatabaseManager;
import app.selmera.messager.ShadowRouteScan;
import app.selmera.router.RouterNavigation;
import app.selmera.testing.DeviceAccount;
import app.selmera.testing.SignInScreens;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StandInSignIn;
import app.selmera.testing.StartupProviders;
import app.selmera.web.ui.activity.BrowserActivity;
import app.selmera.web.ui.component.UrlBarLayout;
import app.selmera.web.util.AppInfoJSBridge;
import app.selmera.web.util.CommonJSBridge;
import app.selmera.web.util.PageTurnJSBridge;
import app.selmera.web.util.SDKBusinessJSBridge;
import app.selmera.web.util.ShareDataJSBridge;
import app.selmera.web.util.UIStyleJSBridge;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app browser opens a page of the server once the server has verified its address, and the
 * page's bridges answer as the page calls them (Robolectric's WebView runs no script); an address that the
 * server refuses shows that it cannot be reached. On a phone's screen the page and that view have a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class BrowserJobTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aVerifiedPageOpensAndItsBridgesAnswer() throws Exception {
        StartupProviders.run();
        StandInSignIn signIn = new StandInSignIn(api.server());
        String bobId = signIn.account("15550702").get("user_id").getAsString();
        JsonObject me = signIn.signIn("15550701");
        DeviceAccount.store(me);
        Application app = RuntimeEnvironment.getApplication();

        String page = api.server().baseUrl() + "web/offer";
        RouterNavigation.openBrowserUrl(page);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        ShadowWebView engine = shadowOf(web);
        assertEquals(page, engine.getLastLoadedUrl());
        // The engine starts the page: the browser holds it until the server has verified it.
        engine.getWebViewClient().onPageStarted(web, page, null);
        assertTrue(engine.wasOnPauseCalled());
        for (int i = 0; i < 100 && !engine.wasOnResumeCalled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(engine.wasOnResumeCalled());
        engine.getWebViewClient().onPageFinished(web, page);
        UrlBarLayout urlBar = browser.findViewById(R.id.url_bar_layout);
        assertEquals(page, urlBar.getUrl());

        AppInfoJSBridge appInfo = (AppInfoJSBridge) engine.getJavascriptInterface("AppInfoJSBridge");
        assertEquals(me.get("token").getAsString(), appInfo.getLoginToken());
        assertEquals(api.server().baseUrl(), appInfo.getApiHost());
        assertEquals("SDK", ((CommonJSBridge) engine.getJavascriptInterface("CommonJSBridge")).getBrowserHost());

        SDKBusinessJSBridge sdk = (SDKBusinessJSBridge) engine.getJavascriptInterface("SDKBusinessJSBridge");
        String operateToken = sdk.getOperateToken();
        assertFalse(operateToken.isEmpty());
        assertEquals(operateToken, sdk.getOperateToken());
        sdk.setSdkPageTitle("Offer");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Offer", ((android.widget.TextView) browser.findViewById(R.id.url_tv)).getText().toString());
        // The page fills its container, which has a size (Robolectric's WebView engine sets none of its own).
        View pageBox = browser.findViewById(R.id.web_view_container_layout);
        assertTrue(pageBox.getWidth() + "x" + pageBox.getHeight(), pageBox.getWidth() > 0 && pageBox.getHeight() > 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);

        ((ShareDataJSBridge) engine.getJavascriptInterface("ShareDataJSBridge"))
                .sendShareMessageDataToNative("Half price", "Today only", page, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Half price", browser.buildUrlMessage().getTitle());

        ((UIStyleJSBridge) engine.getJavascriptInterface("UIStyleJSBridge")).hideNavigationBar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, browser.findViewById(R.id.appBarLayout).getLayoutParams().height);

        ((PageTurnJSBridge) engine.getJavascriptInterface("PageTurnJSBridge")).sendGift(bobId, "Bob", "");
        assertEquals("Bob", DatabaseManager.getSyncRepository().findUser(bobId).getNickName());
        Intent gift = shadowOf(app).getNextStartedActivity();
        assertNotNull(gift);
        assertEquals(bobId, gift.getStringExtra("userId"));

        // An address that the server's check refuses: the page shows that it cannot be reached.
        String refused = "http://no such host/";
        RouterNavigation.openBrowserUrl(refused);
        BrowserActivity refusing = Robolectric.buildActivity(BrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView other = refusing.findViewById(R.id.webView);
        shadowOf(other).getWebViewClient().onPageStarted(other, refused, null);
        NoDataLayout none = SignInScreens.await(refusing::getNoDataView);
        assertTrue(none.isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.getWidth() + "x" + none.getHeight(), none.getWidth() > 0 && none.getHeight() > 0);
        assertTrue(none.getNoDataTextView().getText().toString().startsWith(refusing.getString(R.string.web_cannot_access)));
    }
}
