package media.repository;

import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import com.syralia.media.ui.FrameRecorder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The media screens' page controller (MediaManager registers it): each step the user takes
 * through the picker, camera, editors and video album goes to the app's analytics as an event;
 * the effects recorded in an edited video are sent once they are committed, and a video album
 * reports its id when it is confirmed or applied.
 */
public class MediaLogger implements FrameRecorder {

    /** "classId:id" of each effect used in the video being edited, in the order first used. */
    private final Set<String> effects = new LinkedHashSet<>();
    /** The video album being made, or null. */
    private String albumId;

    private static void track(String eventId) {
        UmengAnalysisHelper.trackEvent(BaseApplication.getContext(), eventId);
    }

    private static void track(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        UmengAnalysisHelper.trackEventWithMap(BaseApplication.getContext(), eventId, map);
    }

    @Override
    public void onOpenMedia() {
        track("media_open");
    }

    @Override
    public void onSelectionChanged() {
        track("media_album_select");
    }

    @Override
    public void onCameraReady() {
        track("media_camera_show");
    }

    @Override
    public void record(long classId, long id) {
        effects.add(classId + ":" + id);
    }

    @Override
    public void commit() {
        if (!effects.isEmpty()) {
            track("media_effects_used", "effects", TextUtils.join(",", effects));
        }
        effects.clear();
    }

    @Override
    public void start() {
        albumId = null;
        track("media_video_album_start");
    }

    @Override
    public void stop() {
        albumId = null;
        track("media_video_album_stop");
    }

    @Override
    public void bindId(String id) {
        albumId = id;
    }

    @Override
    public void onPreviewBack() {
        track("media_video_album_back");
    }

    @Override
    public void onPreviewConfirm() {
        track("media_video_album_confirm", "id", String.valueOf(albumId));
    }

    @Override
    public void onEffectApplied(String id) {
        albumId = id;
        track("media_video_album_apply", "id", String.valueOf(id));
    }

    @Override
    public void onFilterClicked() {
        track("media_filter_click");
    }

    @Override
    public void onFilterShow() {
        track("media_filter_show");
    }

    @Override
    public void onStickerClicked() {
        track("media_sticker_click");
    }

    @Override
    public void onStickerShown() {
        track("media_sticker_show");
    }

    @Override
    public void onPhotoFrameClicked() {
        track("media_photo_frame_click");
    }

    @Override
    public void onDoodleClicked() {
        track("media_doodle_click");
    }

    @Override
    public void onMosaicClicked() {
        track("media_mosaic_click");
    }

    @Override
    public void onClipClicked() {
        track("media_clip_click");
    }

    @Override
    public void onClipUndo() {
        track("media_clip_undo");
    }

    @Override
    public void onBeautyClicked() {
        track("media_beauty_click");
    }

    @Override
    public void onBeautyShow() {
        track("media_beauty_show");
    }

    @Override
    public void onEditFinish() {
        track("media_edit_finish");
    }
}
