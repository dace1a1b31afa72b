package app.selmera.base.bean.response;

import java.util.List;

/**
 * The sticker (GIF) library (GET /v1/emot/gifs/{version}): its version and catalogs, each with an icon, a place in the
 * order and its resources, each a picture by url and md5 with its place in the catalog.
 */
public class ResponseGifs {

    public long version;
    public List<Catalog> catalogs;

    public static class Catalog {
        public long id;
        public String name;
        public String icon;
        public int sequence;
        public List<Resource> resources;
    }

    public static class Resource {
        public String url;
        public String md5;
        public int sequence;
    }
}
