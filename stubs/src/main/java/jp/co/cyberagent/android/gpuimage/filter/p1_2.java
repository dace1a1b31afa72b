/*
 * Stand-in for the time-driven effect filter of the GPUImage fork the tree was written against
 * (the served GPUImage 2.1.0 has no such class): its fragment shader reads the float uniform Time,
 * in seconds, from the frame time given with D(ms), or from the clock since the first draw when
 * none is given. On its own it pulses the picture's scale. Members keep the names their callers
 * use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;
import android.os.SystemClock;

public class p1_2 extends q2_2 {

    private static final String PULSE_BODY = ""
            + "varying vec2 textureCoordinate;\n"
            + "uniform float Time;\n"
            + "void main() {\n"
            + "    float duration = 0.6;\n"
            + "    float maxAmplitude = 0.3;\n"
            + "    float progress = mod(Time, duration) / duration;\n"
            + "    float scale = 1.0 + maxAmplitude * abs(sin(progress * 3.14159265));\n"
            + "    vec2 coordinate = vec2(0.5, 0.5) + (textureCoordinate - vec2(0.5, 0.5)) / scale;\n"
            + "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n"
            + "}";

    private int timeLocation;
    private long startMs = -1;
    private long pausedAtMs = -1;
    private int timeSource;

    public p1_2() {
        this(false);
    }

    public p1_2(boolean useOesTexture) {
        this(S(useOesTexture), fragment(useOesTexture, PULSE_BODY), useOesTexture);
    }

    public p1_2(String vertexShader, String fragmentShader, boolean useOesTexture) {
        super(vertexShader, fragmentShader, useOesTexture);
    }

    /** The fragment shader with the sampler of the input texture's kind. */
    protected static String fragment(boolean useOesTexture, String body) {
        if (useOesTexture) {
            return "#extension GL_OES_EGL_image_external : require\n"
                    + "precision highp float;\n"
                    + "uniform samplerExternalOES inputImageTexture;\n" + body;
        }
        return "precision highp float;\nuniform sampler2D inputImageTexture;\n" + body;
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "Time");
    }

    /** Seconds since the start of the effect. */
    protected float time() {
        if (m >= 0 || timeSource == 1) {
            return Math.max(m, 0) / 1000f;
        }
        long now = pausedAtMs >= 0 ? pausedAtMs : SystemClock.uptimeMillis();
        if (startMs < 0) {
            startMs = now;
        }
        return (now - startMs) / 1000f;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(timeLocation, time());
    }

    /** Where Time comes from: 0 the clock since the first draw (preview), 1 the frame times given with D (export). */
    public void Y(int source) {
        timeSource = source;
    }

    /** Pauses the clock: Time stands still until U. */
    @Override
    public void T() {
        if (pausedAtMs < 0) {
            pausedAtMs = SystemClock.uptimeMillis();
        }
    }

    /** Resumes the clock where T stopped it. */
    @Override
    public void U() {
        if (pausedAtMs >= 0) {
            if (startMs >= 0) {
                startMs += SystemClock.uptimeMillis() - pausedAtMs;
            }
            pausedAtMs = -1;
        }
    }
}
