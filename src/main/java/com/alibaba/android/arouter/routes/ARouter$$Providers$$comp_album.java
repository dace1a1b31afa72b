/*
 * Maps the interface name app.selmera.router.provider.IAlbumActivity to AlbumActivityProvider, so
 * code that asks ARouter for that service type gets this class. The entry also records path
 * "/Album/AlbumActivityProvide" in group "Album".
 */
package com.alibaba.android.arouter.routes;

import album.AlbumActivityProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$comp_album implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("app.selmera.router.provider.IAlbumActivity", RouteMeta.build(RouteType.PROVIDER, AlbumActivityProvider.class, "/Album/AlbumActivityProvide", "Album", null, -1, Integer.MIN_VALUE));
  }
}
