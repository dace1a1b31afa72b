package com.syralia.media.ui

/**
 * What the media screens report as the user goes through them (the host registers one as
 * [MediaUiRegistry.pageController]): screens opened, tools picked, effects used and applied.
 */
interface FrameRecorder {

    /** The media picker is being opened. */
    fun onOpenMedia()

    /** The photos picked in the album changed. */
    fun onSelectionChanged()

    /** The camera preview is up. */
    fun onCameraReady()

    /** An effect of class [classId] with id [id] went into an edited video. */
    fun record(classId: Long, id: Long)

    /** The recorded effects are final. */
    fun commit()

    /** A video album is being made from the picked photos. */
    fun start()

    /** Making the video album was left. */
    fun stop()

    /** The video album being made is the one with id [id]. */
    fun bindId(id: String)

    fun onPreviewBack()

    fun onPreviewConfirm()

    /** The video album [id] was applied to the picked photos. */
    fun onEffectApplied(id: String)

    fun onFilterClicked()

    fun onFilterShow()

    fun onStickerClicked()

    fun onStickerShown()

    fun onPhotoFrameClicked()

    fun onDoodleClicked()

    fun onMosaicClicked()

    fun onClipClicked()

    fun onClipUndo()

    fun onBeautyClicked()

    fun onBeautyShow()

    fun onEditFinish()
}
