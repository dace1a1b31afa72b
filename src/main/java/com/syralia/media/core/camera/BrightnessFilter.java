/*
 * GPUImage filter that brightens an image with a logarithmic curve controlled by one float
 * uniform. The value is stored first and sent to the shader after initialization. The uniform
 * location is looked up in onInit, so setBrightnessValue only reaches the shader once the program
 * exists.
 */
package com.syralia.media.core.camera;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.c0_2;

public class BrightnessFilter extends c0_2 {
    /**
     * Filled in onInit; until then it keeps its default of 0.
     */
    private int brightnessLocation;
    private float brightness;

    /**
     * Default of 1 makes the shader pass colors through unchanged.
     */
    public BrightnessFilter() {
        this(1f);
    }

    /**
     * Stores the value and passes the uniform location and value to F; onInitialized calls this
     * again with the stored value.
     */
    public void setBrightnessValue(final float brightness) {
        this.brightness = brightness;
        F(brightnessLocation, brightness);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Needs the program created by super.onInit(), so this lookup has to come after that call.
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    /**
     * Re-sends the stored brightness after super.onInitialized(), so a value set in the constructor
     * or earlier still reaches the shader.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightnessValue(brightness);
    }

    /**
     * At or below 1 the color is returned as is. Above 1, each channel becomes
     * log(c*(b-1)+1)/log(b), which keeps 0 and 1 fixed and lifts the values in between: with b=2,
     * c=0.5 gives log(1.5)/log(2), about 0.585. Alpha is not changed.
     */
    public static final String BRIGHTNESS_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform lowp float brightness;\n" +
            " \n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     if(brightness <= 1.0){\n" +
            "       gl_FragColor = textureColor;\n" +
            "       return;\n" +
            "     }\n" +
            "     lowp float a = log(brightness);\n" +
            "      textureColor.r = log(textureColor.r * (brightness - 1.0) + 1.0) / a;\n" +
            "     textureColor.g = log(textureColor.g * (brightness - 1.0) + 1.0) / a;\n" +
            "     textureColor.b = log(textureColor.b * (brightness - 1.0) + 1.0) / a;\n" +
            "     gl_FragColor = textureColor;\n" +
            " }";

    public BrightnessFilter(final float brightness) {
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", BRIGHTNESS_SHADER);
        // Only stored here; it reaches the shader when onInitialized() calls setBrightnessValue.
        this.brightness = brightness;
    }

}
