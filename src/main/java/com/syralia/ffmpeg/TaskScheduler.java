package com.syralia.ffmpeg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs MediaTasks one after another on a single worker thread, so two edits never write at once.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "media-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the calling thread and returns its result code. */
    public int execute(MediaTask task) {
        return task.execute();
    }

    /** Queues the task; its listener hears the result. Returns 0 once queued. */
    public int submit(MediaTask task) {
        worker.execute(task);
        return 0;
    }
}
