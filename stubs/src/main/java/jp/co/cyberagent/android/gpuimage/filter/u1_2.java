/*
 * Stand-in for the flash-white effect filter of the GPUImage fork the tree was written against
 * (the served GPUImage 2.1.0 has no such class): the picture fades to white and back once a
 * beat. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class u1_2 extends p1_2 {

    private static final String FLASH_BODY = ""
            + "varying vec2 textureCoordinate;\n"
            + "uniform float Time;\n"
            + "void main() {\n"
            + "    float duration = 0.6;\n"
            + "    float progress = mod(Time, duration) / duration;\n"
            + "    float amount = abs(sin(progress * 3.14159265));\n"
            + "    vec4 mask = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = mix(mask, vec4(1.0, 1.0, 1.0, 1.0), amount);\n"
            + "}";

    public u1_2() {
        this(false);
    }

    public u1_2(boolean useOesTexture) {
        super(S(useOesTexture), fragment(useOesTexture, FLASH_BODY), useOesTexture);
    }
}
