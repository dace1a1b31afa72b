/*
 * Stand-in for IMGEditor (kareluo, customized fork; not served): a sticker view that shows the
 * content view its subclass makes, keeps its sticker data and its type code (x), is dragged by
 * touch, and tells its host and listener when it is shown, dismissed, removed, moved or tapped.
 */
package me.kareluo.imaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syralia.media.core.bean.IMGStickerData;

import java.util.ArrayList;
import java.util.List;

import listener.StickerEventListener;
import me.kareluo.imaging.core.c_2;
import me.kareluo.imaging.core.sticker.a_2;
import me.kareluo.imaging.core.sticker.e;

public abstract class IMGStickerView extends FrameLayout implements a_2 {

    /** The padding around the content, in pixels; a host keeps this much of a sticker inside. */
    public static final int G = 26;

    /** The sticker's type code, set by the host that adds it. */
    public int x;

    private final List<e.a_2> callbacks = new ArrayList<>();
    private IMGStickerData stickerData;
    private StickerEventListener listener;
    private View content;
    private boolean showing;
    private boolean hasTitle = true;
    private String titleContent;
    private int titleStartIcon;
    private int titleBgRes;
    private int showType;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean shownBeforeTouch;

    public IMGStickerView(Context context) {
        this(context, null, 0);
    }

    public IMGStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(G, G, G, G);
    }

    /** Makes the content view; called once, when the sticker gets its data or is attached. */
    protected abstract View n(Context context);

    private void ensureContent() {
        if (content == null) {
            content = n(getContext());
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureContent();
    }

    public void setStickerData(IMGStickerData data) {
        m(data);
        ensureContent();
    }

    /** Takes the sticker's data. */
    public void m(IMGStickerData data) {
        stickerData = data;
        if (listener != null && data != null) {
            listener.onStickerDataChanged(this, data);
        }
    }

    public IMGStickerData getStickerData() {
        return stickerData;
    }

    public void setOnStickerListener(StickerEventListener listener) {
        this.listener = listener;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public int getTitleStartIcon() {
        return titleStartIcon;
    }

    public void setTitleStartIcon(int titleStartIcon) {
        this.titleStartIcon = titleStartIcon;
    }

    public int getTitleBgRes() {
        return titleBgRes;
    }

    public void setTitleBgRes(int titleBgRes) {
        this.titleBgRes = titleBgRes;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setFlip(boolean flip) {
        ensureContent();
        content.setScaleX(flip ? -1f : 1f);
    }

    public float getContentX() {
        return getX() + (content == null ? 0 : content.getLeft());
    }

    public float getContentY() {
        return getY() + (content == null ? 0 : content.getTop());
    }

    @Override
    public boolean show() {
        if (showing) return false;
        showing = true;
        for (e.a_2 callback : new ArrayList<>(callbacks)) callback.a(this);
        if (listener != null) listener.onStickerSelected(this);
        return true;
    }

    @Override
    public boolean dismiss() {
        if (!showing) return false;
        showing = false;
        for (e.a_2 callback : new ArrayList<>(callbacks)) callback.onDismiss(this);
        if (listener != null) listener.onStickerDeselected(this);
        return true;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean remove() {
        boolean removed = false;
        for (e.a_2 callback : new ArrayList<>(callbacks)) removed |= callback.b(this);
        return removed;
    }

    @Override
    public void e(e.a_2 callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void d(e.a_2 callback) {
        callbacks.remove(callback);
    }

    /** Dragging moves the sticker; a tap on a shown sticker asks to edit its text. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                shownBeforeTouch = showing;
                show();
                if (listener != null) {
                    listener.onStickerDown(this, event);
                    listener.onStickerTouched(this, event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (dx != 0 || dy != 0) {
                    moved = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    if (listener != null) {
                        listener.onStickerMove(this, event);
                        listener.onStickerMoved(this, event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStickerUp(this, event);
                    if (!moved && shownBeforeTouch) {
                        listener.onStickerEdit(this, stickerData == null ? null
                                : new c_2(stickerData.getText(), stickerData.getColor()));
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
