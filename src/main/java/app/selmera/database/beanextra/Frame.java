/*
 * Plain mutable holder for a frame's image URL, source id and expiry timestamp, with a getter and
 * setter per field.
 */
package app.selmera.database.beanextra;

public class Frame {

    private String url;
    private long sourceId;
    private long expireTimestamp;

    public String getUrl() {
        return url;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }
}
