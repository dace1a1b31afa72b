/*
 * Pairs a path string with a copy of every field of a PreUploadUrl.
 */
package app.selmera.base.bean;

public class ImagePreUploadUrl extends PreUploadUrl {
    public String path;

    /**
     * Copies all fourteen PreUploadUrl fields one by one, so a field added to PreUploadUrl must
     * also be copied here. A null preUploadUrl throws NullPointerException at the first read.
     */
    public ImagePreUploadUrl(String path, PreUploadUrl preUploadUrl) {
        this.path = path;
        this.id = preUploadUrl.id;
        this.getImageUrl = preUploadUrl.getImageUrl;
        this.getOriginalUrl = preUploadUrl.getOriginalUrl;
        this.getThumbnaiUrl = preUploadUrl.getThumbnaiUrl;
        this.getUrl = preUploadUrl.getUrl;
        this.imageId = preUploadUrl.imageId;
        this.thumbnailId = preUploadUrl.thumbnailId;
        this.putImageUrl = preUploadUrl.putImageUrl;
        this.putOriginalUrl = preUploadUrl.putOriginalUrl;
        this.putThumbnaiUrl = preUploadUrl.putThumbnaiUrl;
        this.putUrl = preUploadUrl.putUrl;
        this.fuzzyImgId = preUploadUrl.fuzzyImgId;
        this.putFuzzyImgUrl = preUploadUrl.putFuzzyImgUrl;
        this.getFuzzyImgUrl = preUploadUrl.getFuzzyImgUrl;
    }
}
