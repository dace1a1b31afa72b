/*
 * Supports a dating-anchor screen by building price labels with a diamond icon, loading VIP
 * configuration into LiveData for observers, and sending analytics events. The type constants
 * route reporting: TYPE_FIRST calls fire only statCallTime's event, and TYPE_SECOND calls fire
 * only statDatingHangup's event.
 */
package app.selmera.contact.mvvm.viewmodel

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.selmera.base.BaseApplication
import app.selmera.base.bean.requestApi
import app.selmera.base.bean.response.VipConfigInfo
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.view.DiamondIconSpan
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.contact.R
import app.selmera.contact.network.ContactApis
import app.selmera.umeng.lib.util.UmengAnalysisHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DatingAnchorViewModel : BaseListViewModel() {

    companion object {

        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
    }

    var content: String? = null

    val vipConfigLiveData = MutableLiveData<VipConfigInfo>()

    fun buildPriceText(context: Context, @StringRes contentRes: Int, price: Long?): SpannableStringBuilder {
        // A null price is shown as 0. The price is passed as a string, so the resource's
        // placeholder has to accept a string.
        val text = String.format(ResourceUtil.getString2(contentRes), (price ?: 0).toString())
        val spannableText = SpannableStringBuilder(text)
        // "[icon]" placeholder is replaced by the diamond image
        var index = text.indexOf("[icon]")
        // Only the first "[icon]" gets the span, and index + 6 covers its six characters. For
        // example, "50 [icon]" gives index 3 and a span from 3 to 9.
        if (index != -1) {
            spannableText.setSpan(
                DiamondIconSpan(context, R.drawable.contact_friend_detail_ic_diamond),
                index,
                index + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableText
    }

    fun getVipConfigInfo(): Job = viewModelScope.launch {
        val result = requestApi({ ContactApis.contactApi.getVipConfig() }, false)
        // A non-zero code or null data leaves the LiveData unchanged. The returned Job lets
        // callers cancel the request.
        if (result.code == 0) {
            val info = result.data ?: return@launch
            vipConfigLiveData.value = info
        }
    }

    /**
     * 是否接受通话埋点，仅在 type 为 TYPE_FIRST 时上报
     * @param menuType 1 接受通话，其它 下一个
     * */
    fun statCallTime(type: Int?, menuType: Int) {
        // Any other type, including null, reports nothing.
        when (type) {
            TYPE_FIRST -> {
                UmengAnalysisHelper.trackEventWithBuilder("Time_charge_Call_or_not") {
                    it.put(
                        "type",
                        if (menuType == 1) "接受通话"
                        else "下一个"
                    )
                    val isHaveOps = BaseApplication.queryMyself()
                    // The current user counts as male unless they are known and female, so a null
                    // user also gets the male label.
                    it.put("fromGender", if (isHaveOps?.isFemale() == true) "女" else "男")
                }
            }
        }
    }

    fun statDatingHangup(type: Int?, menuType: Int, toSex: Int?) {
        when (type) {
            TYPE_SECOND -> {
                UmengAnalysisHelper.trackEventWithBuilder("AUTO_dialing_HangUp") {
                    it.put("type", if (menuType == 1) "被挂电话" else "下一个")
                    val isHaveOps = BaseApplication.queryMyself()
                    it.put("fromGender", if (isHaveOps?.isFemale() == true) "女" else "男")
                    // Only a toSex of 2 maps to the female label; null or any other value maps to
                    // male.
                    it.put("toGender", if (toSex == 2) "女" else "男")
                }
            }
        }
    }

}
