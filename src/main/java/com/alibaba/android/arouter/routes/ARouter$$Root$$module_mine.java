/*
 * Adds two entries to the root table passed to loadInto. The groups Community and Mine are each
 * mapped to their IRouteGroup class, so the group names need not match the module name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_mine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Community", ARouter$$Group$$Community.class);
    routes.put("Mine", ARouter$$Group$$Mine.class);
  }
}
