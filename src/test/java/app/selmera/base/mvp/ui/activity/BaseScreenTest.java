package app.selmera.base.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.selmera.base.R;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.LanguageHelper;
import app.selmera.base.view.LoadingDialog;
import app.selmera.lib.message.bean.notice.AppVersionNotice;
import app.selmera.login.mvp.ui.activity.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The base screen (Base2Activity over SwipeBackActivity, as about 140 screens are), its view-binding
 * delegate, the language it is shown in, and the loading and common dialogs every screen uses.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    private static final Locale KM_KH = new Locale("km", "KH");

    /** The upgrade screen: a Base2Activity whose layout is bound by viewBindingActivity. */
    private static ActivityController<UpgradeActivity> upgradeScreen() {
        AppVersionNotice forced = new AppVersionNotice("2.0", "https://x/app.apk", null, 1, "fixes", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class)
                .putExtra("notice", forced);
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup();
    }

    private static Locale localeOf(android.content.Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void screenResumesWithItsBoundLayoutInsideTheSwipeBackLayout() {
        UpgradeActivity screen = upgradeScreen().get();

        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        assertSame(decor, screen.getSwipeBackLayout().getParent());
        View up = screen.findViewById(android.R.id.content);
        while (up != null && up.getParent() != screen.getSwipeBackLayout()) {
            up = up.getParent() instanceof View ? (View) up.getParent() : null;
        }
        assertNotNull("the content lies inside the swipe-back layout", up);
        // The delegate bound the views the screen shows: a forced update offers only its button.
        TextView title = screen.findViewById(app.selmera.login.R.id.base_update_title);
        assertTrue(title.getText().toString().endsWith("2.0"));
        assertEquals(View.VISIBLE, screen.findViewById(app.selmera.login.R.id.base_update_force).getVisibility());
        assertEquals(View.GONE, screen.findViewById(app.selmera.login.R.id.base_update_button_layout).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void chosenLanguageSetsTheLocaleAndAScreenRestartsWhenItChangedMeanwhile() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageHelper.INSTANCE.setLanguage("km");
        assertEquals(KM_KH, localeOf(LanguageHelper.INSTANCE.wrapContext(app)));

        ActivityController<UpgradeActivity> controller = upgradeScreen();
        assertEquals(KM_KH, localeOf(controller.get()));

        controller.pause();
        LanguageHelper.INSTANCE.setLanguage("zh");
        controller.resume();
        assertTrue(controller.get().isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void loadingDialogShowsOneAtATimeOverTheTopScreenAndDismisses() {
        ActivityController<UpgradeActivity> controller = upgradeScreen();
        LoadingDialog.show(controller.get(), false);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertFalse(shadowOf(first).isCancelable());

        // A context that is no screen shows it over the resumed one, replacing the first.
        LoadingDialog.show(RuntimeEnvironment.getApplication());
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing() && LoadingDialog.isDialogShowing());

        LoadingDialog.dismiss();
        assertFalse(second.isShowing() || LoadingDialog.isDialogShowing());

        controller.get().finish();
        LoadingDialog.show(controller.get());
        assertFalse(LoadingDialog.isDialogShowing());
    }

    @Test
    public void commonDialogButtonRunsItsActionThenDismissesUnlessToldToStay() {
        UpgradeActivity screen = upgradeScreen().get();
        int[] clicks = new int[2];
        CommonDialog dialog = new CommonDialog(screen).setTitle("T").setMessage("M")
                .setPositiveButton("Stay", false, v -> clicks[0]++)
                .setNegativeButton("Leave", v -> clicks[1]++)
                .show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shown.findViewById(R.id.btn_positive).performClick();
        assertEquals(1, clicks[0]);
        assertTrue(dialog.isShowing());
        shown.findViewById(R.id.btn_negative).performClick();
        assertEquals(1, clicks[1]);
        assertFalse(dialog.isShowing());

        CommonDialog single = new CommonDialog(screen).singleButton().show();
        Dialog singleShown = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, singleShown.findViewById(R.id.btn_negative).getVisibility());
        singleShown.findViewById(R.id.btn_positive).performClick();
        assertFalse(single.isShowing());
    }
}
