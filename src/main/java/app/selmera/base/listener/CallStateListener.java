/*
 * Process-wide holder of the phone call state, created lazily by getInstance with double-checked
 * locking on the volatile INSTANCE. startListening registers a PhoneStateListener with the
 * TelephonyManager once. Each call-state change is logged, may post an event through
 * EventBusHelper, and is stored so that isIdle can report it. Until the first callback arrives,
 * isIdle returns true.
 */
package app.selmera.base.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;

public class CallStateListener {

    private static final String TAG = "CallStateListener";

    private PhoneStateListener phoneStateListener;

    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean listening = false;

    private static volatile CallStateListener INSTANCE = null;

    private CallStateListener() {
    }

    public static CallStateListener getInstance() {
        if (INSTANCE == null) {
            synchronized (CallStateListener.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallStateListener();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isIdle() {
        return callState == TelephonyManager.CALL_STATE_IDLE;
    }

    public void startListening(Context context) {
        // Keeps a second PhoneStateListener from being registered; the flag is set only after
        // listen succeeds, so a call that found no TelephonyManager can be retried later.
        if (listening) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String number) {
                    super.onCallStateChanged(state, number);
                    // Only IDLE and OFFHOOK post an event (35 and 31); RINGING is logged and
                    // stored without one.
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE: {
                            LogUtils.logDebug("onCallStateChanged ==> CALL_STATE_IDLE");
                            EventBusHelper.postEvent(35);
                            break;
                        }
                        case TelephonyManager.CALL_STATE_OFFHOOK: {
                            LogUtils.logDebug("onCallStateChanged ==> CALL_STATE_OFFHOOK");
                            EventBusHelper.postEvent(31);
                            break;
                        }
                        case TelephonyManager.CALL_STATE_RINGING: {
                            LogUtils.logDebug("onCallStateChanged ==> CALL_STATE_RINGING");
                            break;
                        }
                    }
                    // Every reported state, including RINGING and any value the switch does not
                    // name, is stored here.
                    setCallState(state);
                }
            };
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }
    }

    /**
     * Public, so code outside the listener can overwrite the tracked state as well.
     */
    public void setCallState(int callState) {
        this.callState = callState;
    }

}
