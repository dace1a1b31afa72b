/*
 * Callback through which a player reports integer play-state changes.
 */
package player;

/**
 * 播放状态变化监听
 */

public interface PlayStateListener {

    void onPlayerStateChanged(int playState);

    void onPlayStateChanged(int playState);
}
