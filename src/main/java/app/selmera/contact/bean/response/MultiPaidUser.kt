/*
 * Lets a multi-type list adapter choose each row's layout from type.
 */
package app.selmera.contact.bean.response

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MultiPaidUser(
    var data: PaidChatUserResponse? = null,
    var type: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
