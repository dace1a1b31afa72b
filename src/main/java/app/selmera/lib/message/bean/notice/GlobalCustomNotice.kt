/*
 * Groups optional configuration sections that Gson fills from one JSON object, each bound to its
 * snake_case key by SerializedName; any section missing from the JSON stays null.
 */
package app.selmera.lib.message.bean.notice

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from some keys, such as firstChargeItem for first_recharge_item, so
 * renaming a property must keep its annotation.
 */
data class GlobalCustomNotice(
    @SerializedName("video_pop_up_config")
    var videoPopUpConfig: VideoPopUpConfig?,
    @SerializedName("gift_sale_config")
    var giftSaleConfig: GiftSaleConfig?,
    @SerializedName("slot_machine_game_config")
    var slotMachineGameConfig: SlotMachineGameConfig?,
    @SerializedName("gender_matching_config")
    var genderMatchingConfig: GenderMatchingConfig?,
    @SerializedName("fate_rec_config")
    var fateRecConfig: PaidChatLangs?,
    @SerializedName("first_recharge_item")
    var firstChargeItem: FirstChargeItem?,
    @SerializedName("first_recharge_config_item")
    var firstChargeConfigItem: FirstChargeConfigItem?,
    @SerializedName("game_config")
    var gameConfig: List<GameConfig>?,
)
