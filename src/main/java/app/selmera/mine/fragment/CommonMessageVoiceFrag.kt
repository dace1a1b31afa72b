/*
 * Lists saved voice messages and plays the one tapped: the audio is downloaded, decrypted into a
 * cache file, and then handed to binding.playerView. The view model's currentMessage and position
 * mark the item that is playing. Only a successful decrypt sets them, and stopPlayback clears
 * them. Player progress callbacks write into that message and move the SeekBar of its visible row.
 * Adding a message opens a separate screen with request code 4, and a RESULT_OK reply reloads the
 * list.
 */
package app.selmera.mine.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.selmera.base.bean.CommonMessage
import app.selmera.base.mvp.ui.component.dismissLoading
import app.selmera.base.mvp.ui.component.showFragmentLoading
import app.selmera.base.network.FileDownloader
import app.selmera.base.util.CachePathUtil
import app.selmera.base.view.ToastUtils
import app.selmera.comp.base.util.CallState
import app.selmera.lib.base.util.LogUtils
import app.selmera.lib_agency.RouteNavigator
import app.selmera.mine.R
import app.selmera.mine.mvp.ui.adapter.BaseCommonMessageAdapter
import app.selmera.mine.mvp.ui.adapter.CommonMessageAudioAdapter
import app.selmera.mine.viewmodel.CommonMessageAudioViewModel
import app.selmera.network.util.AudioDecryptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Description: 常用信息的语音
 */
class CommonMessageVoiceFrag : BaseCommonMessageFrag(R.layout.mine_frag_common_message_text) {

  private val audioViewModel by viewModels<CommonMessageAudioViewModel>()
  override fun getViewModel() = audioViewModel
  override fun getMaxItemCount(): Int = 6
  private var adapter4: BaseCommonMessageAdapter? = CommonMessageAudioAdapter()
  /**
   * Holds the last decrypted cache file so the next play can delete it before creating another.
   */
  private var decryptedFile: File? = null
  /**
   * Backed by adapter4, so the base class can replace or clear the adapter through this property.
   */
  override var adapter: BaseCommonMessageAdapter? get() = adapter4
    set(value) {
      adapter4 = value
    }
  companion object {
    fun newInstance(index: Int): CommonMessageVoiceFrag {
      return CommonMessageVoiceFrag()
        .apply {
          val bundle = Bundle()
          bundle.putInt("type", 4)
          bundle.putInt("index", index)
          arguments = bundle
        }
    }
  }

  override fun initView() {
    super.initView()
    initPlayerView()
    // Playback stops before the delete, so currentMessage and position never refer to a removed
    // row.
    adapter?.itemClickCallback = { item: CommonMessage ->
      stopPlayback()
      getViewModel().delCommonMessage(item)
    }
  }

  override fun onAddClick() {
    super.onAddClick()
    // Request code 4 is the value onActivityResult checks before reloading.
    RouteNavigator.openVoiceSignature(1, requireActivity(), 4)
  }

