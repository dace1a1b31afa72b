/*
 * Stand-in for a texture helper of the GPUImage fork the tree was written against (the served
 * GPUImage 2.1.0 loads RGBA pictures only): one plane of bytes (luminance, or luminance-alpha for
 * interleaved chroma) into a texture. Members keep the names their callers use.
 */
package jp.co.cyberagent.android.gpuimage.util;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class d_2 {

    /**
     * Uploads width x height texels of the given format from the buffer into texture, creating
     * it when texture is -1; returns the texture.
     */
    public static int a(ByteBuffer data, int width, int height, int texture, int format) {
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (texture == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        }
        return texture;
    }
}
