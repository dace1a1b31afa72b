/*
 * Helpers for gifts that share no state. saveGiftProduction copies a GiftProduct's price, cover
 * and file fields into the local Production record for its id and type. sendGiftMessage builds a
 * GiftMessage from the product and the per-language names and copywriting in a BuyGiftResponse,
 * passes it to AgencyRouter for a request id, and posts it with that id on the event bus.
 */
package app.selmera.comp.pay.utils

import agency.AgencyRouter

import app.selmera.comp.pay.bean.response.BuyGiftResponse
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.GiftProduct
import app.selmera.database.bean.Production
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.GiftName
import app.selmera.lib.message.bean.message.GiftMessage

object GiftUtils {
    fun saveGiftProduction(gift: GiftProduct) {
         // An existing record for the same productId and productType is reused and overwritten;
         // when none is found, a fresh Production is filled in and saved instead.
         DatabaseManager.getTagRepository().getProduction(gift.productId, gift.productType).let {
            it ?: Production()
        }.also {
            it.productionId = gift.productId
            it.type = gift.productType
            it.price = gift.price
            it.coverUrl = gift.coverImageUrl
            it.fileMd5 = gift.fileMd5
            it.fileUrl = gift.fileUrl
             DatabaseManager.getTagRepository().saveProduction(it)
        }
    }

    fun sendGiftMessage(
        toUserId: String,
        gift: GiftProduct,
        response: BuyGiftResponse,
    ) {
        val giftMessage = GiftMessage()
        giftMessage.id = gift.productId.toString()
        giftMessage.image = gift.coverImageUrl
        giftMessage.url = (gift.fileUrl)
        giftMessage.md5 = (gift.fileMd5)
        giftMessage.count = gift.quantity
        giftMessage.type = (gift.type)
        // The set joins the language keys of names and copywriting, so a language found in both
        // yields only one GiftName; e.g. names {en, zh} and copywriting {en, ar} give en, zh and
        // ar, in HashSet order.
        val languages: MutableSet<String> = HashSet()
        response.names?.keySet()?.let { keys ->
            for (key in keys) {
                languages.add(key)
            }
        }
        response.copywriting?.keySet()?.let { keys ->
            for (key in keys) {
                languages.add(key)
            }
        }
        val names: MutableList<GiftName> = ArrayList()
        for (lang in languages) {
            // A language present on only one side gets null for the other, so ar above has a null
            // name and zh a null content.
            val nameValue = response.names?.get(lang)?.asString
            val contentValue = response.copywriting?.get(lang)?.asString
            val giftName: GiftName = GiftName(lang, nameValue, contentValue)
            names.add(giftName)
        }
        giftMessage.names = (names)
        //本地新增消息
        val bundle: android.os.Bundle = android.os.Bundle()
        //添加消息到会话
        bundle.putString("userId", toUserId)
        bundle.putInt("TYPE", 13)
        bundle.putString("CONTENT", GsonUtils.toJson(giftMessage))
        // A result of -1L ends the method, and no event is posted.
        val count_id = AgencyRouter.parseRequestId(bundle)
        if (count_id == -1L) return
        // The event payload repeats the target user and the serialized message, adding the id
        // returned by parseRequestId.
        val object_gift: com.google.gson.JsonObject = com.google.gson.JsonObject()
        object_gift.addProperty("userId", toUserId)
        object_gift.addProperty("ID", count_id)
        object_gift.addProperty("CONTENT", GsonUtils.toJson(giftMessage))
        EventBusHelper.postEvent(
            98, object_gift
        )
    }
}
