/*
 * Adds the "web" group's one route to ARouter's map: navigating to "/Web/BrowserActivity" starts
 * BrowserActivity. The RouteMeta stores the lowercased path and group "web", with no parameter
 * types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.web.ui.activity.BrowserActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Web/BrowserActivity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/web/browseractivity", "web", null, -1, Integer.MIN_VALUE));
  }
}
