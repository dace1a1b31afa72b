/*
 * Adds the "pay" group's two provider routes to ARouter's map when that group is first loaded.
 * agencyProvider returns an ImplAgencyPayProvider instance and agency_worker returns an
 * ImplAgencyPayWorker instance, both from app.selmera.comp.pay.utils. Neither route declares
 * parameter types.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.comp.pay.utils.ImplAgencyPayProvider;
import app.selmera.comp.pay.utils.ImplAgencyPayWorker;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Pay/agencyProvider", RouteMeta.build(RouteType.PROVIDER, ImplAgencyPayProvider.class, "/pay/agencyprovider", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/Pay/agency_worker", RouteMeta.build(RouteType.PROVIDER, ImplAgencyPayWorker.class, "/pay/agency_worker", "pay", null, -1, Integer.MIN_VALUE));
  }
}
