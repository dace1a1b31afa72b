package com.syralia.media.ui.presenter

/**
 * Presenter of the album grid page; the page's picks are kept by the activity's
 * [AlbumPhotoActPresenter].
 */
class AlbumPhotoPresenter : BasePresenter()
