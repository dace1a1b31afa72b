/*
 * Copies server response objects into the local User table. Each method reuses the stored row
 * found by userId, so fields not written here keep their stored values. The list methods look up
 * each user one at a time and then save the whole batch with one saveUserList call after the loop.
 * Null input or an empty list returns without touching the database.
 */
package app.selmera.contact.utils

import app.selmera.contact.bean.MateUser
import app.selmera.contact.bean.response.ChatVideoResponse
import app.selmera.contact.bean.response.PaidChatUserResponse
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User

/**
 * 用户数据持久化
 * 提供将聊天视频用户列表、配对用户信息、付费聊天列表等数据存入本地数据库的工具方法
 */
object UserDataSaver {

    /**
     * 将 ChatVideoResponse 列表批量存入本地数据库
     * 如果本地已有该用户则更新，否则创建新用户
     */
    fun saveChatVideoUsers(users: List<ChatVideoResponse>?) {
        if (users.isNullOrEmpty()) return
        val userList = ArrayList<User>(users.size)
        for (u in users) {
            // One synchronous database lookup runs for each element in the list.
            var user = DatabaseManager.getSyncRepository().findUser(u.userId.toString())
            if (user == null) {
                user = User()
            }
            user.userId = u.userId.toString()
            user.nickName = u.nickname
            user.age = u.age
            // Gender is set to 2 for every user in this list, whatever the response holds.
            user.gender = 2
            user.equipmentExpertLanguage = u.equipmentExpertLanguage
            user.paidChatSetting = u.paidChatSetting
            // A type of 0 keeps the stored type instead of overwriting it.
            if (u.type != 0) {
                user.type = u.type
            }
            // This block runs after the top-level assignments, so paidChatSetting's
            // equipmentExpertLanguage replaces the one set above.
            u.paidChatSetting?.let {
                user.weight = it.weight
                user.height = it.height
                user.equipmentExpertLanguage = it.equipmentExpertLanguage
                user.expertLangs = it.expertLangs
                user.identificationStatus = it.identificationStatus
                user.identificationVerifyStatus = it.identificationVerifyStatus
            }
            userList.add(user)
        }
        DatabaseManager.getSyncRepository().saveUserList(userList)
    }

    /**
     * 将 MateUser 存入本地数据库
     */
    fun saveMateUser(mate: MateUser?) {
        if (mate == null) return
        var user = DatabaseManager.getSyncRepository().findUser(mate.userId.toString())
        if (user == null) {
            user = User()
        }
        user.userId = mate.userId.toString()
        user.nickName = mate.nickName
        user.avatar = mate.avatar
        // avatarFrame, age and gender are written only when present, while nickName and avatar are
        // always written as given.
        mate.avatarFrame?.let { user.avatarFrame = it.toLong() }
        mate.age?.let { user.age = it }
        mate.gender?.let { user.gender = it }
        // A non-anchor mate leaves the stored type unchanged; it is never reset.
        if (mate.isAnchor) {
            user.type = 10
        }
        DatabaseManager.getSyncRepository().saveUser(user)
    }

    /**
     * 将 PaidChatUserResponse 列表批量存入本地数据库
     */
    fun savePaidChatUsers(users: List<PaidChatUserResponse>?) {
        if (users.isNullOrEmpty()) return
        val userList = ArrayList<User>(users.size)
        for (u in users) {
            // userId is used as it is here, without the toString conversion the other two methods
            // apply.
            var user = DatabaseManager.getSyncRepository().findUser(u.userId)
            if (user == null) {
                user = User()
            }
            user.userId = u.userId
            user.nickName = u.nickName
            user.avatar = u.avatar
            user.equipmentExpertLanguage = u.equipmentExpertLanguage
            user.gender = u.gender
            user.height = u.height
            user.weight = u.weight
            user.identificationStatus = u.identificationStatus
            user.vipLevel = u.vipLevel
            user.rechargeLevel = u.rechargeLevel
            userList.add(user)
        }
        DatabaseManager.getSyncRepository().saveUserList(userList)
    }
}
