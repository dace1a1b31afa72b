/*
 * Lists recorded voice messages, lets the user preview one at a time through a single ExoVideoView
 * player, and sends a tapped message to the user given by the "userId" extra. The adapter's click
 * handler, the player callbacks and resetPlayback share playingPosition, progress and loadJob to
 * track which row is playing. Each stop in this class goes through resetPlayback, which releases
 * the player and redraws the row. Encrypted items are downloaded and decrypted on the IO
 * dispatcher before the player gets a local path.
 */
package app.selmera.message.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.BaseApplication
import app.selmera.base.extension.fragmentExtraWithDefault
import app.selmera.base.mvp.ui.fragment.BaseListKtFragment
import app.selmera.base.network.FileDownloader
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.comp.base.view.ExoVideoView
import app.selmera.message.R
import app.selmera.message.bean.response.CustomMessageForVoiceResponse
import app.selmera.message.mvp.ui.dialog.EmptyCustomMessageViews
import app.selmera.message.utils.SendPurchaseMessageUtil
import app.selmera.network.util.AudioDecryptor
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syralia.ext.bindClick
import h.whenAgency
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomMessageForVoiceFragment : BaseListKtFragment<CustomMessageForVoiceResponse>() {

    /**
     * Run after a message is sent; the host sets it through setCompletionCallback.
     */
    private var completionCallback: (() -> Unit)? = null
    private val userId by fragmentExtraWithDefault("userId", "")

    override val adapter: BaseQuickAdapter<CustomMessageForVoiceResponse, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CustomMessageForVoiceResponse, BaseViewHolder>(R.layout.message_item_custom_voice) {
            override fun convert(helper: BaseViewHolder, item: CustomMessageForVoiceResponse) {
                helper.setText(R.id.voice_duration_tv, "${item.duration}s")
                // Captured at bind time, so the click handler compares against the row's position
                // as of its last bind.
                val position = helper.layoutPosition
                // Only the playing row shows the stored progress; other rows are drawn at 0, so
                // recycled views don't keep a stale bar.
                helper.setProgress(R.id.play_progress_pb, if (playingPosition == position) progress else 0)
                helper.setImageResource(R.id.voice_play_iv, if (playingPosition == position) R.drawable.tab_voice_pause else R.drawable.tab_voice_play)

                helper.getView<View>(R.id.voice_play_iv).bindClick {
                    // Tapping the playing row again stops it.
                    if (playingPosition == position) {
                        resetPlayback()
                        return@bindClick
                    }

                    //悬浮视频小窗正在播放，不能播放声音
                    if (CallState.callFloatWindowState) {
                        ToastUtils.showRes(R.string.webrtc_mini_mode_working)
                        return@bindClick
                    }

                    // Stop the other row first, so it is redrawn as idle while playingPosition
                    // still points to it.
                    if (playingPosition != -1) {
                        resetPlayback()
                    }

                    playingPosition = position
                    play(item.url, item.secretKey)
                    notifyItemChanged(playingPosition)
                }
            }

            /**
             * With no key, the url goes straight to the player; otherwise the file is fetched and
             * decrypted first.
             */
            fun play(url: String, key: String?) {
                // Cancels an earlier tap's unfinished load, so a late result cannot start the
                // wrong item.
                loadJob?.cancel()
                if (key.isNullOrEmpty()) {
                    playerControl.setSource(url, false)
                    return
                }

                // Scoped to the view lifecycle, so the load is cancelled when the view is
                // destroyed.
                loadJob = viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val deferred = withContext(Dispatchers.IO) {
                            //下载
                            val downloadFile = FileDownloader(url).download("audio/mp3")
                            //解密
                            val file = CachePathUtil.getThumbnailFile("${System.currentTimeMillis()}.mp3")
                            AudioDecryptor.decrypt(key, downloadFile.absolutePath, file.absolutePath)
                            return@withContext file
                        }
                        playerControl.setSource(deferred.absolutePath, false)
                    } catch (e: CancellationException) {
                        // Rethrown so that a cancelled load does not show the failure toast or
                        // reset the new item's playback.
                        throw e
                    } catch (e: Exception) {
                        ToastUtils.showRes(R.string.media_editor_failure_retry)
                        resetPlayback()
                    }
                }
            }
        }
    }

    /**
     * -1 means no row is playing.
     */
    private var playingPosition = -1
    private var progress = 0
    private var loadJob: Job? = null

    private val playerControl: ExoVideoView by lazy { ExoVideoView(requireContext()) }

    override fun queryData(isFirst: Boolean, keywords: String?) {

    }

    override fun initViews() {
        super.initViews()
        setFloatFrameWrap(playerControl)
        listHelper.bindGradientView()
        listHelper.setNoResultView(EmptyCustomMessageViews.createEmptyCustomMessageView(requireContext()))

        // Sends the tapped message to userId and runs completionCallback if one is set; the
        // analytics event is tracked inside whenAgency.
        listHelper.setAdapterListener({ message, _ ->
            BaseApplication.queryMyself()?.whenAgency {
                UmengAnalysisHelper.trackEventWithBuilder("anchor_send_sentence") {
                    it.put("type", "voice")
                }
            }
            SendPurchaseMessageUtil.sendVoice(userId, message)
            completionCallback?.invoke() ?: Unit
        })
        initPlayer()
    }


    private fun initPlayer() {
        playerControl.progressInterval = 5
        // Converts position to a percentage, e.g. current 30 of max 120 gives 25, then writes it
        // into the visible row's bar without rebinding the row.
        playerControl.onProgress = { current, max ->
            this.progress = (current * 100 / max).toInt()
            updateProgressBar()
        }

        playerControl.onCompletion = {
            resetPlayback()
        }

        playerControl.onError = {
            ToastUtils.showRes(R.string.media_editor_failure_retry)
            resetPlayback()
        }
    }

    private fun updateProgressBar() {
        // Nothing is playing, so there is no bar to update.
        if (playingPosition < 0) {
            return
        }

        val layoutManager = listHelper.getRecyclerView().layoutManager
        // findViewByPosition gives null for an off-screen row; the update is then skipped, and
        // convert draws the bar from progress when the row is bound again.
        val progressBar = (layoutManager as? LinearLayoutManager)?.findViewByPosition(playingPosition)?.findViewById<ProgressBar>(R.id.play_progress_pb)
        progressBar?.progress = this@CustomMessageForVoiceFragment.progress
    }

    fun resetPlayback() {
        playerControl.release()
        progress = 0
        // Must run before playingPosition is cleared, so the row that was playing is rebound with
        // the play icon and an empty bar.
        adapter.notifyItemChanged(playingPosition)
        playingPosition = -1
    }


    fun getCompletionCallback(): (() -> Unit)? = completionCallback

    fun setCompletionCallback(callback: (() -> Unit)?) {
        this.completionCallback = callback
    }

    /**
     * Stops playback whenever the fragment is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        resetPlayback()
    }
}
