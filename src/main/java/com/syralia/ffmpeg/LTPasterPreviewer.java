package com.syralia.ffmpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.syralia.ffmpeg.model.UserLayerUiParam;
import com.syralia.ffmpeg.paster.BasePaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the pasters of an LTPasterManager into a width x height frame for a given time: each
 * paster shows from its start to its end time (seconds), at its place in the player, scaled to
 * the frame, turned by its rotation and mirrored when hFlip is set. GIF pasters show their first
 * frame.
 */
public class LTPasterPreviewer {

    private final LTPasterManager pasterManager;
    private final int width;
    private final int height;
    private final int videoRotate;
    private final List<BasePaster> pasters = new ArrayList<>();
    private final List<Bitmap> images = new ArrayList<>();
    private Bitmap frame;

    public LTPasterPreviewer(LTPasterManager pasterManager, int width, int height, int videoRotate) {
        this.pasterManager = pasterManager;
        this.width = width;
        this.height = height;
        this.videoRotate = videoRotate;
    }

    /** Loads the paster images; returns 0, or -1 when the frame size is not positive. */
    public int prepare() {
        if (width <= 0 || height <= 0) {
            return -1;
        }
        pasters.addAll(pasterManager.getPngPasters());
        pasters.addAll(pasterManager.getGifPasters());
        for (BasePaster paster : pasters) {
            images.add(paster.sourcePath == null ? null : BitmapFactory.decodeFile(paster.sourcePath));
        }
        frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return 0;
    }

    /** The pasters showing at ptsMs, over a transparent frame. */
    public Bitmap getFrameBitmap(long ptsMs) {
        if (frame == null) {
            return null;
        }
        frame.eraseColor(0);
        Canvas canvas = new Canvas(frame);
        float seconds = ptsMs / 1000f;
        for (int i = 0; i < pasters.size(); i++) {
            UserLayerUiParam ui = pasters.get(i).uiParam;
            Bitmap image = images.get(i);
            if (ui == null || image == null || seconds < ui.pasterLayerStartTime || seconds > ui.pasterLayerEndTime) {
                continue;
            }
            int playerWidth = ui.videoPlayerWidth > 0 ? ui.videoPlayerWidth : width;
            int playerHeight = ui.videoPlayerHeight > 0 ? ui.videoPlayerHeight : height;
            // At 90 or 270 the decoded frame is stored sideways, so the player's axes swap.
            boolean sideways = videoRotate == 90 || videoRotate == 270;
            float scaleX = (sideways ? height : width) / (float) playerWidth;
            float scaleY = (sideways ? width : height) / (float) playerHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(ui.pasterLayerWidth * scaleX / image.getWidth() * (ui.hFlip ? -1 : 1),
                    ui.pasterLayerHeight * scaleY / image.getHeight());
            if (ui.hFlip) {
                matrix.postTranslate(ui.pasterLayerWidth * scaleX, 0);
            }
            matrix.postRotate(ui.pasterLayerRotate, ui.pasterLayerWidth * scaleX / 2f, ui.pasterLayerHeight * scaleY / 2f);
            matrix.postTranslate(ui.videoPlayerPasterLayerX * scaleX, ui.videoPlayerPasterLayerY * scaleY);
            canvas.drawBitmap(image, matrix, null);
        }
        return frame;
    }

    public void release() {
        for (Bitmap image : images) {
            if (image != null) {
                image.recycle();
            }
        }
        images.clear();
        pasters.clear();
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
    }
}
