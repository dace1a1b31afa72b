/*
 * Stand-in for the image holder of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): a filter and the bitmap it is drawn over, which f_2 draws
 * off screen. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class b_2 {

    /** The full-screen quad, as a triangle strip. */
    public static final float[] P = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private c0_2 filter;
    private Bitmap image;
    private boolean recycleImage;
    private int texture = OpenGlUtils.NO_TEXTURE;
    private final FloatBuffer cubeBuffer = buffer(P);
    private final FloatBuffer textureBuffer = buffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, false));

    public b_2(c0_2 filter) {
        this.filter = filter;
    }

    public void P(c0_2 filter) {
        this.filter = filter;
    }

    /** Turns and flips the picture as it is drawn. */
    public void V(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        textureBuffer.put(TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical)).position(0);
    }

    /** Pixels read back from the drawn frame, with their row and pixel strides in bytes. */
    public static class k_2 {
        public ByteBuffer a;
        public int b;
        public int c;
    }

    /** The picture to draw next; with recycle it is freed once uploaded. */
    public synchronized void S(Bitmap bitmap, boolean recycle) {
        image = bitmap;
        recycleImage = recycle;
    }

    c0_2 filter() {
        return filter;
    }

    /** Uploads a waiting picture and draws it through the filter at width x height. */
    synchronized void draw(int width, int height) {
        if (filter == null) {
            return;
        }
        if (image != null && !image.isRecycled()) {
            texture = OpenGlUtils.loadTexture(image, texture, false);
            if (recycleImage) {
                image.recycle();
            }
            image = null;
        }
        filter.ifNeedInit();
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        filter.onDraw(texture, cubeBuffer, textureBuffer);
    }

    void release() {
        if (texture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = OpenGlUtils.NO_TEXTURE;
        }
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
