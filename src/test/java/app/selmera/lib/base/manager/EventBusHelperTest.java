package app.selmera.lib.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's event channel: what SyraliaApplication.handleWebSocket receives from EventBusHelper. */
@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Subscriber {
        final List<EventBusHelper.EventMessage> received = new ArrayList<>();

        @Subscribe
        public void handleWebSocket(EventBusHelper.EventMessage eventMessage) {
            received.add(eventMessage);
        }
    }

    public static class StickySubscriber {
        final List<EventBusHelper.EventMessage> received = new ArrayList<>();

        @Subscribe(sticky = true)
        public void onEvent(EventBusHelper.EventMessage eventMessage) {
            received.add(eventMessage);
        }
    }

    private final Subscriber subscriber = new Subscriber();

    @After
    public void tearDown() {
        if (EventBusHelper.getEventBus().isRegistered(subscriber)) {
            EventBusHelper.unregister(subscriber);
        }
        EventBusHelper.getEventBus().removeAllStickyEvents();
    }

    @Test
    public void postedEventReachesRegisteredSubscriberOnceWithKeyAndData() {
        Object envelope = new Object();
        EventBusHelper.register(subscriber);
        // A second register is ignored, so the event still arrives once.
        EventBusHelper.register(subscriber);

        EventBusHelper.postEvent(1, envelope);

        assertEquals(1, subscriber.received.size());
        assertEquals(1, subscriber.received.get(0).key);
        assertSame(envelope, subscriber.received.get(0).obj);

        EventBusHelper.unregister(subscriber);
        EventBusHelper.postEvent(1, envelope);
        assertEquals(1, subscriber.received.size());
    }

    @Test
    public void stickyEventReachesLaterSubscriberUntilRemoved() {
        EventBusHelper.postSticky(46, 7L);
        StickySubscriber first = new StickySubscriber();
        StickySubscriber later = new StickySubscriber();
        try {
            EventBusHelper.register(first);
            assertEquals(1, first.received.size());
            assertEquals(46, first.received.get(0).key);
            assertEquals(7L, first.received.get(0).obj);

            EventBusHelper.removeSticky(first.received.get(0));
            EventBusHelper.register(later);
            assertEquals(0, later.received.size());
        } finally {
            EventBusHelper.unregister(first);
            EventBusHelper.unregister(later);
        }
    }
}
