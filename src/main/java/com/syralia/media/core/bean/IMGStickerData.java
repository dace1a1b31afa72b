/*
 * Mutable holder for a sticker's appearance: source, scale, rotation, flip, text, color, gravity,
 * size and format, each read and written through plain getters and setters with no validation.
 */
package com.syralia.media.core.bean;

import android.view.Gravity;

public class IMGStickerData {
    /**
     * Typed as Object, so any kind of source can be stored and callers must cast it back.
     */
    private Object source;
    private float scale = 1f;
    private float rotate = 0f;
    private boolean isFlip = false;
    private String text = "";
    /**
     * Starts at -1, which as an ARGB int has every bit set.
     */
    private int color = -1;
    private int gravity = Gravity.CENTER_HORIZONTAL;
    /**
     * Width and height start at 0 until a caller sets them.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Default file suffix, kept with its leading dot.
     */
    private String format = ".png";

    public IMGStickerData(){
    }

    public int getColor() {
        return color;
    }

    public String getFormat() {
        return format;
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public float getRotate() {
        return rotate;
    }

    public float getScale() {
        return scale;
    }

    public Object getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
