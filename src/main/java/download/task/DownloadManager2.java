/*
 * Contract for managing downloads: add, update, pause and remove DownloadInfo entries, list all or
 * finished ones, look one up by an int id, expose its database and tear down.
 */
package download.task;

import com.dcloud.android.downloader.domain.DownloadInfo;

import java.util.List;

public interface DownloadManager2 {

    void addDownload(DownloadInfo info);

    List<DownloadInfo> getAllDownloads();

    List<DownloadInfo> getFinishedDownloads();

    com.dcloud.android.downloader.db.c_2 getDownloadDatabase();

    void updateDownload(DownloadInfo downloadInfo);

    DownloadInfo getDownload(int threadId);

    void removeDownload(DownloadInfo downloadInfo);

    void pauseDownload(DownloadInfo downloadInfo);

    void onDestroy();
}
