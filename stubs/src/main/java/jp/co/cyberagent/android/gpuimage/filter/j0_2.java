/*
 * Stand-in for the brightness filter that the GPUImage fork's brightness and saturation group puts
 * first (its brightness setter reads that filter as a b_2). Members keep the names their callers
 * use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class j0_2 extends b_2 {
}
