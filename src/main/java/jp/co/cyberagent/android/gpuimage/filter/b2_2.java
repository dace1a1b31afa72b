/*
 * Supplies a pulsing "ghost" overlay filter as a vertex and fragment shader pair. The pair matches
 * either a regular 2D texture or an external OES texture. Both fragment shaders compute the same
 * thing from the Time uniform. Each 0.7 time units, progress runs from 0 to 1, alpha falls from
 * 0.4 to 0, and zoom grows from 1.0 to 1.8. A zoomed copy of the image, sampled toward the centre,
 * is blended over the original. This class only picks shader sources; it sets no uniforms itself.
 */
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Worked example: Time = 1.05 gives mod 0.35, so progress 0.5, alpha 0.2 and scale 1.4. A texel at
 * x = 0.9 then samples weakX = 0.5 + 0.4 / 1.4 ≈ 0.786, and the output is 0.8 × original + 0.2 ×
 * zoomed. At each multiple of 0.7, progress is 0 and scale is 1. The zoomed sample then equals the
 * original, so the frame shows no visible overlay at that instant, even though alpha is at its
 * peak.
 */
public class b2_2 extends p1_2 {
    // fragment shader sampling a sampler2D texture
    private static final String SHADER_2D = "precision highp float;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "//时间戳\n" +
            "uniform float Time;\n" +
            "\n" +
            "void main (void) {\n" +
            "    //一次灵魂出窍效果的时长\n" +
            "    float duration = 0.7;\n" +
            "    //透明度上限值\n" +
            "    float maxAlpha = 0.4;\n" +
            "    //图片放大的上限\n" +
            "    float maxScale = 1.8;\n" +
            "    \n" +
            "    //当前进度（时间戳与时长使用mod取模）,再除以时长 得到【0， 1】，即百分比\n" +
            "    float progress = mod(Time, duration) / duration; // 0~1\n" +
            "    //当前透明度 【0.4， 0】\n" +
            "    float alpha = maxAlpha * (1.0 - progress);\n" +
            "    //当前缩放比例 【1.0， 1.8】\n" +
            "    float scale = 1.0 + (maxScale - 1.0) * progress;\n" +
            "    \n" +
            "    //获取放大后的纹理坐标\n" +
            "    //将顶点坐标对应的纹理坐标的x/y值到中心点的距离，缩小一定的比例，仅仅只是改变了纹理坐标，而保持顶点坐标不变，从而达到拉伸效果\n" +
            "    float weakX = 0.5 + (textureCoordinate.x - 0.5) / scale;\n" +
            "    float weakY = 0.5 + (textureCoordinate.y - 0.5) / scale;\n" +
            "    vec2 weakTextureCoords = vec2(weakX, weakY);\n" +
            "    \n" +
            "  //获取当前像素点纹理坐标，放大后的纹理坐标  \n" +
            "    vec4 weakMask = texture2D(inputImageTexture, weakTextureCoords);\n" +
            "    \n" +
            "    vec4 mask = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    //2、颜色混合 内建函数mix / 混合方程式\n" +
            "       gl_FragColor = mask * (1.0 - alpha) + weakMask * alpha;\n" +
            "}";
    // fragment shader sampling an external OES texture
    private static final String SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision highp float;\n"
            + "\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "varying vec2 textureCoordinate;\n"
            + "//时间戳\n"
            + "uniform float Time;\n"
            + "\n"
            + "void main (void) {\n"
            + "    //一次灵魂出窍效果的时长\n"
            + "    float duration = 0.7;\n"
            + "    //透明度上限值\n"
            + "    float maxAlpha = 0.4;\n"
            + "    //图片放大的上限\n"
            + "    float maxScale = 1.8;\n"
            + "    \n"
            + "    //当前进度（时间戳与时长使用mod取模）,再除以时长 得到【0， 1】，即百分比\n"
            + "    float progress = mod(Time, duration) / duration; // 0~1\n"
            + "    //当前透明度 【0.4， 0】\n"
            + "    float alpha = maxAlpha * (1.0 - progress);\n"
            + "    //当前缩放比例 【1.0， 1.8】\n"
            + "    float scale = 1.0 + (maxScale - 1.0) * progress;\n"
            + "    \n"
            + "    //获取放大后的纹理坐标\n"
            + "    //将顶点坐标对应的纹理坐标的x/y值到中心点的距离，缩小一定的比例，仅仅只是改变了纹理坐标，而保持顶点坐标不变，从而达到拉伸效果\n"
            + "    float weakX = 0.5 + (textureCoordinate.x - 0.5) / scale;\n"
            + "    float weakY = 0.5 + (textureCoordinate.y - 0.5) / scale;\n"
            + "    vec2 weakTextureCoords = vec2(weakX, weakY);\n"
            + "    \n"
            + "  //获取当前像素点纹理坐标，放大后的纹理坐标  \n"
            + "    vec4 weakMask = texture2D(inputImageTexture, weakTextureCoords);\n"
            + "    \n"
            + "    vec4 mask = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    //2、颜色混合 内建函数mix / 混合方程式\n"
            + "       gl_FragColor = mask * (1.0 - alpha) + weakMask * alpha;\n"
            + "}";

    /**
     * Defaults to the sampler2D variant.
     */
    public b2_2() {
        this(false);
    }
    
    /**
     * Passing a mismatched flag elsewhere would pair a samplerExternalOES shader with a 2D
     * texture, or the reverse.
     */
    public b2_2(boolean useOesTexture) {
        // The one flag goes to q2_2.S, to getFragmentShader and to the superclass, so the shader
        // pair and the texture type always match.
        super(q2_2.S(useOesTexture), getFragmentShader(useOesTexture), useOesTexture);
    }

    // Picks the fragment shader matching the texture type.
    private static String getFragmentShader(boolean useOesTexture) {
        // The OES source must start with the GL_OES_EGL_image_external directive before
        // samplerExternalOES can be declared. This is the variant for external textures such as
        // SurfaceTexture frames.
        if (useOesTexture) {
            return SHADER_OES;
        } else {
            // Same arithmetic as the OES source, differing only in the sampler type.
            return SHADER_2D;
        }
    }

}
