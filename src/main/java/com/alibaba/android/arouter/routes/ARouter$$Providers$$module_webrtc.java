/*
 * Registers one provider route of the WebRTC group into the providers map: WebRtcCallService2
 * under the IService key.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.webrtc.service.WebRtcCallService2;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$module_webrtc implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /WebRTC/WebRtcCallService has no 2 suffix, so the path and the class name
    // WebRtcCallService2 must be edited separately.
    providers.put("app.selmera.router.service.IService", RouteMeta.build(RouteType.PROVIDER, WebRtcCallService2.class, "/WebRTC/WebRtcCallService", "WebRTC", null, -1, -2147483648));
  }
}
