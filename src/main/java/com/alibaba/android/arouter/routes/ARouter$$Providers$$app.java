/*
 * Registers one provider under the interface name app.selmera.router.service.IActivity, so a
 * lookup by that service type resolves to MainActivityRoute. Its path "/Main/MainActivityClass"
 * and group "Main" keep their capitals, unlike the paths in the group tables.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.messager.mvp.ui.activity.MainActivityRoute;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("app.selmera.router.service.IActivity", RouteMeta.build(RouteType.PROVIDER, MainActivityRoute.class, "/Main/MainActivityClass", "Main", null, -1, Integer.MIN_VALUE));
  }
}
