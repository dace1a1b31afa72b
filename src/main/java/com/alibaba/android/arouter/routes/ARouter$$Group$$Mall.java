/*
 * Adds the "mall" group's two screens and one provider to ARouter's route table. Lookups use the
 * /Mall keys, so /Mall/DiamondRecordActivity reaches DiamondRecordListActivity even though the
 * names differ.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mall.mvp.ui.activity.DiamondRecordListActivity;
import app.selmera.mall.mvp.ui.activity.MyWalletActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import app.mall.agency.MallAgencyProvider;

import java.util.Map;

public class ARouter$$Group$$Mall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Mall/DiamondRecordActivity", RouteMeta.build(RouteType.ACTIVITY, DiamondRecordListActivity.class, "/mall/diamondrecordactivity", "mall", null, -1, Integer.MIN_VALUE));
    atlas.put("/Mall/MyWalletActivity", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/mall/mywalletactivity", "mall", null, -1, Integer.MIN_VALUE));
    // The agency_mall provider comes from a different package than the two screens; grouping
    // follows the path prefix only.
    atlas.put("/Mall/agency_mall", RouteMeta.build(RouteType.PROVIDER, MallAgencyProvider.class, "/mall/agency_mall", "mall", null, -1, Integer.MIN_VALUE));
  }
}
