/*
 * Stand-in for the shake effect filter of the GPUImage fork the tree was written against (the
 * served GPUImage 2.1.0 has no such class): each beat the picture zooms in a little and its red
 * and blue parts split apart, then settle. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class s1_2 extends p1_2 {

    private static final String SHAKE_BODY = ""
            + "varying vec2 textureCoordinate;\n"
            + "uniform float Time;\n"
            + "void main() {\n"
            + "    float duration = 0.7;\n"
            + "    float progress = mod(Time, duration) / duration;\n"
            + "    vec2 offset = vec2(0.02, 0.02) * progress;\n"
            + "    float scale = 1.0 + 0.1 * progress;\n"
            + "    vec2 coordinate = vec2(0.5, 0.5) + (textureCoordinate - vec2(0.5, 0.5)) / scale;\n"
            + "    vec4 maskR = texture2D(inputImageTexture, coordinate + offset);\n"
            + "    vec4 maskB = texture2D(inputImageTexture, coordinate - offset);\n"
            + "    vec4 mask = texture2D(inputImageTexture, coordinate);\n"
            + "    gl_FragColor = vec4(maskR.r, mask.g, maskB.b, mask.a);\n"
            + "}";

    public s1_2() {
        this(false);
    }

    public s1_2(boolean useOesTexture) {
        super(S(useOesTexture), fragment(useOesTexture, SHAKE_BODY), useOesTexture);
    }
}
