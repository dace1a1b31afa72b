package mediapreview;

import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.VideoMessage;

/**
 * What a chat media preview page (PreviewChatMediaPageActivity) does for the image and video it
 * shows: forward the shown media to a chat.
 */
public interface ChatMediaView {

    void onForwardImage(long msgId, ImageMessage msg);

    void onForwardVideo(long msgId, VideoMessage msg);
}
