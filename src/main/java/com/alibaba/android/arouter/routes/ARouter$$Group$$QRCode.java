/*
 * Adds the only "qrcode" group route, which binds "/QRCode/CaptureActivity" to CaptureActivity as
 * an activity. It declares no parameters and uses priority -1 and Integer.MIN_VALUE as its extra.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.qrcode.ui.activity.CaptureActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$QRCode implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/QRCode/CaptureActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/qrcode/captureactivity", "qrcode", null, -1, Integer.MIN_VALUE));
  }
}
