package listener;

import android.view.MotionEvent;

import com.syralia.media.core.bean.IMGStickerData;

import me.kareluo.imaging.core.c_2;
import me.kareluo.imaging.view.IMGStickerView;

/**
 * What the image editor's stickers and their hosts report: each listener takes the events it
 * needs, the rest do nothing.
 */
public interface StickerEventListener {

    default void onStickerAdded(IMGStickerView view, IMGStickerData data) {
    }

    default void onStickerLimitReached(int code) {
    }

    default void onStickerEvent(int code) {
    }

    default void onStickerDown(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerUp(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerMove(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerMoved(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerTouched(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerReordered(IMGStickerView view, MotionEvent event) {
    }

    default void onStickerFocus(IMGStickerView view) {
    }

    default void onStickerRelease(IMGStickerView view) {
    }

    default void onStickerSelected(IMGStickerView view) {
    }

    default void onStickerDeselected(IMGStickerView view) {
    }

    default void onStickerEdit(IMGStickerView view, c_2 text) {
    }

    default void onStickerTextChanged(IMGStickerView view, c_2 text) {
    }

    default void onStickerDataChanged(IMGStickerView view, IMGStickerData data) {
    }
}
