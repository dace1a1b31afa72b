package app.selmera.messager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.selmera.testing.StandInApi;
import app.selmera.testing.StartupProviders;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command (README): the app under Robolectric from its manifest, its API on a StandInServer
 * of this machine. The Application starts, then the launcher activity as Android opens it, with the
 * permissions that a user would grant; each activity that shows is printed with its visible texts, and
 * so is each activity that it starts. -Dstart.open=a,b,… (routes such as /Main/MainActivity, or
 * activity class names) opens more, one after the other, as a user's taps would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRouteScan.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class Start {

    @ClassRule
    public static final StandInApi api = new StandInApi();
    private Activity current;

    @Test
    public void run() throws Exception {
        // frames run only as the clock advances: the MATCH tab's carousel animates on every frame
        ShadowChoreographer.setPaused(true);
        StartupProviders.run();
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        System.out.println("application: " + app.getClass().getName());
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String target : System.getProperty("start.open", "").split(",")) {
            if (target.startsWith("/")) {
                ARouter.getInstance().build(target).navigation(current);
            } else if (!target.isEmpty()) {
                current.startActivity(new Intent(current, Class.forName(target)));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                show(next);
            }
        }
    }

    /** Opens the activity of this intent, prints it, and follows the activities it starts. */
    private void show(Intent intent) throws ClassNotFoundException, InterruptedException {
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            // a screen may start the next one from an Rx timer, which runs on real time
            intent = null;
            for (int i = 0; intent == null && i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            System.out.println("activity: " + type.getName() + (current.isFinishing() ? " (finished)" : ""));
            printTexts(current.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
