/*
 * Router-registered entry that points the given intent at PcLoginService and starts it with the
 * context stored by init, so init must run before start.
 */
package app.selmera.login.service;

import android.content.Context;
import android.content.Intent;

import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Login/PcLoginService")
public class PcLoginServiceProvider implements IService {
    private Context context;

    @Override public void start(Intent intent) {
        intent.setClass(context, PcLoginService.class);
        context.startService(intent);
    }

    @Override public void init(Context context)  {
        this.context = context;
    }
}
