/*
 * Stand-in for the Sobel edge filter of the GPUImage fork the tree was written against, a c0_2
 * filter so that the fork's filter group can hold it: the served GPUImage's 3x3 sampling and Sobel
 * shaders in one pass, one texel apart, on the picture's red channel (the served filter turns the
 * picture grey first). Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class x1_2 extends c0_2 {

    private int texelWidthLocation;
    private int texelHeightLocation;

    public x1_2() {
        super(GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
                GPUImageSobelEdgeDetectionFilter.SOBEL_EDGE_DETECTION);
    }

    @Override
    public void onInit() {
        super.onInit();
        texelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeight");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        F(texelWidthLocation, 1.0f / width);
        F(texelHeightLocation, 1.0f / height);
    }
}
