/*
 * Stand-in for ProgressManager's body.ProgressInfo (me.jessyan:progressmanager is not served by
 * Maven Central): how far one request body has been written.
 */
package me.jessyan.progressmanager.body;

public class ProgressInfo {
    private final long id;
    private long currentBytes;
    private final long contentLength;

    public ProgressInfo(long id, long contentLength) {
        this.id = id;
        this.contentLength = contentLength;
    }



    public void update(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    /** Whole percent written, 0 to 100; 0 while the length is unknown. */
    public int getPercent() {
        if (contentLength <= 0) {
            return 0;
        }
        return (int) (currentBytes * 100 / contentLength);
    }
}
