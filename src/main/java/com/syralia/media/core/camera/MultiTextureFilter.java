package com.syralia.media.core.camera;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.k2_2;

/**
 * A filter whose shader reads the input texture and, as inputImageTexture2 and
 * inputImageTexture3, the bitmap given with setBitmap. The callback hears when the program is
 * built, before and after each draw, and when the filter is destroyed.
 */
public class MultiTextureFilter extends k2_2 {

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "varying vec2 textureCoordinate3;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "    textureCoordinate3 = inputTextureCoordinate2.xy;\n"
            + "}";

    public interface MultiTextureCallback {
        void onInit();

        void onBeforeDraw();

        void onFrameDrawn(int textureId, int width, int height);

        void onDestroy();
    }

    private MultiTextureCallback callback;
    private int uniformTexture3;

    public MultiTextureFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    public void setCallback(MultiTextureCallback callback) {
        this.callback = callback;
    }

    public void setBitmap(Bitmap bitmap) {
        c0(bitmap);
    }

    @Override
    public void onInit() {
        super.onInit();
        uniformTexture3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        if (callback != null) callback.onInit();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The bitmap's texture is bound to unit 3 by the two-input filter.
        GLES20.glUniform1i(uniformTexture3, 3);
        if (callback != null) callback.onBeforeDraw();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (callback != null) callback.onFrameDrawn(textureId, getOutputWidth(), getOutputHeight());
    }

    @Override
    public void onDestroy() {
        if (callback != null) callback.onDestroy();
        super.onDestroy();
    }
}
