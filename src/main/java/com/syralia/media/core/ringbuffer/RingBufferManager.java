package com.syralia.media.core.ringbuffer;

import java.util.ArrayDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of frame buffers handed between a producer (the camera) and one worker thread.
 * A push copies a frame into a free buffer and queues it; the worker takes the oldest queued
 * frame and gives its buffer back with recycleFrame. When every buffer is queued or in use, a
 * push is refused and the frame is dropped, so a slow worker never makes the camera wait.
 */
public abstract class RingBufferManager<F extends RingBufferManager.Frame> {

    /** One buffered frame: its size, timestamp and rotation. */
    public static class Frame {
        protected int width;
        protected int height;
        protected long timestamp;
        protected int rotation;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getRotation() {
            return rotation;
        }

        public int getRotate() {
            return rotation;
        }
    }

    protected final int width;
    protected final int height;
    private final ArrayDeque<F> free = new ArrayDeque<>();
    private final ArrayDeque<F> filled = new ArrayDeque<>();
    private String name = getClass().getSimpleName();
    private ExecutorService worker;

    protected RingBufferManager(int capacity, int width, int height) {
        this.width = width;
        this.height = height;
        for (int i = 0; i < capacity; i++) {
            free.add(createFrame(width, height));
        }
    }

    protected abstract F createFrame(int width, int height);

    /** A free buffer to fill, or null when the pool is exhausted. */
    protected synchronized F obtainFrame() {
        return free.poll();
    }

    /** Queues a filled buffer for the worker. */
    protected synchronized void queueFrame(F frame, long timestamp, int rotation) {
        frame.timestamp = timestamp;
        frame.rotation = rotation;
        filled.add(frame);
    }

    /** The oldest queued frame, or null when none is queued. */
    public synchronized Frame takeFrame() {
        return filled.poll();
    }

    public Frame popFrame() {
        return takeFrame();
    }

    /** Gives a taken frame's buffer back to the pool. */
    public synchronized void recycleFrame(Frame frame) {
        if (frame != null) {
            @SuppressWarnings("unchecked")
            F f = (F) frame;
            free.add(f);
        }
    }

    public synchronized int getQueuedCount() {
        return filled.size();
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Starts the worker thread under [name]; post starts it on first use otherwise. */
    public synchronized void startThread(String name) {
        setName(name);
        if (worker == null) {
            final String threadName = this.name;
            worker = Executors.newSingleThreadExecutor(r -> new Thread(r, threadName));
        }
    }

    /** Runs [task] on the worker thread, after the tasks posted before it. */
    public synchronized void post(Runnable task) {
        if (worker == null) {
            startThread(name);
        }
        worker.execute(task);
    }

    /** Stops the worker thread once the tasks already posted have run. */
    public synchronized void release() {
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }
}
