package app.selmera.contact.bean

import com.google.gson.annotations.SerializedName

/**
 * Only targetType and targetId use snake_case JSON names; other fields serialize under their own
 * names.
 */
data class RequestReport(
    @SerializedName("target_type")
    val targetType: Int,  //举报对象类型
    @SerializedName("target_id")
    val targetId: String,  //被举报 ID
    val reason : String, //举报原因
    val reasonType:Int?, //大类
    val reportSubType:Int?,//小类
    val reportImages:List<String>? //图片

)
