/*
 * Registers the "uni" group's single activity route: "/Uni/EmptyActivity" starts EmptyActivity
 * from app.selmera.comp.uniapp. It declares no parameter types and uses the same priority and
 * extra values as the other groups.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.comp.uniapp.EmptyActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Uni implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Uni/EmptyActivity", RouteMeta.build(RouteType.ACTIVITY, EmptyActivity.class, "/uni/emptyactivity", "uni", null, -1, Integer.MIN_VALUE));
  }
}
