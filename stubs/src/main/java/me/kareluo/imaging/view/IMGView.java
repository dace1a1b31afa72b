/*
 * Stand-in for IMGEditor (kareluo, customized fork; not served). The real view is a whole image
 * editor (doodle, mosaic and clip drawn on the picture); this one shows the picture, turns it in
 * clip mode, keeps the mode, pen colour and mosaic width it is given, hosts text and image stickers
 * (at most u image stickers), records stickers and frames as undo steps, undoes them in reverse
 * order and renders itself to a bitmap.
 */
package me.kareluo.imaging.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralia.media.core.bean.IMGStickerData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import listener.StickerEventListener;
import listener.UndoListener;
import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.core.sticker.a_2;
import me.kareluo.imaging.core.sticker.e;

public class IMGView extends FrameLayout implements e.a_2 {

    /** The most image stickers (types 1 and 2) the picture takes. */
    public int u = 9;

    private final ImageView image;
    private final List<Object> steps = new ArrayList<>();
    private IMGMode mode = IMGMode.NONE;
    private int penColor = Color.RED;
    private float mosaicWidth;
    private int inputHintText;
    private float clipStartRotation;
    private boolean framed;
    private String filterPath;
    private UndoListener undoListener;
    private StickerEventListener stickerListener;

    public IMGView(Context context) {
        this(context, null, 0);
    }

