/*
 * Stand-in for IMGEditor (kareluo, customized fork; not served): the text of a text sticker, its
 * colour and its gravity.
 */
package me.kareluo.imaging.core;

import android.view.Gravity;

public class c_2 {

    private final String text;
    private final int color;
    private int gravity = Gravity.CENTER_HORIZONTAL;

    public c_2(String text, int color) {
        this.text = text;
        this.color = color;
    }

    /** The text. */
    public String c() {
        return text;
    }

    /** The colour. */
    public int a() {
        return color;
    }

    /** The gravity. */
    public int b() {
        return gravity;
    }

    public void g(int gravity) {
        this.gravity = gravity;
    }
}
