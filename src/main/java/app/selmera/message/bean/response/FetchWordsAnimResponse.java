package app.selmera.message.bean.response;

import java.util.List;

import app.selmera.database.bean.WordAnim;

/**
 * Reply of POST /v1/words/animation/list: the new version, the resource ids to drop and the
 * resources to save.
 */
public class FetchWordsAnimResponse {
    private long version;
    private List<Integer> deletedIds;
    private List<WordAnim> resources;

    public long getVersion() {
        return version;
    }

    public List<Integer> getDeletedIds() {
        return deletedIds;
    }

    public List<WordAnim> getResources() {
        return resources;
    }
}
