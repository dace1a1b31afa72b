/*
 * Router entry at /Mine/AddFriendByQRCodeService that starts AddFriendByQRCodeService. init must
 * run before start, because start uses the stored context both to set the target class and to call
 * startService.
 */
package app.selmera.mine.service;

import android.content.Context;
import android.content.Intent;

import app.selmera.router.service.IService;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Mine/AddFriendByQRCodeService")
public class AddFriendServiceRouter implements IService {

    private Context context;

    @Override
    public void start(Intent intent) {
        intent.setClass(context, AddFriendByQRCodeService.class);
        context.startService(intent);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
