/*
 * Stand-in for the saturation filter of the GPUImage fork the tree was written against, a c0_2
 * filter so that the fork's filter group can hold it: the served GPUImageSaturationFilter's shader,
 * with the saturation W sets (0 grey to 2, 1 leaves the picture as it is). Members keep the names
 * their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class y1_2 extends c0_2 {

    private float saturation = 1.0f;
    private int saturationLocation;

    public y1_2() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        W(saturation);
    }

    /** Sets the saturation. */
    public void W(float saturation) {
        this.saturation = saturation;
        F(saturationLocation, saturation);
    }
}
