/*
 * Registers the one route of the "moment" group, which starts ShowNoSpecsShareActivity. That class
 * is imported from app.selmera.message, so the "/Moment" path resolves into the message package.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.message.mvp.ui.activity.ShowNoSpecsShareActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Moment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Moment/ShowNoSpecsShareActivity", RouteMeta.build(RouteType.ACTIVITY, ShowNoSpecsShareActivity.class, "/moment/shownospecsshareactivity", "moment", null, -1, Integer.MIN_VALUE));
  }
}
