/*
 * Holds one user's profile for a paid chat listing as a data class, with nullable optional text
 * and lists and zero or false defaults elsewhere.
 */
package app.selmera.contact.bean.response

/**
 * userId, nickName and equipmentExpertLanguage have no defaults, so every construction must pass
 * them, though the latter two may be null; type alone defaults to 1.
 */
data class PaidChatUserResponse(
    var userId: String,           //用户唯一标识
    var avatar: String? = null,   //用户头像
    var nickName: String?,        //用户昵称
    var type: Int = 1,            //用户身份
    var identificationStatus: Int = 0, // 審核狀態
    var isOnline: Boolean = false,
    var distance: Double = 0.0,   //距离
    var countryName: String? = null,  //国家
    var age: Int = 0,             //年龄
    var gender: Int = 0,
    var height: Int = 0,          //身高
    var weight: Int = 0,          //体重
    var equipmentExpertLanguage: List<String>?,  // 我是语言专家的语言
    var audioSignature: String? = null, //语音签名
    var audioSignatureDuration: Long = 0, //语音签名时长
    var videoImg: String? = null,
    var vipLevel: Int = 0,
    var rechargeLevel: Int = 0,
    var flags: List<Int>? = null
)
