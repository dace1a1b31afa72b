package app.selmera.messager;

import static app.selmera.testing.SignInScreens.call;
import static app.selmera.testing.SignInScreens.nextStarted;
import static app.selmera.testing.SignInScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.selmera.base.view.SecurityCodeView;
import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.SignInActivity;
import app.selmera.login.mvp.ui.activity.WYLoginActivity;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.stubserver.StandInServer;
import app.selmera.testing.ChatDevice;
import app.selmera.testing.MainScreen;
import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new phone of 360 by 740 dp, from the launcher by touch: the sign-in page, its more options,
 * phone sign-in with the texted code, the main screen, each of its five tabs and one way in from
 * each. Every control shown on the way has a size and lies in the window (or where its list or
 * page scrolls to). Each screen's views are printed and its picture is saved to target/walk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp", shadows = ShadowRouteScan.class,
        instrumentedPackages = "com.alibaba.android.arouter.utils")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    @ClassRule
    public static final StandInApi api = new StandInApi();
    /** Each screen's controls that have no size or lie outside the window, told together at the end. */
    private static final List<String> faults = new ArrayList<>();

    @Test
    public void aNewPhoneWalksFromTheLauncherIntoEachTab() throws Exception {
        ShadowChoreographer.setPaused(true); // the MATCH tab's carousel animates on every frame
        StartupProviders.run();
        MainScreen.grantAsked();
        StandInServer server = api.server();
        String mobile = "+16502530001";
        JsonObject me = MainScreen.signIn(server, mobile);
        String myId = me.get("user_id").getAsString();
        call(server, "PUT", "v1/user/profile", me.get("token").getAsString(), "{\"nick_name\":\"Mia\",\"gender\":1,\"avatar\":\"mia.png\"}");
        String host = MainScreen.signIn(server, "+16502530002").get("token").getAsString();
        call(server, "PUT", "v1/user/profile", host, "{\"nick_name\":\"Ava\",\"gender\":2,\"avatar\":\"ava.png\"}");
        call(server, "PUT", "v1/chatWith/setUp/info/update", host, "{\"videoMsgCost\":10,\"equipmentExpertLanguage\":[\"en\"]}");
        call(server, "POST", "v1/friends/relation", host, "{\"friend_id\":\"" + myId + "\"}");
        server.postNotice(myId, "Welcome to the app", "Read more", "https://example.com/welcome");
        server.passTime(61_000); // a code is texted once a minute
        ChatDevice.bindPushService();

        Application application = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FirstActivity.class, application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
        Activity page = open(WYLoginActivity.class, "1-sign-in");
        tap(page.findViewById(app.selmera.login.R.id.moreOptionTv));
        Dialog ways = MainScreen.until(ShadowDialog::getLatestDialog);
        show("2-more-options", ways.getWindow().getDecorView());
        tap(ways.findViewById(app.selmera.login.R.id.login_way_phone));
        Activity phone = open(SignInActivity.class, "3-phone-sign-in");
        ((EditText) phone.findViewById(app.selmera.login.R.id.login_mobile_edit)).setText("650 253 0001");
        tap(phone.findViewById(app.selmera.login.R.id.login_get_code));
        String code = MainScreen.until(() -> server.sentCode(mobile));
        ((EditText) ((SecurityCodeView) phone.findViewById(app.selmera.login.R.id.login_code_input)).getChildAt(1)).setText(code);
        show("4-code", phone.getWindow().getDecorView());
        Activity main = open(MainActivity.class, "5-main");

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        String[] names = {"luck", "match", "discover", "message", "mine"};
        // one way in from each tab: a host of the list, the match record, the discover treasure chest
        // (its luck-draw tip), the system notices, my fans
        int[] ways_in = {0, app.selmera.contact.R.id.record_entry_tv, app.selmera.mine.R.id.treasureChestLl,
                app.selmera.message.R.id.noticeTv, app.selmera.mine.R.id.fansCountTv};
        for (int i = 0; i < 5; i++) {
            String step = i + "-" + names[i];
            tap(tabs.getTabAt(i).view);
            show("6-" + step, main.getWindow().getDecorView());
            View entry = i == 0 ? MainScreen.until(() -> shownText(main.getWindow().getDecorView(), "Ava"))
                    : main.findViewById(ways_in[i]);
            for (Intent left = nextStarted(); left != null; left = nextStarted()) {
                System.out.println("started before the touch: " + left.getComponent());
            }
            try {
                if (i == 2) {
                    View tipCover = main.findViewById(app.selmera.mine.R.id.tipBgView);
                    if (tipCover.isShown()) {
                        tap(tipCover); // the first visit's luck-draw tip covers the page till touched
                        MainScreen.until(() -> tipCover.isShown() ? null : true);
                    }
                    tap(entry);
                    MainScreen.until(() -> main.findViewById(app.selmera.mine.R.id.luckDrawTipIv).isShown() ? true : null);
                    show("7-" + step + "-tip", main.getWindow().getDecorView());
                } else {
                    tap(entry);
                    open(null, "7-" + step + "-in").finish();
                }
            } catch (AssertionError e) {
                faults.add("on 6-" + step + ": a touch on " + name(entry) + " (" + entry.getWidth() + "x" + entry.getHeight() + ") opened nothing");
            }
            settle();
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Waits for the next started activity (of that class, when given), opens it and shows it. */
    private static Activity open(Class<? extends Activity> expected, String step) throws Exception {
        Intent next = MainScreen.until(() -> {
            Intent started = nextStarted();
            return started == null || expected != null && !expected.getName().equals(started.getComponent().getClassName()) ? null : started;
        });
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        show(step + "-" + type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** Lets the screen lay out and load, prints its views, saves its picture and checks each control it shows. */
    private static void show(String step, View root) throws Exception {
        settle();
        System.out.println("=== " + step);
        int before = faults.size();
        walk(root, 0, root.getWidth(), root.getHeight());
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        new File("target/walk").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/walk/" + step + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (faults.size() > before) {
            faults.add(before, "on " + step + ":");
        }
    }

    /** Prints the view and its shown children; a control or text shown with no size or outside the window is a fault. */
    private static void walk(View v, int depth, int width, int height) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String line = "  ".repeat(depth) + name(v) + " " + at[0] + "," + at[1] + " "
                + v.getWidth() + "x" + v.getHeight() + (v.isClickable() ? " clickable" : "")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
        System.out.println(line);
        boolean used = v.isClickable() || v instanceof TextView && ((TextView) v).getText().length() > 0;
        boolean outside = at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > width || at[1] + v.getHeight() > height;
        boolean away = at[0] >= width || at[1] >= height || at[0] + Math.max(v.getWidth(), 1) <= 0 || at[1] + Math.max(v.getHeight(), 1) <= 0;
        // a view that a list or page scrolls in is judged when it is in the window
        if (used && (outside || away) && !scrollsTo(v) || used && !away && (v.getWidth() == 0 || v.getHeight() == 0)) {
            faults.add(line.trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    walk(child, depth + 1, width, height);
                }
            }
        }
    }

    private static String name(View v) {
        boolean named = v.getId() > 0 && v.getId() >>> 24 != 0;
        return v.getClass().getSimpleName() + (named ? "#" + v.getResources().getResourceEntryName(v.getId()) : "");
    }

    /** Whether a list or page that holds the view can scroll (so the view comes into the window as it scrolls). */
    private static boolean scrollsTo(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View parent = (View) p;
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1)
                    || parent.canScrollHorizontally(1) || parent.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The shown TextView with this text, or null. */
    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A second of frames (the paused Choreographer gives one each time the clock advances), the server answering meanwhile. */
    private static void settle() throws InterruptedException {
        int[] frames = {0};
        MainScreen.until(() -> ++frames[0] < 60 ? null : true);
    }
}
