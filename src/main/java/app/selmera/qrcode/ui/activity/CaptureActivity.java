/*
 * A routed capture screen built on the base capture activity that reports itself enabled and
 * closes itself when an event-bus message carrying either of two specific keys arrives.
 */
package app.selmera.qrcode.ui.activity;

import app.selmera.comp.qrcode.ui.activity.BaseCaptureActivity;
import app.selmera.lib.base.manager.EventBusHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/QRCode/CaptureActivity")
public class CaptureActivity extends BaseCaptureActivity {

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Both subscribers receive every EventMessage posted on the bus, and each returns early unless
     * the key equals its own value, so any other message leaves the screen open.
     */
    @Subscribe
    public void onDecodeSuccess(EventBusHelper.EventMessage msg) {
        if (msg.key != 9001) {
            return;
        }

        // 识别成功后，关闭当前页面
        finish();
    }

    @Subscribe
    public void onDecodeFail(EventBusHelper.EventMessage msg) {
        if (msg.key != 9002) {
            return;
        }

        // 识别失败后，关闭当前页面
        finish();
    }

}
