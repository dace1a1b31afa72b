/*
 * Starts call-message handling for the "/Message/CallMessagingService" route and picks the runner
 * by app state. While ProcessUtils reports the app in the foreground, CallMessagingService is
 * started directly; otherwise CallMessagingBackgroundService is queued through JobIntentService.
 * Both paths reuse the caller's intent and the Context saved by init, so init must run before
 * start.
 */
package app.selmera.message.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.selmera.base.BaseApplication;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.ProcessUtils;
import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通话消息处理服务
 *
 */
@Route(path = "/Message/CallMessagingService")
public class CallMessagingServiceRouter implements IService {
    @Override
    public void start(Intent intent) {
        if (ProcessUtils.isAppForeground(BaseApplication.getContext())) {
            LogUtils.logDebug("App运行于前台，采用CallMessagingService处理业务: ");
            intent.setClass(context, CallMessagingService.class);
            context.startService(intent);
        } else {
            LogUtils.logDebug("App运行于后台，采用CallMessagingBackgroundService处理业务(可能会阻塞) ");
            // JobIntentService needs one fixed job id per service class; 10112 belongs to
            // CallMessagingBackgroundService and must not be shared with another job service.
            JobIntentService.enqueueWork(context, CallMessagingBackgroundService.class, 10112, intent);
        }
    }

    private static final String TAG = "SignalingInteractionSer";

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
