/*
 * Converts a touch point in a view into a focus rectangle that spans FOCUS_SIZE on each side of
 * the point, clamped either to the -1000..1000 space or to a region's width and height. For a
 * portrait view, x and y and the view's width and height are swapped first, so the mapping uses
 * landscape orientation.
 */
package com.syralia.media.core.camera;

import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class FocusRectUtil {
    /**
     * Half the side of the rectangle: 300 each way gives 600 units before clamping, in whichever
     * coordinate space the method uses.
     */
    private static final int FOCUS_SIZE = 300;

    public static Rect createFocusRect(float x, float y, int viewWidth, int viewHeight) { // 根据触摸点在该view中的比例，计算-1000~1000坐标系中的对焦区矩形
        if (viewWidth < viewHeight) { // 保持预览宽高为正确的对焦方向
            float j = y; // 交换x,y地位，同时进行镜像处理，点的位置还是对的
            y = viewWidth - (int) x;
            x = j;
            int i = viewHeight;
            viewHeight = viewWidth;
            viewWidth = i;
        }
        // Example for a 1000x500 view touched at (750, 250): x maps to 750/1000*2000-1000 = 500,
        // so left 200 and right 800; y maps to 0, so top -300 and bottom 300. Near an edge the
        // clamp shrinks the rectangle, so a center of 900 gives a right edge of 1000.
        int left = clampToRange((int) (x / viewWidth * 2000 - 1000) - FOCUS_SIZE, -1000, 1000);
        int top = clampToRange((int) (y / viewHeight * 2000 - 1000) - FOCUS_SIZE, -1000, 1000);
        int right = clampToRange((int) (x / viewWidth * 2000 - 1000) + FOCUS_SIZE, -1000, 1000);
        int bottom = clampToRange((int) (y / viewHeight * 2000 - 1000) + FOCUS_SIZE, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Rect createFocusRectInRegion(float x, float y, int viewWidth, int viewHeight, Rect
            region) { // 根据触摸点在该view中的比例，计算region范围内的对焦区矩形
        if (viewWidth < viewHeight) { // 保持预览宽高为正确的对焦方向
            float j = y; // 交换x,y地位，同时进行镜像处理，点的位置还是对的
            y = viewWidth - (int) x;
            x = j;
            int i = viewHeight;
            viewHeight = viewWidth;
            viewWidth = i;
        }
        // Results run from 0 to the region's width and height and are not offset by region.left or
        // region.top, so they are relative to the region's own origin.
        int left = clampToRange((int) (x / viewWidth * region.width()) - FOCUS_SIZE, 0, region.width());
        int top = clampToRange((int) (y / viewHeight * region.height()) - FOCUS_SIZE, 0, region.height());
        int right = clampToRange((int) (x / viewWidth * region.width()) + FOCUS_SIZE, 0, region.width());
        int bottom = clampToRange((int) (y / viewHeight * region.height()) + FOCUS_SIZE, 0, region.height());

        return new Rect(left, top, right, bottom);
    }

    /**
     * max is tested first, so when min is greater than max the result is max.
     */
    private static int clampToRange(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

}
