package app.selmera.base.view;

import androidx.annotation.ColorRes;

import app.selmera.base.R;

/**
 * A toolbar colour style: a background and a text colour, both colour resources. The attribute
 * base_style of ToolbarView indexes styles(); AUTO is what a toolbar shows once its page scrolls.
 */
public class SlidingPanel {

    /** White bar, dark text. */
    public static final SlidingPanel LIGHT = new SlidingPanel(R.color.base_main_white, R.color.base_text_333333);
    /** Black bar, white text. */
    public static final SlidingPanel DARK = new SlidingPanel(R.color.base_main_black, R.color.white);
    /** No bar, white text over the page's header. */
    public static final SlidingPanel NONE = new SlidingPanel(R.color.base_transparent, R.color.white);
    /** The scrolled state: white bar, dark text. */
    public static final SlidingPanel AUTO = new SlidingPanel(R.color.base_main_white, R.color.base_text_333333);

    private static final SlidingPanel[] STYLES = {LIGHT, DARK, NONE};

    @ColorRes
    public final int backgroundColor;
    @ColorRes
    public final int textColor;

    public SlidingPanel(@ColorRes int backgroundColor, @ColorRes int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /** The styles base_style picks from, by index. */
    public static SlidingPanel[] styles() {
        return STYLES;
    }
}
