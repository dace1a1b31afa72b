/*
 * Runs one worker thread that takes WebRTC I420 frames from a small queue, optionally mirrors
 * them, and hands each frame to the callback as YUV planes and as an ARGB int buffer. It can also
 * hand over a single bitmap capture after a set number of frames. addFrame is the producer, start
 * launches the consumer loop, and stop sets the flag and joins the worker. The queue object
 * doubles as the lock and wait/notify monitor shared by both sides. mirroredBuffer, argbBuffer and
 * frameCounter are touched only on the worker thread.
 */
package com.syralia.media.core;

import android.graphics.Bitmap;
import android.util.Log;

import com.syralia.ffmpeg.libnative.VideoConvertNative;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;

public class FrameFilterThread {

  FilterCallback callback;
  private volatile boolean stopped = false;
  private Thread filterThread;
  private Queue<FrameTask> taskQueue;
  private final String tag = FrameFilterThread.class.getSimpleName();
  private int cachedWidth;
  private int cachedHeight;
  private int cachedStrideY;
  private int cachedStrideU;
  private int cachedStrideV;
  private Bitmap captureBitmap;
  private Bitmap previewBitmap;
  private volatile boolean captureShot;
  private volatile boolean previewCapture;
  private int captureDelay;
  private JavaI420Buffer mirroredBuffer;
  private IntBuffer argbBuffer;
  private int cachedRotation;
  private int frameCounter = 0;

  /**
   * The queue is created here so addFrame can be called before start, but offerTask still refuses
   * frames once stopped is set.
   */
  public FrameFilterThread(FilterCallback filterCallback) {
    taskQueue = new LinkedList<>();
    callback = filterCallback;
  }

  /**
   * Ownership of frame passes to this class: if offerTask refuses it, it is released here;
   * otherwise the worker releases it after processing or on shutdown.
   */
  public void addFrame(VideoFrame.I420Buffer frame, long timestampNs, int rotation, float smoothDegree) {

    FrameTask task = new FrameTask();
    task.buffer = frame;
    task.rotation = rotation;
    task.timestampNs = timestampNs;
    task.smoothDegree = smoothDegree;
    if (!offerTask(task)) {
      task.buffer.release();
    }
  }

  /**
   * captureDelay is shared with setCaptureShot, so whichever of the two is called last sets the
   * delay.
   */
  public void setPreviewCapture(boolean preCapture, int delay) {
    previewCapture = preCapture;
    captureDelay = delay;
  }

  /**
   * Arms a one-shot capture; processTask clears the flag once the delay has passed.
   */
  public void setCaptureShot(boolean capture, int delay) {
    captureShot = capture;
    captureDelay = delay;
  }

  /**
   * Returns false when stopped or when two tasks are already waiting, leaving release of the
   * buffer to the caller.
   */
  private boolean offerTask(FrameTask task) {
    synchronized (taskQueue) {
      if (stopped) {
        return false;
      }

      // keep at most two pending frames, drop the rest
      if (taskQueue.size() > 1) {
        return false;
      }
      if (taskQueue.add(task)) {

        // Wakes the worker if it is inside its timed wait, so a new frame is not held for the full
        // timeout.
        taskQueue.notify();
        return true;
      }
      return false;

    }
  }