  override fun onItemSelected(
    item: CommonMessage,
    position: Int
  ) {
    super.onItemSelected(item, position)
    // Tapping the item that is already playing acts as a stop toggle.
    if(audioViewModel.currentMessage == item) {
      stopPlayback()
      return
    }
    if (CallState.isMiniModeWorking) {
      ToastUtils.showRes(R.string.webrtc_mini_mode_working)
      return
    }
    // Stops any other item first, which resets that row's progress to 0.
    stopPlayback()
    viewLifecycleOwner.lifecycleScope.launch {
      var audioFile: File? = null
      showFragmentLoading(false)
      // Any download exception becomes null and is handled the same way as a missing file.
      audioFile = try {
        withContext(Dispatchers.IO) {
          FileDownloader(item.url).download("audio/mp3")
        }
      } catch (e: Exception) {
        e.printStackTrace()
        null
      }
      if (audioFile == null || !audioFile.exists()) {
        ToastUtils.showRes(R.string.media_editor_failure_retry)
        dismissLoading()
        return@launch
      }
      val audioEncFile: File
      try {
        // A timestamp name gives each play its own decrypted file; the previous one is deleted.
        decryptedFile?.delete()
        audioEncFile = CachePathUtil.getThumbnailFile(System.currentTimeMillis().toString() + ".mp3")
        // This is assigned before decrypting, so a file left behind by a failed decrypt is still
        // deleted on the next play.
        decryptedFile = audioEncFile
        withContext(Dispatchers.IO) {
          AudioDecryptor.decrypt(
            item.secretKey!!,
            audioFile.absolutePath,
            audioEncFile.absolutePath
          )
        }
      } catch (e: java.lang.Exception) {
        e.printStackTrace()
        ToastUtils.showRes(R.string.media_editor_failure_retry)
        dismissLoading()
        return@launch
      }
      // The state is set only after decryption succeeds, and onProgress ignores callbacks while
      // currentMessage is null.
      audioViewModel.currentMessage = item
      audioViewModel.position = position
      binding.playerView.setSource(audioEncFile.absolutePath, false)
    }
  }

  private fun initPlayerView() {
    binding.playerView.progressInterval = 5
    binding.playerView.isRepeat = false
    binding.playerView.onProgress = { time: Long, _: Long ->
      audioViewModel.currentMessage?.let {
        it.progress = time
        updateSeekBarProgress()
      }
    }
    // onReady dismisses the loading indicator shown when the download started, and onBuffering
    // shows it again.
    binding.playerView.onReady = {
      dismissLoading()
    }
    binding.playerView.onBuffering = {
      showFragmentLoading(true)
    }
    // Errors and completion both go through stopPlayback, so the row's progress and the view model
    // state are reset.
    binding.playerView.onError = {
      ToastUtils.showRes(R.string.media_editor_failure_retry)
      stopPlayback()
    }
    binding.playerView.onCompletion = {
      stopPlayback()
    }
  }

  private fun updateSeekBarProgress() {
    val index = audioViewModel.position ?: return
    // findViewByPosition returns null when the row is off screen, so only a visible SeekBar is
    // moved, while the value stays on the message.
    val seekBar = (binding.dataComponentView.getRecyclerView().layoutManager as? LinearLayoutManager)
      ?.findViewByPosition(index)
      ?.findViewById<SeekBar>(R.id.seekBar)
    seekBar?.progress = (audioViewModel.currentMessage?.progress ?: 0L).toInt()
  }

  override fun requestData(isRefresh: Boolean, isShowLoading: Boolean) {
    // When the reload shows its own loading indicator, stopPlayback(false) keeps it on screen, so
    // isShowLoading = true leads to stopPlayback(false).
    stopPlayback(!isShowLoading)
    super.requestData(isRefresh, isShowLoading)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (Activity.RESULT_OK != resultCode) {
      return
    }
    if(4 == requestCode) {
      requestData(isShowLoading = true)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    stopPlayback()
  }

  override fun onStop() {
    super.onStop()
    stopPlayback()
  }

  fun stopPlayback(isHideLoad: Boolean = true) {
    if(isHideLoad) {
      dismissLoading()
    }
    // Once the view is gone, binding must not be touched, so only the loading indicator is
    // handled.
    if(view == null) return
    try {
      binding.playerView.pause()
      resetPlayback()
    } catch (e: Exception) {
      // Failures from pause or reset are logged and not rethrown.
      LogUtils.logJson(e.message)
    }
  }

  private fun resetPlayback() {
    audioViewModel.currentMessage?.progress = 0L
    // This must run before position is cleared, because notifyCurrentItemChanged reads position.
    notifyCurrentItemChanged()
    audioViewModel.currentMessage = null
    audioViewModel.position = null
  }

  private fun notifyCurrentItemChanged() {
    val index = audioViewModel.position ?: return
    adapter?.notifyItemChanged(index)
  }

}
