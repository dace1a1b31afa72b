/*
 * Holds a thumbnail image as raw bytes, together with its file path, checksum string, URL and a
 * nullable Long id. Instances are built empty or from all five values.
 */
package app.selmera.database.bean;

public class Thumbnail {
    private Long id;
    private String path;
    private String md5;
    /**
     * The array is stored and returned by reference, never copied, so changes a caller makes to it
     * after the setter or through the getter show up in this object.
     */
    private byte[] thumbnail;
    private String url;

    public Thumbnail() {
    }

    public Long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Thumbnail(Long id, String path, String md5, byte[] thumbnail,
            String url) {
        this.id = id;
        this.path = path;
        this.md5 = md5;
        this.thumbnail = thumbnail;
        this.url = url;
    }
}
