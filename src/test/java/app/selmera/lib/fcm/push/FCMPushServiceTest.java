package app.selmera.lib.fcm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.push.bean.PassThroughMessage;

/**
 * The offline-call and badge job's first step: an FCM data message becomes the PassThroughMessage
 * that SyraliaApplication receives under EventBus key 999999.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMPushServiceTest {

    public static class Subscriber {
        final List<EventBusHelper.EventMessage> received = new ArrayList<>();

        @Subscribe
        public void onReceivePassThroughMessage(EventBusHelper.EventMessage eventMessage) {
            received.add(eventMessage);
        }
    }

    @Test
    public void dataMessageIsPostedAsPassThroughMessageWithItsCheckData() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "1");
        data.put("userId", "2001");
        data.put("messageToken", "call-7");
        data.put("channelType", "3");
        data.put("checkData", "{\"checkType\":1}");
        Subscriber subscriber = new Subscriber();
        EventBusHelper.register(subscriber);
        try {
            new FCMPushService().onMessageReceived(new RemoteMessage.Builder("app@fcm").setData(data).build());
        } finally {
            EventBusHelper.unregister(subscriber);
        }

        assertEquals(1, subscriber.received.size());
        assertEquals(999999, subscriber.received.get(0).key);
        PassThroughMessage message = (PassThroughMessage) subscriber.received.get(0).obj;
        assertEquals(1, message.getType());
        assertEquals("2001", message.getUserId());
        assertEquals("call-7", message.getMessageToken());
        assertEquals(3, message.getChannelType());
        assertNotNull(message.getCheckData());
        assertEquals(1, message.getCheckData().getCheckType());
    }

    @Test
    public void messageWithoutDataPostsNothing() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.register(subscriber);
        try {
            new FCMPushService().onMessageReceived(new RemoteMessage.Builder("app@fcm").build());
        } finally {
            EventBusHelper.unregister(subscriber);
        }
        assertTrue(subscriber.received.isEmpty());
    }
}
