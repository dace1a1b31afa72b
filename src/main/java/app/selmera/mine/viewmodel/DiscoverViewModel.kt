/*
 * Drives a lottery unlock flow by exposing coroutine results through LiveData. fetchVipConfigInfo
 * loads the unlock counts, and pollLotteryResult requests a draw, then lowers the local leftover
 * count. When that count reaches zero it refetches the config, but only while refreshVipConfig is
 * set. downloadResultImages saves each result's blurred image to a file and publishes the list
 * with the local paths filled in.
 */
package app.selmera.mine.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.FileDownloader
import app.selmera.mine.bean.response.LotteryResult
import app.selmera.mine.bean.response.LotteryResultResponse
import app.selmera.mine.network.MineApis
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiscoverViewModel : BaseListViewModel() {

    /**
     * Written only by fetchVipConfigInfo after a successful response; it stays 0 until then.
     */
    var unlockLotteryCount: Int = 0
        private set

    val lotteryResultLiveData = MutableLiveData<RequestResult<LotteryResultResponse?>>()
    /**
     * Seeded from the VIP config, then lowered by one after each successful poll.
     */
    val leftoverCountLiveData = MutableLiveData<Int>()
    /**
     * A one-shot gate: pollLotteryResult clears it before refetching, so further polls at zero
     * don't refetch until it is set true again.
     */
    var refreshVipConfig: Boolean = true

    var lotteryResultsLiveData = MutableLiveData<List<LotteryResult>>()

    /**
     * Changes each item's local field in place and then posts that same list. For the sample types
     * -1, 2 and 1, the first item gets "reward" with no download. The others get a file path, or
     * "default" if the download throws.
     */
    fun downloadResultImages(result: List<LotteryResult>) {
        viewModelScope.launch(Dispatchers.IO) {
            result.forEach {

                var vague = "default"

                if (it.type != -1) {
                    try {
                        vague = FileDownloader(it.vagueImg).download("image/jpeg").absolutePath
                    } catch (e: Exception) {
                        vague = "default"
                    }
                } else {
                    vague = "reward"
                }

                it.local = vague
            }

            // postValue is used because this code runs on the IO dispatcher.
            lotteryResultsLiveData.postValue(result)
        }
    }

    /**
     * Returns three fixed entries without any network call; only the first has type -1.
     */
    fun createSampleResults(): List<LotteryResult> {
        return arrayListOf(
            LotteryResult(
                "1397875347",
                62022465L,
                "https://test.oss.example/62022465/avatar/02FrLoDNz89228095103.jpg",
                "sample_user_1",
                "https://test.oss.example/62022465/resource/7W0IP1Du289741285088.jpg",
                "https://test.oss.example/62022465/resource/13YKR_SQga89741285097.jpg",
                "https://test.oss.example/62022465/resource/14aoLVvxK89741285060.jpg",
                -1,
                0,
                0,
                0,
                0,
                1636013294165,
                true
            ),
            LotteryResult(
                "1399144896",
                62023075L,
                "https://test.oss.example/62023075/avatar/0N0XpL8Py88428840080.jpg",
                "sample_user_2",
                "https://test.oss.example/62023075/resource/1fw7zDPSC91639963566.jpg",
                "https://test.oss.example/62023075/resource/2zrJlCCNE91639963577.jpg",
                "https://test.oss.example/62023075/resource/01oVWXxft91639963557.mp4",
                2,
                720,
                1280,
                8093932,
                32823,
                1637911975936,
                false
            ),
            LotteryResult(
                "1397875344",
                62022465L,
                "https://test.oss.example/62022465/avatar/02FrLoDNz89228095103.jpg",
                "sample_user_1",
                "https://test.oss.example/62022465/resource/1049m6a1E189741285088.jpg",
                "https://test.oss.example/62022465/resource/16tj7cc8Xm89741285098.jpg",
                "https://test.oss.example/62022465/resource/4hthfbg7789741285060.jpg",
                1,
                0,
                0,
                0,
                0,
                1636013294165,
                true
            ),
        )
    }


    /**
     * Changes state only when the code is 0 and data is present; any other response leaves both
     * counts as they were.
     */
    fun fetchVipConfigInfo() = viewModelScope.launch {
        val vipConfigInfo = requestApi({
            MineApis.privateAlbumApi.getVipConfigInfo()
        }, false)
        if (vipConfigInfo.code == 0 && vipConfigInfo.data != null) {
            val wrapper = vipConfigInfo.data!!
            unlockLotteryCount = wrapper.unlockLotteryCount
            leftoverCountLiveData.value = wrapper.leftoverUnlockLotteryCount
        }
    }

    fun pollLotteryResult() = viewModelScope.launch {
        // Waits two seconds before sending the request.
        delay(2000)

        val result = requestApi({
            MineApis.privateAlbumApi.getPrivateAlbumLottery()
        }, false)
        // Posted whatever the code is, so observers also receive failed results.
        lotteryResultLiveData.postValue(result)

        if (result.code == 0) {
            val wrapper = result.data
            val count = leftoverCountLiveData.value ?: 0
            // Clamps the count at zero: 3 becomes 2, and 0 stays 0.
            val newVal = if (count - 1 < 0) 0 else count - 1
            // Read before the new count is set: its observer resets refreshVipConfig.
            val refresh = refreshVipConfig
            leftoverCountLiveData.value = newVal
            // For example, a count of 1 gives newVal 0; with refresh true, the flag is cleared and
            // the config is fetched again.
            if (newVal <= 0 && refresh) {
                refreshVipConfig = false
                fetchVipConfigInfo()
            }
        }
    }

    fun trackEntryVipClick() {
        UmengAnalysisHelper.trackEventWithBuilder("entry_VIP_click") {
            // The source property is sent as a fixed literal.
            it.put("source", "发现页")
        }
    }

}
