/*
 * Stand-in for ProgressManager's ProgressListener (me.jessyan:progressmanager is not served by
 * Maven Central): told the progress of a request registered by URL, or its failure.
 */
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {
    void onProgress(ProgressInfo progressInfo);

    void onError(long id, Exception e);
}
