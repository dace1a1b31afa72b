/*
 * Fills ARouter's route map with the "webrtc" group when one of its paths is first requested. The
 * group has five activity routes and one provider route, all with classes from app.selmera.webrtc.
 * Every entry passes null parameter types, priority -1 and Integer.MIN_VALUE. Keys keep the
 * "/WebRTC" capitals while the stored paths and group name are lowercase, so callers must use the
 * mixed-case key.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.webrtc.activity.InsufficientBalanceDialogActivity;
import app.selmera.webrtc.activity.RechargeDialogActivity;
import app.selmera.webrtc.activity.StopVideoDialogActivity;
import app.selmera.webrtc.activity.WarnDialogActivity;
import app.selmera.webrtc.activity.WebRtcCallActivity;
import app.selmera.webrtc.service.WebRtcCallService2;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$WebRTC implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/WebRTC/InsufficientBalanceDialogActivity", RouteMeta.build(RouteType.ACTIVITY, InsufficientBalanceDialogActivity.class, "/webrtc/insufficientbalancedialogactivity", "webrtc", null, -1, Integer.MIN_VALUE));
    atlas.put("/WebRTC/RechargeDialogActivity", RouteMeta.build(RouteType.ACTIVITY, RechargeDialogActivity.class, "/webrtc/rechargedialogactivity", "webrtc", null, -1, Integer.MIN_VALUE));
    atlas.put("/WebRTC/StopVideoDialogActivity", RouteMeta.build(RouteType.ACTIVITY, StopVideoDialogActivity.class, "/webrtc/stopvideodialogactivity", "webrtc", null, -1, Integer.MIN_VALUE));
    atlas.put("/WebRTC/WarnDialogActivity", RouteMeta.build(RouteType.ACTIVITY, WarnDialogActivity.class, "/webrtc/warndialogactivity", "webrtc", null, -1, Integer.MIN_VALUE));
    atlas.put("/WebRTC/WebRtcCallActivity", RouteMeta.build(RouteType.ACTIVITY, WebRtcCallActivity.class, "/webrtc/webrtccallactivity", "webrtc", null, -1, Integer.MIN_VALUE));
    // The key says WebRtcCallService but the class is WebRtcCallService2. Because this is a
    // PROVIDER route, a caller asking for "/WebRTC/WebRtcCallService" receives a
    // WebRtcCallService2 instance from ARouter.
    atlas.put("/WebRTC/WebRtcCallService", RouteMeta.build(RouteType.PROVIDER, WebRtcCallService2.class, "/webrtc/webrtccallservice", "webrtc", null, -1, Integer.MIN_VALUE));
  }
}
