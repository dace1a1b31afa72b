/*
 * Stand-in for the sharpen filter of the GPUImage fork the tree was written against, a c0_2
 * filter so that the fork's filter group can hold it: the served GPUImageSharpenFilter's shaders,
 * with the sharpness S sets (-4 to 4, 0 leaves the picture as it is). Members keep the names their
 * callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class e extends c0_2 {

    private float sharpness;
    private int sharpnessLocation;
    private int imageWidthFactorLocation;
    private int imageHeightFactorLocation;

    public e() {
        super(GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        imageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        imageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        S(sharpness);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        F(imageWidthFactorLocation, 1.0f / width);
        F(imageHeightFactorLocation, 1.0f / height);
    }

    /** Sets the sharpness. */
    public void S(float sharpness) {
        this.sharpness = sharpness;
        F(sharpnessLocation, sharpness);
    }
}
