/*
 * Callback contract for one download: progress as finished and total counts, failure with the
 * download's info and exception, success, and pause, removal, start and waiting events.
 */
package download.task;

import com.dcloud.android.downloader.domain.DownloadInfo;
import com.dcloud.android.downloader.exception.DownloadException;

public interface DownloadListener2 {

    void onDownloading(long finished,long total);

    void onDownloadFailed(DownloadInfo downloadInfo, DownloadException e);

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onPaused();

    void onRemoved();

    void onStart();

    void onWaited();


}
