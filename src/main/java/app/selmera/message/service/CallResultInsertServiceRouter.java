/*
 * Routes "/Message/CallResultInsertService" requests to the call-result insert services and
 * chooses by app state. CallResultInsertService is started directly in the foreground; otherwise
 * CallResultInsertBackgroundService gets the same intent through JobIntentService. start relies on
 * the Context saved by init.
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
 * 通话结果插入路由服务
 *
 */
@Route(path = "/Message/CallResultInsertService")
public class CallResultInsertServiceRouter implements IService {
    @Override
    public void start(Intent intent) {
        LogUtils.logDebug("[通话结果插入流程]通过路由尝试启动CallResultInsertService");
        if (ProcessUtils.isAppForeground(BaseApplication.getContext()) ) {
            LogUtils.logDebug("App运行于前台，采用CallResultInsertService处理业务: ");
            intent.setClass(context, CallResultInsertService.class);
            context.startService(intent);
        } else {
            LogUtils.logDebug("App运行于后台，采用CallResultInsertBackgroundService处理业务(可能会阻塞) ");
            // The job id 10113 must stay fixed for CallResultInsertBackgroundService and differ
            // from the 10112 used for call messaging, since JobIntentService ties one id to one
            // service class.
            JobIntentService.enqueueWork(context, CallResultInsertBackgroundService.class, 10113, intent);
        }
    }

    private static final String TAG = "CallResultInsertService";

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
