/*
 * Maps the "/Message/CancelTopConversationService" route to CancelTopConversationService,
 * launching it with the caller's intent through the Context stored by init.
 */
package app.selmera.message.service;

import android.content.Context;
import android.content.Intent;

import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通过路由启动CancelTopConversationService。
 *
 */
@Route(path = "/Message/CancelTopConversationService")
public class CancelTopConversationServiceRouter implements IService {
    @Override
    public void start(Intent intent) {
        // Only the component is replaced, so the extras the caller put in the intent reach the
        // service as given.
        intent.setClass(context, CancelTopConversationService.class);
        context.startService(intent);
    }

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }


}
