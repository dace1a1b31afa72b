/*
 * Adds two entries to the root table passed to loadInto. The groups Message and Moment are each
 * mapped to their IRouteGroup class, so one module supplies both group names.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_message implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("Message", ARouter$$Group$$Message.class);
    routes.put("Moment", ARouter$$Group$$Moment.class);
  }
}
