/*
 * Tags one preview entry, by id, as video or image so that a multi-type adapter can read
 * getItemType to pick its layout.
 */
package app.selmera.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PreviewItem implements MultiItemEntity {

    private long id;
    private boolean isVideo;

    public static final int TYPE_VIDEO = 0xFFEE;
    public static final int TYPE_IMAGE = 0xFFDD;

    @Override
    public int getItemType() {
        return isVideo ? TYPE_VIDEO : TYPE_IMAGE;
    }

    /**
     * Takes a boxed Boolean so callers may pass null, which is treated as an image.
     */
    public PreviewItem(long id, Boolean isVideo) {
        this.id = id;
        if (isVideo != null) {
            this.isVideo = isVideo;
        } else {
            this.isVideo = false;
        }
    }

    public long getId() {
        return id;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
