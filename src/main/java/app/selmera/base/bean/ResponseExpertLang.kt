/*
 * Gson reads four locale-keyed JSON arrays into separate ExpertLang lists, one field per language,
 * matched by the SerializedName keys.
 */
package app.selmera.base.bean

import app.selmera.database.bean.ExpertLang
import com.google.gson.annotations.SerializedName

data class ResponseExpertLang(
    @SerializedName("zh-CN")
    var chinese: List<ExpertLang>,   //中文的服务专家
    @SerializedName("en-US")
    var english: List<ExpertLang>,   //英文的服务专家
    @SerializedName("km-KH")
    var khmer: List<ExpertLang>,   //高棉语的服务专家
    @SerializedName("th-TH")
    var thai: List<ExpertLang> // 泰国语的服务专家
)
