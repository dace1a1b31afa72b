/*
 * Registers the "photoeditor" group's single activity route: navigating to
 * "/PhotoEditor/CropPhotoActivity" starts CropPhotoActivity. The key keeps its capitals while the
 * stored path and group are lowercase.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mediaeditor.mvp.ui.activity.CropPhotoActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$PhotoEditor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/PhotoEditor/CropPhotoActivity", RouteMeta.build(RouteType.ACTIVITY, CropPhotoActivity.class, "/photoeditor/cropphotoactivity", "photoeditor", null, -1, Integer.MIN_VALUE));
  }
}