    public IMGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        image.setRotation(0);
        for (Object step : steps) {
            if (step instanceof View) removeView((View) step);
        }
        steps.clear();
        notifyUndoState();
    }

    public void setMode(IMGMode mode) {
        if (mode == IMGMode.CLIP && this.mode != IMGMode.CLIP) clipStartRotation = image.getRotation();
        this.mode = mode;
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setMosaicWidth(float width) {
        mosaicWidth = width;
    }

    public float getMosaicWidth() {
        return mosaicWidth;
    }

    public void setInputHintText(int textRes) {
        inputHintText = textRes;
    }

    public void setOnUndoListener(UndoListener listener) {
        undoListener = listener;
    }

    public void setOnStickerListener(StickerEventListener listener) {
        stickerListener = listener;
    }

    /** Turns the picture by the given degrees (clip mode). */
    public void B(int degrees) {
        image.setRotation(image.getRotation() + degrees);
    }

    /** Cancels the clip: the picture turns back to where clip mode began. */
    public void v() {
        image.setRotation(clipStartRotation);
        mode = IMGMode.NONE;
    }

    /** Keeps the clip. */
    public void z(boolean framed) {
        this.framed = framed;
        mode = IMGMode.NONE;
    }

    /** Resets the clip. */
    public void a0() {
        image.setRotation(0);
    }

    /** A frame now lies over the picture. */
    public void c0() {
        framed = true;
    }

    /** No frame lies over the picture. */
    public void d0() {
        framed = false;
    }

    /** Records an applied frame as an undo step. */
    public void l(Object frame) {
        steps.add(frame);
        notifyUndoState();
    }

    /** Drops a frame's undo step. */
    public void Y(Object frame) {
        steps.remove(frame);
        notifyUndoState();
    }

    /** The pen colour, mosaic size and filter that the chosen style sets. */
    public void k0(int color, int radius, String filterPath) {
        penColor = color;
        mosaicWidth = 2f * radius;
        this.filterPath = filterPath;
    }

    /** Undoes the newest step; false when there is none. */
    public boolean h0() {
        if (steps.isEmpty()) return false;
        Object step = steps.remove(steps.size() - 1);
        if (step instanceof IMGStickerView) removeView((View) step);
        if (undoListener != null) undoListener.onUndo(step);
        notifyUndoState();
        return true;
    }

    /** Whether anything was edited. */
    public boolean F() {
        return !steps.isEmpty() || image.getRotation() % 360 != 0;
    }

    /** Dismisses every shown sticker. */
    public void Z() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IMGStickerView) ((IMGStickerView) child).dismiss();
        }
    }

    /** Leaves any edit mode, before saving. */
    public void x() {
        mode = IMGMode.NONE;
    }

    /** The edited picture: this view drawn to a bitmap (the bare picture before layout). */
    public Bitmap b0() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            Drawable drawable = image.getDrawable();
            return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Adds a text sticker (type 0). */
    public IMGStickerView s(String text, int color, int gravity, float x, float y, IMGStickerData data) {
        TextSticker sticker = new TextSticker(getContext());
        IMGStickerView added = add(sticker, 0, x, y, data);
        sticker.text.setText(text);
        sticker.text.setTextColor(color);
        sticker.text.setGravity(gravity);
        return added;
    }

    /** Adds text drawn as a picture (type 3). */
    public IMGStickerView q(Object source, float x, float y, IMGStickerData data) {
        return o(source, 3, x, y, data);
    }

    /** Adds a picture sticker from a file (type 1). */
    public IMGStickerView p(Object path, float x, float y) {
        return o(path, 1, x, y, null);
    }

    /** Adds a picture sticker of the given type; image stickers past u are refused. */
    public IMGStickerView o(Object source, int type, float x, float y, IMGStickerData data) {
        ImageSticker sticker = new ImageSticker(getContext());
        IMGStickerView added = add(sticker, type, x, y, data);
        if (added != null) sticker.load(source);
        return added;
    }

    private IMGStickerView add(IMGStickerView sticker, int type, float x, float y, IMGStickerData data) {
        if ((type == 1 || type == 2) && imageStickers() >= u) {
            if (stickerListener != null) stickerListener.onStickerLimitReached(1);
            return null;
        }
        sticker.x = type;
        sticker.setStickerData(data);
        sticker.setOnStickerListener(stickerListener);
        sticker.e(this);
        boolean placed = x != Float.MAX_VALUE && y != Float.MAX_VALUE;
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                placed ? Gravity.TOP | Gravity.START : Gravity.CENTER));
        if (placed) {
            sticker.setX(x);
            sticker.setY(y);
        }
        steps.add(sticker);
        notifyUndoState();
        sticker.show();
        return sticker;
    }

    private int imageStickers() {
        int count = 0;
        for (Object step : steps) {
            if (step instanceof IMGStickerView) {
                int type = ((IMGStickerView) step).x;
                if (type == 1 || type == 2) count++;
            }
        }
        return count;
    }

    private void notifyUndoState() {
        if (undoListener != null) undoListener.onUndoStateChanged(steps.isEmpty());
    }

    /** One sticker is shown at a time. */
    @Override
    public <V extends View & a_2> void a(V v) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != v && child instanceof IMGStickerView) ((IMGStickerView) child).dismiss();
        }
    }

    @Override
    public <V extends View & a_2> boolean b(V v) {
        v.d(this);
        removeView(v);
        steps.remove(v);
        notifyUndoState();
        return true;
    }

    @Override
    public <V extends View & a_2> void onDismiss(V v) {
    }

    private static final class TextSticker extends IMGStickerView {
        TextView text;

        TextSticker(Context context) {
            super(context);
        }

        @Override
        protected View n(Context context) {
            text = new TextView(context);
            return text;
        }
    }

    private static final class ImageSticker extends IMGStickerView {
        ImageView picture;

        ImageSticker(Context context) {
            super(context);
        }

        @Override
        protected View n(Context context) {
            picture = new ImageView(context);
            return picture;
        }

        void load(Object source) {
            if (source instanceof Bitmap) {
                picture.setImageBitmap((Bitmap) source);
            } else if (source instanceof Uri) {
                picture.setImageURI((Uri) source);
            } else if (source instanceof File || source instanceof String) {
                picture.setImageBitmap(BitmapFactory.decodeFile(source.toString()));
            }
        }
    }
}
