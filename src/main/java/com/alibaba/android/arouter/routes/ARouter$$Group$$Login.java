/*
 * Loads the "login" group into ARouter's route table: eight screens and four providers. Screens
 * are started by navigating to their path, while the PROVIDER entries are looked up as service
 * objects. Both kinds are found only through the keys written here, so a changed path must be
 * matched by every caller. No entry declares parameter types, and all share priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.login.mvp.ui.activity.FirstActivity;
import app.selmera.login.mvp.ui.activity.InviteProfileActivity;
import app.selmera.login.mvp.ui.activity.ProfileActivity;
import app.selmera.login.mvp.ui.activity.SendMmsTipActivity;
import app.selmera.login.mvp.ui.activity.TokenInvalidDialogActivity;
import app.selmera.login.mvp.ui.activity.UpgradeActivity;
import app.selmera.login.mvp.ui.activity.pc.SecondaryNotPcActivity;
import app.selmera.login.mvp.ui.activity.pc.SecondaryPcActivity;
import app.selmera.login.service.GetCountryCodeServiceProvider;
import app.selmera.login.service.PcLoginServiceProvider;
import app.selmera.login.service.ReportPushTokenServiceProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import login.agency.FirstChargeAgencyProvider;

public class ARouter$$Group$$Login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The service paths drop the Provider suffix of their classes; for example,
    // /Login/GetCountryCodeService maps to GetCountryCodeServiceProvider.
    atlas.put("/Login/GetCountryCodeService", RouteMeta.build(RouteType.PROVIDER, GetCountryCodeServiceProvider.class, "/login/getcountrycodeservice", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/InviteProfileActivity", RouteMeta.build(RouteType.ACTIVITY, InviteProfileActivity.class, "/login/inviteprofileactivity", "login", null, -1, Integer.MIN_VALUE));
    // /Login/LoginOldActivity opens FirstActivity. Callers pass the path text, not the class name,
    // to navigation.
    atlas.put("/Login/LoginOldActivity", RouteMeta.build(RouteType.ACTIVITY, FirstActivity.class, "/login/loginoldactivity", "login", null, -1, Integer.MIN_VALUE));
    // PcLoginService and ReportPushTokenService are PROVIDER routes, so a lookup yields one shared
    // instance of each class rather than a new object per call.
    atlas.put("/Login/PcLoginService", RouteMeta.build(RouteType.PROVIDER, PcLoginServiceProvider.class, "/login/pcloginservice", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/ProfileActivity", RouteMeta.build(RouteType.ACTIVITY, ProfileActivity.class, "/login/profileactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/ReportPushTokenService", RouteMeta.build(RouteType.PROVIDER, ReportPushTokenServiceProvider.class, "/login/reportpushtokenservice", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/SecondaryNotPcActivity", RouteMeta.build(RouteType.ACTIVITY, SecondaryNotPcActivity.class, "/login/secondarynotpcactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/SecondaryPcActivity", RouteMeta.build(RouteType.ACTIVITY, SecondaryPcActivity.class, "/login/secondarypcactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/SendMmsTipActivity", RouteMeta.build(RouteType.ACTIVITY, SendMmsTipActivity.class, "/login/sendmmstipactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/TokenInvalidDialogActivity", RouteMeta.build(RouteType.ACTIVITY, TokenInvalidDialogActivity.class, "/login/tokeninvaliddialogactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/Login/UpgradeActivity", RouteMeta.build(RouteType.ACTIVITY, UpgradeActivity.class, "/login/upgradeactivity", "login", null, -1, Integer.MIN_VALUE));
    // An agencyProvider path also exists in other groups in this document. The /Login prefix keeps
    // this key distinct from /Contact/agencyProvider and /Main/agencyProvider.
    atlas.put("/Login/agencyProvider", RouteMeta.build(RouteType.PROVIDER, FirstChargeAgencyProvider.class, "/login/agencyprovider", "login", null, -1, Integer.MIN_VALUE));
  }
}
