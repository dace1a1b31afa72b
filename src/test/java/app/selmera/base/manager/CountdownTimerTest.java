package app.selmera.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The five-minute countdown (the code resend wait): it ends once, and not after stop. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void finishesAfterFiveMinutesAndRestartBeginsAgain() {
        CountdownTimer timer = new CountdownTimer();
        AtomicInteger finished = new AtomicInteger();
        timer.setListener(finished::incrementAndGet);

        timer.start();
        assertTrue(timer.isRunning());
        clock.advanceTimeBy(100, TimeUnit.SECONDS);
        timer.start();
        clock.advanceTimeBy(299, TimeUnit.SECONDS);
        assertEquals(0, finished.get());

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(1, finished.get());
        assertFalse(timer.isRunning());
    }

    @Test
    public void stopEndsItWithoutTellingTheListener() {
        CountdownTimer timer = new CountdownTimer();
        AtomicInteger finished = new AtomicInteger();
        timer.setListener(finished::incrementAndGet);

        timer.start();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        timer.stop();
        clock.advanceTimeBy(10, TimeUnit.MINUTES);

        assertFalse(timer.isRunning());
        assertEquals(0, finished.get());
    }
}
