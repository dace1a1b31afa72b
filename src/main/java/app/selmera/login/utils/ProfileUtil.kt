/*
 * Decides whether a user's profile still needs completing, working either from separate fields or
 * from a stored User.
 */
package app.selmera.login.utils

import app.selmera.base.manager.AppPreferences
import app.selmera.base.util.NetworkUtils
import app.selmera.database.DatabaseManager
import app.selmera.database.bean.User

object ProfileUtil {
    /**
     * Returns true when the account is new, the gender is 0 or less, or the avatar is empty. For
     * gender 2 it also returns true when the name, the birthday or equipmentExpertLanguage is
     * empty. The birthday and language come from the user stored under the current id rather than
     * from the arguments, and with no current id both count as empty.
     */
    fun isImproveData(isNew: Boolean, gender: Int, name: String?, avatar: String?): Boolean {
        var isImproveData = false
        val userId = AppPreferences.getInstance().getNowUserId()
        if (gender == 2) {
            var userBirthday: String? = null
            var isUserEquipmentExpertLanguage = false
            if (!NetworkUtils.isEmpty(userId)) {
                val user = DatabaseManager.getSyncRepository().findUser(userId)
                userBirthday = user.birthday
                isUserEquipmentExpertLanguage = !user.equipmentExpertLanguage.isNullOrEmpty()
            }
            isImproveData = NetworkUtils.isEmpty(name)
                    || !isUserEquipmentExpertLanguage
                    || NetworkUtils.isEmpty(userBirthday)
        }
        return isNew || gender <= 0 || NetworkUtils.isEmpty(avatar) || isImproveData
    }

    fun isImproveData(user: User?): Boolean {
        // A null user gives false; otherwise isNew is passed as false, so a user with gender 1 and
        // an avatar returns false.
        return user != null && isImproveData(isNew = false,
            gender = user.gender,
            name = user.name,
            avatar = user.avatar)
    }
}
