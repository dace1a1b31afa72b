/*
 * Registers one provider route of the Mine group into the providers map: AddFriendServiceRouter
 * under the IService key.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mine.service.AddFriendServiceRouter;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$module_mine implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /Mine/AddFriendByQRCodeService is not derived from the class name
    // AddFriendServiceRouter, so renaming either one leaves the other unchanged.
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, AddFriendServiceRouter.class, "/Mine/AddFriendByQRCodeService", "Mine", null, -1, -2147483648));
  }
}
