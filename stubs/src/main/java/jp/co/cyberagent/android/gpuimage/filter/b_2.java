/*
 * Stand-in for the brightness filter of the GPUImage fork the tree was written against, a c0_2
 * filter so that the fork's filter group can hold it: the served GPUImageBrightnessFilter's shader,
 * with the brightness S sets (-1 to 1, 0 leaves the picture as it is). Members keep the names their
 * callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class b_2 extends c0_2 {

    private float brightness;
    private int brightnessLocation;

    public b_2() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        S(brightness);
    }

    /** Sets the brightness. */
    public void S(float brightness) {
        this.brightness = brightness;
        F(brightnessLocation, brightness);
    }
}
