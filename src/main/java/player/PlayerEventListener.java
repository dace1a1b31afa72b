/*
 * Callbacks a video player raises for size, preparation, completion, info and errors.
 */
package player;

/**
 * 视频播放事件监听者接口。
 */

public interface PlayerEventListener {

    void onVideoSizeChanged(int width, int height);

    void onCompletion();

    void onPrepared();

    void onInfo(int what, int extra);

    void onError();
}
