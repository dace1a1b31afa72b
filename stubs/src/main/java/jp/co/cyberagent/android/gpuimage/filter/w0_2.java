/*
 * Stand-in for the colour lookup filter of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class): the second texture is a 512x512 lookup table of 8x8
 * tiles, and intensity mixes the looked-up colour with the original. A disabled filter has
 * intensity 0. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.opengl.GLES20;

public class w0_2 extends k2_2 {

    private static final String LOOKUP_FRAGMENT = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float intensity;\n"
            + "void main() {\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blueColor = textureColor.b * 63.0;\n"
            + "    highp vec2 quad1;\n"
            + "    quad1.y = floor(floor(blueColor) / 8.0);\n"
            + "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
            + "    highp vec2 quad2;\n"
            + "    quad2.y = floor(ceil(blueColor) / 8.0);\n"
            + "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
            + "    highp vec2 texPos1;\n"
            + "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    highp vec2 texPos2;\n"
            + "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n"
            + "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n"
            + "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n"
            + "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n"
            + "}";

    private int intensityLocation;
    private float intensity = 1.0f;
    private boolean disabled;

    public w0_2() {
        this(false);
    }

    /** Starts disabled when true. */
    public w0_2(boolean startDisabled) {
        super(LOOKUP_FRAGMENT);
        this.disabled = startDisabled;
    }

    @Override
    public void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        d(disabled);
    }

    /** With true the table is not applied. */
    public void d(boolean disable) {
        disabled = disable;
        runOnDraw(() -> GLES20.glUniform1f(intensityLocation, disabled ? 0f : intensity));
    }
}
