/*
 * Adds two entries to the root table passed to loadInto. The groups MediaEditor and PhotoEditor
 * are each keyed by name and mapped to the IRouteGroup class named after it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$comp_media_editor implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("MediaEditor", ARouter$$Group$$MediaEditor.class);
    routes.put("PhotoEditor", ARouter$$Group$$PhotoEditor.class);
  }
}
