/*
 * Backs the location page with country lists, a server region lookup and two profile updates.
 * allCountries builds every region known to libphonenumber on first observation, giving each a
 * localized name, flag emoji, calling code and sort key, then sorts it with AllCountryComparator.
 * queryHotCountries turns server calling codes into hot Country entries, and queryRegion posts a
 * lookup result to regionResultData. setRegion and setHometown write to trigger LiveData that
 * switchMap turns into router work. The finished outcome arrives as a Boolean in regionUpdated or
 * hometownUpdated.
 */
package app.selmera.mine.mvp.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.selmera.base.bean.Country
import app.selmera.base.bean.RequestResult
import app.selmera.base.bean.requestApi
import app.selmera.base.manager.LocaleManager
import app.selmera.base.mvp.ui.component.BaseListViewModel
import app.selmera.base.network.RequestBodies
import app.selmera.database.utils.PinyinUtil
import app.selmera.lib_agency.work.AgencyWorkerRouter
import app.selmera.mine.bean.Region
import app.selmera.mine.network.MineApis
import com.google.gson.JsonObject
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * 位置页数据模型
 */
class LocationViewModel : BaseListViewModel() {

    // 地区数据
    private val hotCountriesResult = MutableLiveData<RequestResult<List<Country>>>()
    val countriesResult: LiveData<RequestResult<List<Country>>> = hotCountriesResult

    // 地区查询结果
    private val regionResult = MutableLiveData<RequestResult<Region?>>()
    val regionResultData: LiveData<RequestResult<Region?>> = regionResult

    // 地区更新请求
    private val regionUpdateTrigger = MutableLiveData<String>()
    /**
     * switchMap drops the previous work observation whenever a new region is set, and it calls the
     * router only while this LiveData has an active observer. It emits null until the work
     * finishes, then the success flag, which defaults to false when absent.
     */
    val regionUpdated =
        Transformations.switchMap(regionUpdateTrigger) { region -> enqueueRegionUpdate(region) }.map { workInfo ->
            if (workInfo?.state?.isFinished == true) workInfo.outputData.getBoolean(
                "worker_out_is_success", false
            )
            else null
        }

    // 家乡更新请求
    private val hometownUpdateTrigger = MutableLiveData<String>()
    /**
     * Same pattern as regionUpdated, driven by the hometown value.
     */
    val hometownUpdated =
        Transformations.switchMap(hometownUpdateTrigger) { hometown -> enqueueHometownUpdate(hometown) }
            .map { workInfo ->
                if (workInfo?.state?.isFinished == true) workInfo.outputData.getBoolean(
                    "worker_out_is_success",
                    false
                )
                else null
            }


    private fun enqueueHometownUpdate(hometown: String) =
        AgencyWorkerRouter.observeContactWorkByTags(
            "update",
            "worker_param_update_user",
            "worker_param_err_toast",
            "worker_param_update_user_hometown",
            hometown
        )

    private fun enqueueRegionUpdate(region: String) = AgencyWorkerRouter.observeContactWorkByTags(
        "update",
        "worker_param_update_user",
        "worker_param_err_toast",
        "worker_param_update_user_region",
        region
    )

    // 所有地区
    val allCountries: LiveData<List<Country>> = liveData(context = Dispatchers.IO) {
        // The language is read once when the builder runs, so a later language change does not
        // rebuild this list.
        val s = LocaleManager.getSavedLanguage()
        val regionList = PhoneNumberUtil.getInstance().supportedRegions.map {
            Country().apply {
                region = it
                name = getDisplayName(it)
                // Chinese names sort by pinyin and English names by the upper-cased, trimmed name,
                // e.g. " japan" gives "JAPAN". Every other language gets "#" for all entries, so
                // the stable sort keeps supportedRegions order.
                sortLetter = when (s) {
                    "zh" -> PinyinUtil.getInstance().toPinyin(name)
                    "en" -> name.uppercase(Locale.US).trim()
                    else -> "#"
                }
                unicode = toFlagEmoji(it)
                // region here is the property just set from it, so this is the calling code for
                // that same region.
                code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region)
            }
        }.filter {
            // Drops regions that getDisplayName blanks, such as "ZZ" and "001", and regions whose
            // locale yields no country name.
            !it.name.isNullOrEmpty()
        }.sortedWith(AllCountryComparator())
        emit(regionList)
    }


    // 每个字符偏移到区域指示符号，组成国旗表情
    private fun toFlagEmoji(region: String): String {
        val sb = StringBuilder()
        for (ch in region.toCharArray()) {
            sb.append(String(Character.toChars(127397 + ch.code)))
        }
        return sb.toString()
    }

    private fun getChinaLocale(): Locale {
        return Locale("", "cn")
    }

    private fun getSelectedLocale(): Locale = LocaleManager.getSavedLocale()

    /**
     * "ZZ" and "001" map to an empty name. HK, MO and TW get the China country name, a space, then
     * their own name, all rendered in the saved locale.
     */
    private fun getDisplayName(region: String) =
        if ("ZZ".equals(region, true) || region == "001") {
            ""
        } else if (region.matches("(?i)(hk|mo|tw)".toRegex(RegexOption.IGNORE_CASE))) {
            getChinaLocale().getDisplayCountry(getSelectedLocale()) + " " + getRegionLocale(region).getDisplayCountry(
                getSelectedLocale()
            )
        } else getRegionLocale(region).getDisplayCountry(getSelectedLocale())

    private fun getRegionLocale(region: String): Locale {
        return Locale("", region)
    }

    /**
     * 查询地区
     */
    fun queryRegion(keyword: String? = null, countryCode: String? = null, regionCode: String? = null) {
        // Only non-null arguments become JSON properties, so a call with no arguments sends an
        // empty object.
        val params = JsonObject().apply {
            keyword?.let { addProperty("keyword", it) }
            countryCode?.let { addProperty("country", it) }
            regionCode?.let { addProperty("region", it) }
        }
        viewModelScope.launch {
            val result =
                requestApi({ MineApis.privateAlbumApi.getRegions(RequestBodies.jsonBody(params.toString())) })
            // postValue lets the result be delivered from any thread.
            regionResult.postValue(result)
        }
    }

    fun setHometown(hometown: String) {
        // setValue must run on the main thread, and the update starts only while hometownUpdated
        // is observed.
        hometownUpdateTrigger.value = hometown
    }

    fun setRegion(region: String){
        // Same rules as setHometown: main thread only, and it has no effect until regionUpdated is
        // observed.
        regionUpdateTrigger.value = region
    }

    fun queryHotCountries() {
        viewModelScope.launch {
            val result = requestApi({
                MineApis.privateAlbumApi.getTelCodes()
            }, { codeList ->
                codeList.orEmpty().filterNotNull().map { code ->
                    val countryCode = code.replace("+", "").toInt()
                    val region =
                        PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode)
                    // Each entry is flagged isHot.
                    Country(region, getDisplayName(region), countryCode).apply { isHot = true }
                }
            })
            hotCountriesResult.postValue(result)
        }
    }
}
