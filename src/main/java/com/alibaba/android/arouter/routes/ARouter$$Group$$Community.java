/*
 * Adds four screen routes to the "community" group. The group comes from the first path segment,
 * so these classes are registered here even though their package differs. Every entry uses
 * priority -1 and extra Integer.MIN_VALUE and declares no parameters.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mine.mvp.ui.activity.ExpertLanguageActivity;
import app.selmera.mine.mvp.ui.activity.PaychatFeeActivity;
import app.selmera.mine.mvp.ui.activity.PaychatVideoPreviewActivity;
import app.selmera.mine.mvp.ui.activity.RealManVerifyActivity2;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$Community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/Community/ExpertLanguageActivity", RouteMeta.build(RouteType.ACTIVITY, ExpertLanguageActivity.class, "/community/expertlanguageactivity", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/Community/PaychatFeeActivity", RouteMeta.build(RouteType.ACTIVITY, PaychatFeeActivity.class, "/community/paychatfeeactivity", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/Community/PaychatVideoPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PaychatVideoPreviewActivity.class, "/community/paychatvideopreviewactivity", "community", null, -1, Integer.MIN_VALUE));
    // The path names RealManVerifyActivity but opens RealManVerifyActivity2. Callers navigate by
    // the path string, so the class behind it can change without touching them.
    atlas.put("/Community/RealManVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, RealManVerifyActivity2.class, "/community/realmanverifyactivity", "community", null, -1, Integer.MIN_VALUE));
  }
}
