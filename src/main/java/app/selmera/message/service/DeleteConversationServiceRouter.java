/*
 * Routes the ARouter path /Message/DeleteConversationService to DeleteConversationService by
 * retargeting the caller's Intent.
 */
package app.selmera.message.service;

import android.content.Context;
import android.content.Intent;

import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Message/DeleteConversationService")
public class DeleteConversationServiceRouter implements IService {
    private Context context;

    /**
     * init must run first, because start uses the stored context; the Intent keeps its extras and
     * only its target class is changed.
     */
    @Override
    public void start(Intent intent) {
        intent.setClass(context, DeleteConversationService.class);
        context.startService(intent);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
