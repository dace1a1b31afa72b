/*
 * Groups public strings: ids plus put and get URL pairs for the image, original, thumbnail, plain
 * and fuzzy variants. ImagePreUploadUrl copies every one of them.
 */
package app.selmera.base.bean;

public class PreUploadUrl {
    public String id;
    public String imageId;
    public String thumbnailId;
    public String putImageUrl;
    public String getImageUrl;
    public String putOriginalUrl;
    public String getOriginalUrl;
    public String putThumbnaiUrl;
    public String getThumbnaiUrl;
    public String putUrl;
    public String getUrl;
    public String fuzzyImgId;//模糊缩略图
    public String putFuzzyImgUrl;
    public String getFuzzyImgUrl;
}
