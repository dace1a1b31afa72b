/*
 * Voice-clip player row. setData gives it a local audio path and a length in milliseconds.
 * startPlayback and pausePlayback then drive one MediaPlayer and swap the button image and the
 * looping Lottie animation to match. Two flags hold the state: played means a player was built and
 * started for this clip, and playing means sound is expected now.
 */
package app.selmera.contact.view

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.contact.R
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.LogUtils
import com.airbnb.lottie.LottieAnimationView

class AudioRecordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var audioPath: String? = null
    private var mediaPlayer: MediaPlayer?=null
    private var playing: Boolean = false   //是否正在播放
    private var duration: Long = 0
    private var recordLayout: LinearLayout? = null
    private var playBtn: ImageView? = null
    private var animView: LottieAnimationView? = null
    private var timeText: TextView? = null
    private var played:Boolean=false  //当前播放器是否已开始播放
    /**
     * Runs when a clip plays to its end, before the player is released; pauses and setup failures
     * do not call it.
     */
    var onCompleteListener:(()->Unit)?=null

    init {
        inflate(context,R.layout.community_view_audio_record,this)
        recordLayout = findViewById(R.id.ll_record)
        playBtn = findViewById(R.id.iv_record)
        animView = findViewById(R.id.lt_anim_record)
        timeText = findViewById(R.id.tv_record_time)
        animView?.setAnimation("voice_playing.json")
        animView?.loop(true)
    }
    fun isPlaying():Boolean{
        return playing
    }


    /**
     * 暂停播放语音
     */
    fun pausePlayback() {
        if (mediaPlayer != null) {
            playing=false
            mediaPlayer?.pause()
            playBtn!!.setImageResource( R.drawable.icon_match_card_pause)
            animView!!.pauseAnimation()
        }
    }

    /**
     * 开始播放语音
     */
    fun startPlayback() {
        if (CallState.miniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working)
            return
        }
        playBtn!!.setImageResource(R.drawable.icon_match_card_start)
        animView!!.playAnimation()
        playing=true
        // First start for this clip builds and synchronously prepares a new player; a start after
        // a pause takes the resume branch instead.
        if(!played){
            try {
                mediaPlayer = MediaPlayer()
                mediaPlayer?.setDataSource(audioPath)
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer?.prepare()
                // At natural end both flags go back to false and the player is released, so the
                // next startPlayback builds a fresh player from audioPath.
                mediaPlayer?.setOnCompletionListener { mp ->
                    playing=false
                    played=false
                    playBtn?.setImageResource(R.drawable.icon_match_card_pause)
                    animView?.pauseAnimation()
                    onCompleteListener?.invoke()
                    EventBusHelper.postEvent(140004)
                    releasePlayer()
                }
                mediaPlayer?.start()
                played=true
            } catch (e: Exception) {
                LogUtils.logError("播放语音介绍失败：${e.message}")
                playing=false
                showPausedState()
                releasePlayer()
            }
        }else{
            mediaPlayer?.start()
        }
    }

    /**
     * 释放mediaPlayer
     */

    fun releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop and reset can throw IllegalStateException in some player states; release
                // still runs in finally and the field is cleared, so later calls do nothing. The
                // flags are left to callers.
                mediaPlayer?.stop()
                mediaPlayer?.reset()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } finally {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }
    }
    fun showPausedState(){
        playBtn!!.setImageResource( R.drawable.icon_match_card_pause)
        animView!!.pauseAnimation()
    }

    fun setData(path:String,time:Long){
        releasePlayer()
        if (playing) showPausedState()
        playing = false
        played=false
        duration = time
        audioPath = path
        // time is in milliseconds and shown as whole seconds with a trailing quote mark, e.g.
        // 15500 becomes 15".
        timeText!!.text = "${time / 1000}\""
    }

    fun setIsPlayed(isPlayed: Boolean){
        played=isPlayed
    }

    fun setPlayBtnVisible(isVisible: Boolean){
        playBtn!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
