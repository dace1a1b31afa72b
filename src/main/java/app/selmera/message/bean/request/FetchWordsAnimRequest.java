package app.selmera.message.bean.request;

/**
 * Body of POST /v1/words/animation/list: the locally stored word-animation version.
 */
public class FetchWordsAnimRequest {
    private long version;

    public void setVersion(long version) {
        this.version = version;
    }
}
