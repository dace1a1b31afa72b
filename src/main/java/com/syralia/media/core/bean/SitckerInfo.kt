/*
 * Holds one sticker's kind, size, scaled size, rotation, position, source path, flip flag and
 * start and end times, plus the video and parent container sizes it is laid out against.
 */
package com.syralia.media.core.bean

data class SitckerInfo(
  var type: Int = 0,
  var width: Int = 0,
  var height: Int = 0,
  var scaleWidth: Int = 0,
  var scaleHeight: Int = 0,
  var rotate: Int = 0,
  var x: Int = 0,
  var y: Int = 0,
  var source: String = "", // 贴纸的路径
  var videoPlayerWidth: Int = 720,    // 视频的实际宽度
  var videoPlayerHeight: Int = 1280,   // 视频的实际高度
  var videoDisplayWidth:Int = 720,    // 视频的播放宽度
  var videoDisplayHeight: Int = 1280,   // 视频播放的高度
  var parentWidth:Int = 720,    // 视频在屏幕上绘制的父容器宽度
  var parentHeight:Int = 1280,   // 视频在屏幕上绘制的父容器高度
  var startTime:Float = 0f,   // 贴纸的开始时间
  var endTime:Float = 0f,     // 贴纸的结束时间
  var isFlip: Boolean = false, // 贴纸是否翻转
) {
  /**
   * type defaults to 0, which equals TYPE_PNG.
   */
  companion object {
    const val TYPE_PNG = 0
    const val TYPE_JPG = 1
    const val TYPE_GIF = 2
    const val TYPE_AVG = 3
  }
}
