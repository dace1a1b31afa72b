package app.selmera.mine.viewmodel

import app.selmera.base.mvp.ui.component.BaseListViewModel

/**
 * The view model of CommonMessageActivity, the host of the text, picture, video and voice tabs;
 * each tab loads its own list, so the host's model only carries the page loading state.
 */
class CommonMessageViewModel : BaseListViewModel()