  public void start() {
    Log.d(tag, "FilterSubThread: start");

    stopped = false;

    filterThread = new Thread(new Runnable() {
      @Override
      public void run() {

        while (true) {

          FrameTask taskObject;
          synchronized (taskQueue) {
            if (taskQueue.isEmpty()) {
              try {
                // The 10 ms timeout also serves shutdown, because stop sets the flag without
                // notifying; the loop sees it on the next wakeup.
                taskQueue.wait(10);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
            // Checked under the lock before polling, so after stop no new task is taken and
            // anything queued is left for releaseQueuedTasks.
            if (stopped) {
              break;
            }

            taskObject = taskQueue.poll();
          }

          if (taskObject != null) {
            processTask(taskObject);
          }


          if (stopped) {
            break;
          }

        }

        Log.d(tag, "FilterSubThread: stop");
        // Cleanup runs on the worker itself after the loop, so the native smooth state and the
        // mirrored buffer are released on the thread that used them.
        releaseQueuedTasks();
        if (mirroredBuffer != null) {
          mirroredBuffer.release();
          mirroredBuffer = null;
        }
        VideoConvertNative.ltSmoothDestroy();
      }
    });

    filterThread.start();
  }

  private void releaseQueuedTasks() {
    synchronized (taskQueue) {
      while (!taskQueue.isEmpty()) {
        FrameTask task = taskQueue.poll();
        if (task == null) {
          break;
        }
        task.buffer.release();
      }
    }
  }

  /**
   * The planes given to the callbacks are only valid during each call, because the source frame is
   * released at the end and the mirrored buffer is overwritten by the next 270-degree frame.
   */
  private void processTask(FrameTask task) {
    final VideoFrame.I420Buffer frame = task.buffer;

    final int rotation = task.rotation;
    final long timeStampNs = task.timestampNs;
    final int width = frame.getWidth();
    final int height = frame.getHeight();
    ByteBuffer i420Y = frame.getDataY();
    ByteBuffer i420U = frame.getDataU();
    ByteBuffer i420V = frame.getDataV();
    int strideY = frame.getStrideY();
    int strideU = frame.getStrideU();
    int strideV = frame.getStrideV();
    // For rotation 270 the planes are mirrored into a reusable buffer and used from then on. The
    // source frame is left untouched and still released at the end. The buffer is reallocated
    // when the frame size changes.
    if (rotation == 270) {
      if (mirroredBuffer == null || mirroredBuffer.getWidth() != width || mirroredBuffer.getHeight() != height) {
        if (mirroredBuffer != null) {
          mirroredBuffer.release();
        }
        mirroredBuffer = JavaI420Buffer.allocate(width, height);
      }
      VideoConvertNative.ltI420BufferMirror(i420Y, strideY, i420U, strideU, i420V, strideV, mirroredBuffer.getDataY(), mirroredBuffer.getStrideY(), mirroredBuffer.getDataU(), mirroredBuffer.getStrideU(), mirroredBuffer.getDataV(), mirroredBuffer.getStrideV(), width, height);
      i420Y = mirroredBuffer.getDataY();
      i420U = mirroredBuffer.getDataU();
      i420V = mirroredBuffer.getDataV();
      strideY = mirroredBuffer.getStrideY();
      strideU = mirroredBuffer.getStrideU();
      strideV = mirroredBuffer.getStrideV();
    }

    if (captureShot) {
      // Counts processed frames while armed; with captureDelay 2 the counter reaches 3 on the
      // third frame, and that frame is captured.
      frameCounter ++;
      if (frameCounter > captureDelay) {
        captureShot = false;
        frameCounter = 0;
        Bitmap cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        VideoConvertNative.ltI420ToBitmap(i420Y, strideY, i420U, strideU, i420V, strideV, cropBitmap);
        callback.onCaptured(cropBitmap);
      }
    }


    if (callback != null) {
      callback.onYuvFrame(i420Y, strideY, i420U, strideU, i420V, strideV, width, height, timeStampNs, rotation);
    }
    if (argbBuffer == null || argbBuffer.capacity() != width * height) {
      // Sized from the frame, one int per pixel, reused until the size changes. For 640x480 that is
      // 307200 ints with a row stride of 640*4 = 2560 bytes.
      argbBuffer = IntBuffer.allocate(width * height);
    }
    // The row stride passed is width * 4 bytes, and the result is written into the IntBuffer's
    // backing array, so the buffer must be heap-allocated, as IntBuffer.allocate provides.
    VideoConvertNative.ltI420ByteBufferToRGBAIntBuffer(i420Y, strideY, i420U, strideU, i420V, strideV, argbBuffer.array(), width * 4, width, height);
    callback.onRgbaFrame(argbBuffer, width, height);
    // Released last, after every read of its planes, including the callbacks above.
    frame.release();
  }


  /**
   * Blocks until the worker exits. Requires start to have run, since filterThread is only set
   * there.
   */
  public void stop() {
    stopped = true;
    boolean interrupted = false;
    // join is retried until the thread is dead, and an interrupt seen on the way is restored
    // afterwards instead of being lost.
    while (filterThread.isAlive()) {
      try {
        filterThread.join();

      } catch (InterruptedException e) {
        interrupted = true;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Every method here is invoked on the worker thread.
   */
  public interface FilterCallback {

    void onYuvFrame(ByteBuffer y, int yStride, ByteBuffer u, int uStride, ByteBuffer v, int vStride, int width, int height, long timeStampNs, int rotation);

    void onFrameBitmap(Bitmap bitmap);

    void onCaptured(Bitmap bitmap);

    void onRgbaFrame(IntBuffer argb, int width, int height);
  }

  /**
   * One queued frame plus the metadata captured when addFrame was called.
   */
  private class FrameTask {
    VideoFrame.I420Buffer buffer;
    int rotation;
    long timestampNs;
    float smoothDegree;
  }
}
