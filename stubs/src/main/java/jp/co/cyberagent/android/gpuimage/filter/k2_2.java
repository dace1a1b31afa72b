/*
 * Stand-in for the two-input filter of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): a q2_2 filter that also samples a bitmap as a second texture
 * (inputImageTexture2), with its own rotation and flips. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class k2_2 extends q2_2 {

    public static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    private int attribTextureCoordinate2;
    private int uniformTexture2;
    private int texture2 = OpenGlUtils.NO_TEXTURE;
    private FloatBuffer texture2Coordinates;
    private Bitmap bitmap;

    /** Whether the second texture is flipped vertically / horizontally. */
    public boolean F;
    public boolean G;

    public k2_2(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public k2_2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader, false);
        f0(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        attribTextureCoordinate2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        uniformTexture2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (bitmap != null && !bitmap.isRecycled()) {
            c0(bitmap);
        }
    }

    /** The second texture's coordinate attribute. */
    public int Z() {
        return attribTextureCoordinate2;
    }

    /** The second texture, or -1 before a bitmap is uploaded. */
    public int a0() {
        return texture2;
    }

    /** Uploads the bitmap as the second texture at the next draw. */
    public void c0(Bitmap bitmap) {
        d0(bitmap, false);
    }

    /** As c0; with recycle the bitmap is freed once it is uploaded. */
    public void d0(final Bitmap bitmap, final boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = recycle ? null : bitmap;
        runOnDraw(() -> {
            if (bitmap.isRecycled()) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            texture2 = OpenGlUtils.loadTexture(bitmap, texture2, false);
            if (recycle) {
                bitmap.recycle();
            }
        });
    }

    public void f0(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        G = flipHorizontal;
        F = flipVertical;
        float[] coordinates = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        texture2Coordinates = ByteBuffer.allocateDirect(coordinates.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texture2Coordinates.put(coordinates).position(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (texture2 != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture2}, 0);
            texture2 = OpenGlUtils.NO_TEXTURE;
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(uniformTexture2, 3);
        texture2Coordinates.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, texture2Coordinates);
    }
}
