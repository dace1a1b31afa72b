/*
 * Registers the "main" group under /Main: one screen and three providers. Each uses priority -1
 * and extra Integer.MIN_VALUE and declares no parameter types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.messager.manager.ImplAgencyAppWorker;
import app.selmera.messager.manager.AgencyProvider;
import app.selmera.messager.mvp.ui.activity.MainActivity;
import app.selmera.messager.mvp.ui.activity.MainActivityRoute;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
    // /Main/MainActivityClass is a PROVIDER, not a screen: MainActivityRoute is looked up as an
    // object. MainActivity itself is the ACTIVITY route on the line above.
    atlas.put("/Main/MainActivityClass", RouteMeta.build(RouteType.PROVIDER, MainActivityRoute.class, "/main/mainactivityclass", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/Main/agencyProvider", RouteMeta.build(RouteType.PROVIDER, AgencyProvider.class, "/main/agencyprovider", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/Main/agency_worker", RouteMeta.build(RouteType.PROVIDER, ImplAgencyAppWorker.class, "/main/agency_worker", "main", null, -1, Integer.MIN_VALUE));
  }
}
