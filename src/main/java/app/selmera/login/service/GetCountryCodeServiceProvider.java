/*
 * Router-registered entry that enqueues GetCountryCodeService work under its fixed job id, using
 * the context that init stored, so init must run before start.
 */
package app.selmera.login.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Login/GetCountryCodeService")
public class GetCountryCodeServiceProvider implements IService {
    private Context context;

    @Override
    public void start(Intent intent) {
        JobIntentService.enqueueWork(context, GetCountryCodeService.class,
                GetCountryCodeService.REQUEST_CODE,
                intent);
    }

    @Override public void init(Context context) {
        this.context = context;
    }
}
