package jp.co.cyberagent.android.gpuimage.filter;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class e0_2 extends c2_2 {
    // number of vertices drawn as a triangle strip
    protected static final int U = GPUImageRenderer.CUBE.length / 2;
    // scale types accepted by l0
    public static final int V = 0;
    public static final int W = 1;
    // output size
    protected int N;
    protected int O;
    // size of the current bitmap
    protected int P;
    protected int Q;
    // texture coordinates used when drawing
    protected FloatBuffer M;
    protected int R;
    // rotation mode
    protected int K = 0;
    /**
     * A 1×1 placeholder, used when no bitmap is given.
     */
    private final Bitmap L = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // scale type
    protected int S = V;
    /**
     * Private and never changed here, so w always loads the placeholder.
     */
    private boolean T = true;

    public e0_2() {
        this(false);
    }

    public e0_2(String bitmapPath) {
        super(bitmapPath);
    }

    public e0_2(boolean init) {
        super(init);
    }

    @Override
    public void c0(Bitmap bitmap) {
        // A null bitmap falls back to the 1×1 placeholder.
        if (bitmap == null) {
            bitmap = L;
        }
        super.c0(bitmap);
        if (bitmap.isRecycled()) {
            return;
        }
        // Coordinates are recomputed only when the size differs from the stored one or none has
        // been stored yet.
        if (!(P > 0 && Q > 0 && P == bitmap.getWidth()
                && Q == bitmap.getHeight())) {

            P = bitmap.getWidth();
            Q = bitmap.getHeight();
            j0(K);
        }

    }

    @Override
    public void d(boolean apply) {
        if (apply) {
            c0(L);
        }
    }

    protected void h0(boolean isInverse) {
        // A copy: the coordinates are changed below, and the library may hand back its own array.
        final float[] textureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL,
                G, F).clone();

        if (!isInverse) {
            // Needs P > 0. Example: N=1080, P=1080, Q=1920, R=120 gives ratio 1920, fill 0.46875
            // and fit 0.53125.
            float ratio = N * 1.0f * Q / P;
            final float fill = (ratio - R) / 2 / ratio;
            final float fit = 1 - fill;

            // Only the second component of each vertex changes; F swaps which vertex pair gets
            // fill.
            if (F) {
                // y
                textureCoords[1] = fill;
                textureCoords[3] = fill;

                textureCoords[5] = fit;
                textureCoords[7] = fit;
            } else {
                textureCoords[1] = fit;
                textureCoords[3] = fit;

                textureCoords[5] = fill;
                textureCoords[7] = fill;
            }
        }

        M = jp.co.cyberagent.android.gpuimage.util.a_2.a.a(textureCoords);
    }

    /**
     * 多余裁切或缺少部分值
     */
    public void i0(int offset) {
        // Takes effect on the next j0 call.
        this.R = offset;
    }

    public void j0(int rotationMode) {
        this.K = rotationMode;
        // modes 0 and 2 keep the uncropped texture coordinates
        h0(rotationMode == 0 || rotationMode == 2);
    }

    public void k0(int width, int height) {
        this.N = width;
        this.O = height;
        j0(K);
    }

    public void l0(int scaleType) {
        this.S = scaleType;
        //V 总是忽略目前的旋转状态
        if (scaleType == V) {
            // j0 also stores 1 in K, so a later non-V type keeps mode 1.
            j0(1);
        } else {
            j0(K);
        }
    }

    protected void m0(FloatBuffer vertexBuffer) {
        // Falls back to the vertex buffer when no texture coordinates have been computed.
        FloatBuffer texBuffer = M != null ? M : vertexBuffer;
        // 准备顶点坐标数据
        ((Buffer) texBuffer).position(0);
        // Rewound because the attribute pointer reads from the buffer's current position.
        glVertexAttribPointer(Z(), 2, GL_FLOAT, false, 0, texBuffer);

        // 启用顶点数组
        glEnableVertexAttribArray(Z());
        glDrawArrays(GL_TRIANGLE_STRIP, 0, U);
    }

    @Override
    protected void r(int textureId, FloatBuffer vertexBuffer) {
        super.r(textureId, vertexBuffer);
        // Clears with the current clear color before drawing.
        glClear(GLES20.GL_COLOR_BUFFER_BIT);
        m0(vertexBuffer);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        d(T);
    }
}
