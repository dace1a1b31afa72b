/*
 * Stand-in for the base filter of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 has no such class): a GPUImageFilter whose shaders can still be set after
 * construction, that knows the frame time and its place in a filter group. It compiles its own
 * program, so it overrides the served class's lifecycle, drawing and getters. Members the served
 * class lacks keep the names their callers use; F and G queue a uniform as the served setFloat and
 * setFloatArray do, but without their init step (see F).
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class c0_2 extends GPUImageFilter {

    private final LinkedList<Runnable> pending = new LinkedList<>();
    private String vertexShader;
    private String fragmentShader;
    private int program;
    private int attribPosition;
    private int attribTextureCoordinate;
    private int uniformTexture;
    private int outputWidth;
    private int outputHeight;
    private boolean initialized;

    /** The group flag a filter group hands to each of its filters. */
    protected boolean n;
    /** The filter's index in the group that draws it. */
    protected int index;
    /** Presentation time of the frame being drawn, in the unit its caller gives (D). */
    protected long m = -1;

    public c0_2() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public c0_2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** Reads a shader from the app's assets. */
    public static String z(Context context, String assetPath) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return convertStreamToString(in);
        }
    }

    /** Sets the vertex shader; it takes effect at the next init. */
    public void R(String shader) {
        if (shader != null) {
            vertexShader = shader;
        }
    }

    /** Sets the fragment shader; it takes effect at the next init. */
    public void K(String shader) {
        if (shader != null) {
            fragmentShader = shader;
        }
    }

    /** Inits the program once. */
    @Override
    public void ifNeedInit() {
        if (!initialized) {
            onInit();
            onInitialized();
        }
    }

    @Override
    public void onInit() {
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    @Override
    public void onInitialized() {
    }

    /**
     * Frees the program; ifNeedInit() builds it again. The served destroy() is final and frees
     * only the served class's own program and flag, so this filter's are freed here.
     */
    public void c() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        onDrawArraysPre();
        r(textureId, textureBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Just before the quad is drawn: uniforms and extra textures. */
    @Override
    protected void onDrawArraysPre() {
    }

    /** After onDrawArraysPre(), with the input texture bound, for filters that draw extra geometry. */
    protected void r(int textureId, FloatBuffer textureBuffer) {
    }

    /** Runs the tasks queued for the GL thread. */
    @Override
    protected void runPendingOnDrawTasks() {
        synchronized (pending) {
            while (!pending.isEmpty()) {
                pending.removeFirst().run();
            }
        }
    }

    /** Queues a task for the GL thread, run at the next draw. */
    @Override
    protected void runOnDraw(Runnable task) {
        synchronized (pending) {
            pending.addLast(task);
        }
    }

    public void D(long pts) {
        this.m = pts;
    }

    public void O(boolean flag) {
        n = flag;
    }

    /**
     * The fork's on/off switch, which each subclass that has one reads its own way (w0_2: true
     * leaves the lookup off; c2_2: true clears the overlay); the base filter draws the same either
     * way.
     */
    public void d(boolean flag) {
    }

    /** The fork's second switch (EffectFilterManager calls it on the time effects); the base filter draws the same either way. */
    public void E(boolean flag) {
    }

    public void L(int index) {
        this.index = index;
    }

    /**
     * Queues glUniform1f for the next draw. Unlike the served setFloat it does not init the filter
     * first, so a filter drawn while freed (after c()) is still skipped.
     */
    protected void F(final int location, final float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    /** As F, with glUniform1fv (the served setFloatArray, without its init step). */
    protected void G(final int location, final float[] values) {
        runOnDraw(() -> GLES20.glUniform1fv(location, values.length, FloatBuffer.wrap(values)));
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public int getProgram() {
        return program;
    }

    @Override
    public int getAttribPosition() {
        return attribPosition;
    }

    @Override
    public int getAttribTextureCoordinate() {
        return attribTextureCoordinate;
    }

    @Override
    public int getUniformTexture() {
        return uniformTexture;
    }

    @Override
    public int getOutputWidth() {
        return outputWidth;
    }

    @Override
    public int getOutputHeight() {
        return outputHeight;
    }
}
