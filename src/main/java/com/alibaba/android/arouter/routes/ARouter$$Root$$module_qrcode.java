/*
 * Adds one entry to the root table passed to loadInto, mapping the group name QRCode to its
 * IRouteGroup class ARouter$$Group$$QRCode.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_qrcode implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("QRCode", ARouter$$Group$$QRCode.class);
  }
}
