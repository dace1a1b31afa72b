/*
 * Registers the four routes of the "album" group into ARouter's route table: three screens and one
 * provider class. Each entry is stored under a mixed-case path key, and its RouteMeta carries a
 * lower-cased path and the group name. ARouter calls loadInto when it first needs a route in this
 * group.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.album.ui.AlbumActivity;
import app.selmera.album.ui.ImagePreviewActivity;
import app.selmera.album.ui.VideoPreviewActivity;

import album.AlbumActivityProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$Album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the only route here that declares parameters. It lists twelve extra names, each
    // mapped to ARouter's type code for reading that extra; "count" has a different code from the
    // other eleven, so it is handled as a different type.
    atlas.put("/Album/AlbumActivity", RouteMeta.build(RouteType.ACTIVITY, AlbumActivity.class, "/album/albumactivity", "album", new HashMap<String, Integer>(){{put("isOriginal", 0); put("isOne", 0); put("noOriginal", 0); put("isMoment", 0); put("album_edit_video", 0); put("noRight", 0); put("count", 3); put("isCollect", 0); put("onlyVideo", 0); put("noPreview", 0); put("onlyPicture", 0); put("withCamera", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/Album/AlbumActivityProvide", RouteMeta.build(RouteType.PROVIDER, AlbumActivityProvider.class, "/album/albumactivityprovide", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/Album/ImagePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, ImagePreviewActivity.class, "/album/imagepreviewactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/Album/VideoPreviewActivity", RouteMeta.build(RouteType.ACTIVITY, VideoPreviewActivity.class, "/album/videopreviewactivity", "album", null, -1, Integer.MIN_VALUE));
  }
}
