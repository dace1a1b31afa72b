/*
 * Fetches the user's mate records from the contact API in a coroutine, caches every returned user
 * through UserDataSaver, and publishes the whole request outcome as LiveData. A loading indicator
 * is turned on before the request and off after the result is posted. A separate builder returns a
 * fixed list of six users and caches them the same way.
 */
package app.selmera.contact.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.contact.bean.MateUser
import app.selmera.contact.network.ContactApis
import app.selmera.contact.utils.UserDataSaver
import kotlinx.coroutines.launch

class MateHistoryViewModel : BaseListViewModel() {
    /**
     * Only this class posts values; observers reach it through result below.
     */
    private var mutableResult = MutableLiveData<RequestResult<List<MateUser>>>()

    /**
     * Same object as mutableResult, typed read-only so callers can observe it but not post to it.
     */
    val result: LiveData<RequestResult<List<MateUser>>> = mutableResult

    // Local sample users; each one is cached like the users loaded from the server
    private fun createMockUsers(): List<MateUser> {
        // apply runs the caching loop and then returns the same six-element list, so the caller
        // gets the list and the cache is filled in one step.
        return arrayListOf<MateUser>(
            MateUser(
                userId = "62022779",
                age = 20,
                avatar = "https://oss.test.example/62022779/avatar/02Y7er3Dw85673862982.jpg",
                nickName = "不要动这个账号，公会测试账号",
                videoUrl = "https://oss.test.example/62022779/vshow/0-xaisEgz88364123809.mp4",
                videoImage = "https://oss.test.example/62022779/vshow/1qcwct9wD88364123814.jpg"
            ),
            MateUser(
                userId = "62023222",
                age = 18,
                avatar = "https://oss.test.example/62023222/avatar/0Y09ZD6PU89813648470.jpg",
                nickName = "tester1",
                videoUrl = "https://oss.test.example/62023222/vshow/0vSoG_m1W93458351588.mp4",
                videoImage = "https://oss.test.example/62023222/vshow/1AcfQ8oAR93458351604.jpg",
            ),
            MateUser(
                userId = "62022486",
                age = 24,
                avatar = "https://oss.test.example/62022486/avatar/0ChK744oG79810352575.jpg",
                nickName = "tester2",
                videoUrl = "https://oss.test.example/62022486/vshow/0qQKklvfm90324185421.mp4",
                videoImage = "https://oss.test.example/62022486/vshow/15x97VMmi90324185423.jpg",
            ),
            MateUser(
                userId = "62022474",
                age = 21,
                avatar = "https://oss.test.example/62022474/avatar/02yyzqsHv88450833544.jpg",
                nickName = "2692",
                videoUrl = "https://oss.test.example/62022474/vshow/0lZrsN5Qn88430211624.mp4",
                videoImage = "https://oss.test.example/62022474/vshow/1tYm0r8we88430211644.jpg",
            ),
            MateUser(
                userId = "62022471",
                age = 21,
                avatar = "https://oss.test.example/62022471/avatar/0ZVUVtO2183516428209.jpg",
                nickName = "2696",
            ),
            MateUser(
                userId = "62023323",
                age = 18,
                avatar = "https://oss.test.example/62023323/avatar/04WzO0K-991472836154.jpg",
                nickName = "tester3",
                videoUrl = "https://oss.test.example/62023323/vshow/0Q7W7JX_W91476519248.mp4",
                videoImage = "https://oss.test.example/62023323/vshow/1ugpNAopL91476519256.jpg",
            ),
        ).apply {
            // Runs on every call, so each call saves all six users again.
            forEach {
                UserDataSaver.saveMateUser(it)
            }
        }
    }

    fun queryMateHistory() {
        // viewModelScope ties the request to this ViewModel's lifetime.
        viewModelScope.launch {
            loadingPage(true)
            val response = requestApi({
                ContactApis.contactApi.queryMateRecord()
            }, { queryListResult ->
                queryListResult?.list?.apply {
                    forEach {
                        UserDataSaver.saveMateUser(it)
                    }
                }
            })
            // postValue hands the value to the main thread later, so observers may receive it
            // after loadingPage(false) below has already run.
            mutableResult.postValue(response as RequestResult<List<MateUser>>)
            loadingPage(false)
        }
    }
}
