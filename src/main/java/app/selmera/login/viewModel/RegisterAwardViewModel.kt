/*
 * List view model that adds no members to its base class.
 */
package app.selmera.login.viewModel

import app.selmera.base.mvp.ui.component.BaseListViewModel

class RegisterAwardViewModel : BaseListViewModel()
