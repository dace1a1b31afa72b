/*
 * Registers the "gift" group's single screen under /Gift/GiftsListActivity, with priority -1,
 * extra Integer.MIN_VALUE and no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.gift.ui.activity.GiftsListActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Gift implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Gift/GiftsListActivity", RouteMeta.build(RouteType.ACTIVITY, GiftsListActivity.class, "/gift/giftslistactivity", "gift", null, -1, Integer.MIN_VALUE));
  }
}
