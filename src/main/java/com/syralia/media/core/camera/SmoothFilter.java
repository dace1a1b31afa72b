/*
 * GPU filter that blends two input textures per pixel: where the original color passes a fixed RGB
 * test, it mixes toward the texture sampled as bilateral by smoothDegree, and it leaves other
 * pixels as they are. It then applies a log brightening curve to every pixel. The uniform location
 * is found in the MultiTextureCallback's onInit, and setSmoothDegree writes to it.
 */
package com.syralia.media.core.camera;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.x1_2;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class SmoothFilter extends MultiTextureFilter {

  /**
   * With smoothDegree d, the blend is (1-d)*origin + d*bilateral: 0 keeps the original and 1 gives
   * the bilateral sample. A pixel is blended only when r > 0.3725, g > 0.1568, b > 0.0784, r > b,
   * and both max-min and |r-g| exceed 0.0588. The final curve log(1+0.2c)/log(1.2) keeps 0 and 1
   * fixed and maps 0.5 to about 0.523.
   */
  private static final String FRAGMENT_SHADER = "" +
          "varying highp vec2 textureCoordinate;\n" +
          " varying highp vec2 textureCoordinate2;\n" +
          " varying highp vec2 textureCoordinate3;\n" +
          " \n" +
          " uniform sampler2D inputImageTexture;\n" +
          " uniform sampler2D inputImageTexture2;\n" +
          " uniform sampler2D inputImageTexture3;\n" +
          " uniform mediump float smoothDegree;\n" +
          " \n" +
          " void main()\n" +
          " {\n" +
          "     highp vec4 canny = texture2D(inputImageTexture, textureCoordinate);\n" +
          "     highp vec4 bilateral = texture2D(inputImageTexture2, textureCoordinate2);\n" +
          "     highp vec4 origin = texture2D(inputImageTexture3,textureCoordinate3);\n" +
          "     highp vec4 smooth;\n" +
          "     lowp float r = origin.r;\n" +
          "     lowp float g = origin.g;\n" +
          "     lowp float b = origin.b;\n" +
          "     if (r > 0.3725 && g > 0.1568 && b > 0.0784 && r > b && (max(max(r, g), b) - min(min(r, g), b)) > 0.0588 && abs(r-g) > 0.0588) {\n" +
          "         smooth = (1.0 - smoothDegree) * (origin - bilateral) + bilateral;\n" +
          "     }\n" +
          "     else {\n" +
          "         smooth = origin;\n" +
          "     }\n" +
          "     smooth.r = log(1.0 + 0.2 * smooth.r)/log(1.2);\n" +
          "     smooth.g = log(1.0 + 0.2 * smooth.g)/log(1.2);\n" +
          "     smooth.b = log(1.0 + 0.2 * smooth.b)/log(1.2);\n" +
          "     gl_FragColor = smooth;\n" +
          " }";
  jp.co.cyberagent.android.gpuimage.b_2 cropFilterA;
  jp.co.cyberagent.android.gpuimage.f_2 cropFilterB;
  jp.co.cyberagent.android.gpuimage.b_2 cropFilterC;
  jp.co.cyberagent.android.gpuimage.f_2 cropFilterD;
  /**
   * -1 until setFrameParams stores a real texture id.
   */
  int textureId = -1;


  private static final String TAG = "t";
  int inputWidth;
  int inputHeight;
  Rotation rotation;
  boolean flipHorizontal;
  boolean flipVertical;
  GPUImage.ScaleType scaleType;
  private int smoothDegreeLocation;


  public SmoothFilter() {
    super(FRAGMENT_SHADER);
    setCallback(new MultiTextureCallback() {
      @Override
      public void onInit() {
        // Runs when the program is initialized; setSmoothDegree sends its value to this location.
        smoothDegreeLocation = GLES20.glGetUniformLocation(getProgram(), "smoothDegree");
      }

      @Override
      public void onBeforeDraw() {
        int currentTextureId = textureId;
      }

      @Override
      public void onFrameDrawn(int textureId, int width, int height) {
      }

      @Override
      public void onDestroy() {
      }
    });
  }

  /**
   * Stores the input texture and its geometry, and always sets the scale type to CENTER_CROP
   * whatever the caller uses.
   */
  public void setFrameParams(int textureId, int width, int height, Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
    this.textureId = textureId;
    this.inputWidth = width;
    this.inputHeight = height;
    this.rotation = rotation;
    this.flipHorizontal = flipHorizontal;
    this.flipVertical = flipVertical;
    this.scaleType = GPUImage.ScaleType.CENTER_CROP;
  }


  public void setFrameParamsWithScale(int textureId, int width, int height, Rotation rotation, boolean flipHorizontal, boolean flipVertical, GPUImage.ScaleType scaleType) {
  }

  public void setEdgeFilter(x1_2 edgeDetectionFilter) {
  }

  /**
   * Expects a value from 0 to 1; BeautyFilterGroup divides its 0 to 100 input by 100 before
   * calling. The location and value are passed to F.
   */
  public void setSmoothDegree(float degree) {
    Log.d(TAG, "setSmoothDegree: value = " + degree);
    F(smoothDegreeLocation, degree);
  }
}
