/*
 * Profile view model that also holds an invite code, which stays null until set.
 */
package app.selmera.login.viewModel

class InviteProfileViewModel : ProfileViewModel() {

    var inviteCode: String? = null
}
