package app.selmera.webrtc.service;

import android.content.Context;
import android.content.Intent;

import app.selmera.router.service.IService;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The call engine as an ARouter provider ("/WebRTC/WebRtcCallService"): hands the intent it is
 * given to {@link WebRtcCallService}.
 */
@Route(path = "/WebRTC/WebRtcCallService")
public class WebRtcCallService2 implements IService {

    private Context context;

    @Override
    public void start(Intent intent) {
        intent.setClass(context, WebRtcCallService.class);
        context.startService(intent);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
