package mediapreview;

/**
 * The media preview page's toolbar, hidden while a video's controls are hidden.
 */
public interface MediaPreviewView {

    void setToolbarHidden(boolean hidden);
}
