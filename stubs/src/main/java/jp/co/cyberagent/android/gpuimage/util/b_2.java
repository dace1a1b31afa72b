/*
 * Stand-in for a value helper of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): a percentage of a filter's range. Members keep the names
 * their callers use.
 */
package jp.co.cyberagent.android.gpuimage.util;

public class b_2 {

    /** percentage (0 to 100) of the way from start to end: 50 of 1..5 is 3. */
    public static float a(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }
}
