package app.selmera.base.bean.response;

import java.util.List;

/**
 * The system emoji set (GET /v1/emot/emoji/{version}): its version and resources, each a picture by url and md5.
 */
public class ResponseEmojis {

    public long version;
    public List<Resource> resources;

    public static class Resource {
        public String url;
        public String md5;
    }
}
