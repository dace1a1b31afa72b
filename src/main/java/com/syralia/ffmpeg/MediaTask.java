package com.syralia.ffmpeg;

/**
 * One editing job on a video file, run by TaskScheduler: run() does the work through ffmpeg and
 * tells the listener how it ended. A result of zero or more is success; a failure is a negative
 * ErrorCodes value.
 */
public abstract class MediaTask implements Runnable {

    /** How a task ended; called on the scheduler's thread. */
    public interface TaskListener {
        void onTaskDone();

        void onTaskError(int err);
    }

    protected final String inputPath;
    protected final String outputPath;
    /** Milliseconds into the input; a negative end means up to the end of the input. */
    protected int startTime = 0;
    protected int endTime = -1;
    private TaskListener taskListener;

    protected MediaTask(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setRange(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    /** Does the work and returns its result code. */
    protected abstract int process();

    /** Runs the task on the calling thread, tells the listener, and returns the result code. */
    public int execute() {
        int result = process();
        if (taskListener != null) {
            if (result < 0) {
                taskListener.onTaskError(result);
            } else {
                taskListener.onTaskDone();
            }
        }
        return result;
    }

    @Override
    public void run() {
        execute();
    }
}
