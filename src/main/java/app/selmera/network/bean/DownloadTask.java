/*
 * Parcelable description of one file download: source URL, target folder and file name, an MD5
 * string for checking, and a mode. Modes 1 and 2 count as silent, and only mode 2 also skips
 * opening the file. writeToParcel and the Parcel constructor must keep the same field order, since
 * CREATOR rebuilds the object by reading the values back in sequence.
 */
package app.selmera.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTask implements Parcelable {

    /**
     * Any value other than 1 or 2, including this default 0, makes both isSilentDownload and
     * isNotOpenFile false.
     */
    public static final int DOWNLOAD_MODE_NORMAL = 0;
    public static final int DOWNLOAD_MODE_SILENCE = 1;
    public static final int DOWNLOAD_MODE_SILENCE_NOT_OPEN_FILE = 2;

    /**
     * 下载地址
     */
    private String url;

    /**
     * 目标文件夹路径
     */
    private String destFileDir;

    /**
     * 重命名文件名称
     */
    private String fileName;

    /**
     * 校验Md5
     */
    private String verifyMd5;

    /**
     * 下载类型
     */
    private int downloadMode;

    public String getDestFileDir() {
        return destFileDir;
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    /**
     * Joins the two parts with a single "/", so folder /a and name b.apk give /a/b.apk. A folder
     * ending in "/" yields a double slash, and a null part appears as the text null.
     */
    public String getFileFullPath() {
        return destFileDir+"/"+fileName;
    }



    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getVerifyMd5() {
        return verifyMd5;
    }

    public boolean isNotOpenFile() {
        return DOWNLOAD_MODE_SILENCE_NOT_OPEN_FILE == this.downloadMode;
    }

    /**
     * Mode 2 also counts as silent, so isNotOpenFile being true implies isSilentDownload is true.
     */
    public boolean isSilentDownload() {
        return DOWNLOAD_MODE_SILENCE == this.downloadMode
                || DOWNLOAD_MODE_SILENCE_NOT_OPEN_FILE == this.downloadMode;
    }

    public void setDestFileDir(String destFileDir) {
        this.destFileDir = destFileDir;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerifyMd5(String verifyMd5) {
        this.verifyMd5 = verifyMd5;
    }


    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel animal) {
            return new DownloadTask(animal);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(destFileDir);
        out.writeString(fileName);
        out.writeString(verifyMd5);
        out.writeInt(downloadMode);
    }

    /**
     * Reads url, folder, file name, MD5 and mode in that order, matching writeToParcel; a mismatch
     * would shift every value.
     */
    protected DownloadTask(Parcel in) {
        url = in.readString();
        destFileDir = in.readString();
        fileName = in.readString();
        verifyMd5 = in.readString();
        downloadMode = in.readInt();
    }
    public DownloadTask() {
    }
}
