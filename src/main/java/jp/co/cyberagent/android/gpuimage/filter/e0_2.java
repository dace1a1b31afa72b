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
    protected static final int VERTEX_COUNT = GPUImageRenderer.CUBE.length / 2;
    // scale types accepted by setScaleType
    public static final int SCALE_TYPE_IGNORE_ROTATION = 0;
    public static final int SCALE_TYPE_FOLLOW_ROTATION = 1;
    // output size
    protected int outputWidth;
    protected int outputHeight;
    // size of the current bitmap
    protected int bitmapWidth;
    protected int bitmapHeight;
    // texture coordinates used when drawing
    protected FloatBuffer textureCoordinates;
    protected int cropOffset;
    // rotation mode
    protected int rotationMode = 0;
    /**
     * A 1×1 placeholder, used when no bitmap is given.
     */
    private final Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // scale type
    protected int scaleType = SCALE_TYPE_IGNORE_ROTATION;
    /**
     * Private and never changed here, so onInitialized always loads the placeholder.
     */
    private boolean loadPlaceholderOnInit = true;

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
            bitmap = placeholder;
        }
        super.c0(bitmap);
        if (bitmap.isRecycled()) {
            return;
        }
        // Coordinates are recomputed only when the size differs from the stored one or none has
        // been stored yet.
        if (!(bitmapWidth > 0 && bitmapHeight > 0 && bitmapWidth == bitmap.getWidth()
                && bitmapHeight == bitmap.getHeight())) {

            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            setRotationMode(rotationMode);
        }

    }

    @Override
    public void d(boolean apply) {
        if (apply) {
            c0(placeholder);
        }
    }

    protected void updateTextureCoordinates(boolean isInverse) {
        // A copy: the coordinates are changed below, and the library may hand back its own array.
        final float[] textureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL,
                G, F).clone();

        if (!isInverse) {
            // Needs bitmapWidth > 0. Example: outputWidth=1080, bitmapWidth=1080,
            // bitmapHeight=1920, cropOffset=120 gives ratio 1920, fill 0.46875 and fit 0.53125.
            float ratio = outputWidth * 1.0f * bitmapHeight / bitmapWidth;
            final float fill = (ratio - cropOffset) / 2 / ratio;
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

        textureCoordinates = jp.co.cyberagent.android.gpuimage.util.a_2.a.a(textureCoords);
    }

    /**
     * 多余裁切或缺少部分值
     */
    public void setCropOffset(int offset) {
        // Takes effect on the next setRotationMode call.
        this.cropOffset = offset;
    }

    public void setRotationMode(int rotationMode) {
        this.rotationMode = rotationMode;
        // modes 0 and 2 keep the uncropped texture coordinates
        updateTextureCoordinates(rotationMode == 0 || rotationMode == 2);
    }

    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        setRotationMode(rotationMode);
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        //SCALE_TYPE_IGNORE_ROTATION 总是忽略目前的旋转状态
        if (scaleType == SCALE_TYPE_IGNORE_ROTATION) {
            // setRotationMode also stores 1 in rotationMode, so a later type other than
            // SCALE_TYPE_IGNORE_ROTATION keeps mode 1.
            setRotationMode(1);
        } else {
            setRotationMode(rotationMode);
        }
    }

    protected void drawOverlay(FloatBuffer vertexBuffer) {
        // Falls back to the vertex buffer when no texture coordinates have been computed.
        FloatBuffer texBuffer = textureCoordinates != null ? textureCoordinates : vertexBuffer;
        // 准备顶点坐标数据
        ((Buffer) texBuffer).position(0);
        // Rewound because the attribute pointer reads from the buffer's current position.
        glVertexAttribPointer(Z(), 2, GL_FLOAT, false, 0, texBuffer);

        // 启用顶点数组
        glEnableVertexAttribArray(Z());
        glDrawArrays(GL_TRIANGLE_STRIP, 0, VERTEX_COUNT);
    }

    @Override
    protected void r(int textureId, FloatBuffer vertexBuffer) {
        super.r(textureId, vertexBuffer);
        // Clears with the current clear color before drawing.
        glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawOverlay(vertexBuffer);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        d(loadPlaceholderOnInit);
    }
}
