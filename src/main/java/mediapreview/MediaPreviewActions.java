package mediapreview;

/**
 * Closes the media preview page (an image view's click on its picture).
 */
public interface MediaPreviewActions {

    void onClose();
}
