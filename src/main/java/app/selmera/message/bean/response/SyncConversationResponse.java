package app.selmera.message.bean.response;

import java.util.List;

import app.selmera.message.bean.SyncConversation;

/**
 * Reply of GET /v1/message/conversation/sync/{version}: the server's conversation version and the
 * conversations changed since the version sent.
 */
public class SyncConversationResponse {
    private long version;
    private List<SyncConversation> items;

    public long getVersion() {
        return version;
    }

    public List<SyncConversation> getItems() {
        return items;
    }
}
