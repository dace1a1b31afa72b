package app.selmera.webrtc;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import app.selmera.comp.base.util.CallState;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.message.bean.notice.CallDurationNotice;
import app.selmera.webrtc.manager.CallStateHolder;
import app.selmera.webrtc.viewmodel.WebRtcCallViewModel;
import common.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The call screen's remaining-time rule: only the current call's notices count; the low-balance
 * dialog shows once at 4 to 5 seconds left, the recharge dialog once at 3 or fewer, and more than
 * 5 seconds (after a recharge) resets the state.
 */
@RunWith(RobolectricTestRunner.class)
public class CallDurationRuleTest {

    private static void notice(FragmentActivity activity, String token, int seconds) {
        WebRtcCallViewModel.Companion.handleCallDuration(
                new EventBusHelper.EventMessage(0, new CallDurationNotice(token, seconds)), activity);
    }

    @Test
    public void remainingTimeDialogsShowOnceEach() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppHolder.init(activity.getApplication(), null);
        CallState.webRtcData.setToken("call-1");
        CallStateHolder.INSTANCE.reset();

        notice(activity, "other-call", 4);
        assertEquals(CallStateHolder.STATE_IDLE, CallStateHolder.INSTANCE.getState());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        notice(activity, "call-1", 5);
        notice(activity, "call-1", 4);
        assertEquals(1, CallStateHolder.INSTANCE.getState());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        notice(activity, "call-1", 3);
        notice(activity, "call-1", 2);
        assertEquals(2, CallStateHolder.INSTANCE.getState());
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        notice(activity, "call-1", 60);
        assertEquals(CallStateHolder.STATE_IDLE, CallStateHolder.INSTANCE.getState());
    }
}
