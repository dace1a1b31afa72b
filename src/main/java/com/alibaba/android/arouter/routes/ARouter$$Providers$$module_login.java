/*
 * Registers the Login group's provider routes into the providers map passed to loadInto. Each
 * entry is keyed by a service interface name and points at a provider class, its path and its
 * group.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.login.service.GetCountryCodeServiceProvider;
import app.selmera.login.service.PcLoginServiceProvider;
import app.selmera.login.service.ReportPushTokenServiceProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$module_login implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // RouteMeta.build receives type PROVIDER, the destination class, the path, the group Login, no
    // parameter-type map, priority -1 and extra Integer.MIN_VALUE; the two lines after it follow
    // the same shape.
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, GetCountryCodeServiceProvider.class, "/Login/GetCountryCodeService", "Login", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, PcLoginServiceProvider.class, "/Login/PcLoginService", "Login", null, -1, -2147483648));
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, ReportPushTokenServiceProvider.class, "/Login/ReportPushTokenService", "Login", null, -1, -2147483648));
  }
}
