package app.selmera.geometry;

/**
 * Where one tab title sits in its navigator: the title view's edges, and the edges of its content
 * (the text) inside them, in pixels of the title container.
 */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
