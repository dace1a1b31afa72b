package com.syralia.media.core.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Draws its input with texture coordinates mirrored horizontally, vertically or both. The setters
 * only record the choice and raise a flag. The coordinate buffer is rebuilt during the next draw
 * in onDrawArraysPre, which then points the texture-coordinate attribute at it and so replaces the
 * coordinates passed to onDraw.
 */
public class FlipFilter extends GPUImageFilter {
    private String TAG = FlipFilter.class.getSimpleName();

    private boolean hFlip;
    private boolean vFlip;
    /**
     * Volatile so that a change made from another thread is seen by the draw. The draw clears it
     * before rebuilding, so a setter running during the rebuild forces another rebuild next time.
     */
    private volatile boolean needUpdateFlip = true;
    private FloatBuffer textureBuffer;

    public void setHFlip(boolean hFlip) {
        Log.d(TAG, "setHFlip: " + hFlip);
        this.hFlip = hFlip;
        this.needUpdateFlip = true;
    }

    public void setVFlip(boolean vFlip) {
        Log.d(TAG, "setVFlip: " + vFlip);
        this.vFlip = vFlip;
        this.needUpdateFlip = true;
    }

    @Override
    protected void onDrawArraysPre() {
        // Built on the first draw and rebuilt after a setter runs. The buffer is direct, four bytes
        // per float, in native order, so GL can read it.
        if (needUpdateFlip) {
            needUpdateFlip = false;
            // Eight floats, one u,v pair per corner, so the direct buffer takes 32 bytes.
            float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, hFlip, vFlip);
            textureBuffer = ByteBuffer.allocateDirect(textureCords.length * 4)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            textureBuffer.put(textureCords).position(0);
            Log.d(TAG, "onDrawArraysPre: needUpdateFlip");
        }
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
    }
}
