/*
 * Fills the "mediaeditor" group with eleven routes: five screens, five fragments and one provider.
 * Most screens have a fragment partner with a similar name, and each is registered under its own
 * key and type. Navigating to one of a pair therefore never yields the other. All entries share
 * priority -1 and extra Integer.MIN_VALUE and declare no parameters.
 */
package com.alibaba.android.arouter.routes;

import app.selmera.mediaeditor.mvp.ui.activity.CameraSettingActivity;
import app.selmera.mediaeditor.mvp.ui.activity.HumanVerificationActivity;
import app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity;
import app.selmera.mediaeditor.mvp.ui.activity.PhotoEditorActivity;
import app.selmera.mediaeditor.mvp.ui.activity.VideoEditorActivity;
import app.selmera.mediaeditor.mvp.ui.frag.CameraPlusFrag;
import app.selmera.mediaeditor.mvp.ui.frag.CameraSettingPlusFrag;
import app.selmera.mediaeditor.mvp.ui.frag.HumVerificationPlusFrag;
import app.selmera.mediaeditor.mvp.ui.frag.PhotoEditorPlusFrag;
import app.selmera.mediaeditor.mvp.ui.frag.VideoEditorPlusFrag;
import app.selmera.mediaeditor.work.MediaEditorRoute;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$MediaEditor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // FRAGMENT routes return a fresh instance from navigation, which the caller attaches to its
    // own container; nothing here starts it.
    atlas.put("/MediaEditor/CameraPlusFrag", RouteMeta.build(RouteType.FRAGMENT, CameraPlusFrag.class, "/mediaeditor/cameraplusfrag", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/CameraSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CameraSettingActivity.class, "/mediaeditor/camerasettingactivity", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/CameraSettingPlusFrag", RouteMeta.build(RouteType.FRAGMENT, CameraSettingPlusFrag.class, "/mediaeditor/camerasettingplusfrag", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/HumVerificationPlusFrag", RouteMeta.build(RouteType.FRAGMENT, HumVerificationPlusFrag.class, "/mediaeditor/humverificationplusfrag", "mediaeditor", null, -1, Integer.MIN_VALUE));
    // This key spells HumanVerification in full, while the fragment key uses HumVerification. Each
    // key must be used exactly as registered.
    atlas.put("/MediaEditor/HumanVerificationActivity", RouteMeta.build(RouteType.ACTIVITY, HumanVerificationActivity.class, "/mediaeditor/humanverificationactivity", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/MediaCameraActivity", RouteMeta.build(RouteType.ACTIVITY, MediaCameraActivity.class, "/mediaeditor/mediacameraactivity", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/PhotoEditorActivity", RouteMeta.build(RouteType.ACTIVITY, PhotoEditorActivity.class, "/mediaeditor/photoeditoractivity", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/PhotoEditorPlusFrag", RouteMeta.build(RouteType.FRAGMENT, PhotoEditorPlusFrag.class, "/mediaeditor/photoeditorplusfrag", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/VideoEditorActivity", RouteMeta.build(RouteType.ACTIVITY, VideoEditorActivity.class, "/mediaeditor/videoeditoractivity", "mediaeditor", null, -1, Integer.MIN_VALUE));
    atlas.put("/MediaEditor/VideoEditorPlusFrag", RouteMeta.build(RouteType.FRAGMENT, VideoEditorPlusFrag.class, "/mediaeditor/videoeditorplusfrag", "mediaeditor", null, -1, Integer.MIN_VALUE));
    // This is the only PROVIDER here and resolves to a MediaEditorRoute instance. Its group string
    // is mediaeditor, all lower case, while the key prefix is MediaEditor.
    atlas.put("/MediaEditor/agency_media_editor", RouteMeta.build(RouteType.PROVIDER, MediaEditorRoute.class, "/mediaeditor/agency_media_editor", "mediaeditor", null, -1, Integer.MIN_VALUE));
  }
}
