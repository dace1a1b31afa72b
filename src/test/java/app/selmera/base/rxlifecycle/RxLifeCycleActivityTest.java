package app.selmera.base.rxlifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.subjects.PublishSubject;

/** Requests bound to a screen's lifecycle end with it, so no result reaches a gone screen. */
@RunWith(RobolectricTestRunner.class)
public class RxLifeCycleActivityTest {

    public static class Screen extends RxLifeCycleActivity {
    }

    @Test
    public void boundStreamsEndAtTheMatchingEvent() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Screen screen = controller.create().start().resume().get();

        PublishSubject<Integer> untilPause = PublishSubject.create();
        PublishSubject<Integer> untilDestroy = PublishSubject.create();
        untilPause.compose(screen.<Integer>bindToLifecycle()).subscribe();
        untilDestroy.compose(screen.<Integer>bindUntilEvent(ActivityEvent.DESTROY)).subscribe();

        controller.pause();
        assertFalse(untilPause.hasObservers());
        assertTrue(untilDestroy.hasObservers());

        controller.stop().destroy();
        assertFalse(untilDestroy.hasObservers());
    }
}
