/*
 * Hosts an image editing screen. It loads one image from the fragment arguments into an IMGView
 * and routes toolbar taps to modes or dialogs: filter, sticker, photo frame, doodle, mosaic, clip,
 * text and beauty. The presenter holds the shared state that the dialogs read and write: the
 * applied frame (primaryFrame), the filter choice (secondaryFrame), and the beauty values stored
 * in selectedColor and selectedRadius. Sticker and undo events from the view come back through
 * listeners that are set up before the image loads. Subclasses supply the emoji hooks and may set
 * menuListener, loadErrorListener and bitmapListener. On finish, bitmapListener receives the
 * rendered result.
 */
package com.syralia.media.ui.view.frag

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syralia.ext.bindClick
import com.syralia.ext.captureBitmap
import com.syralia.ext.captureToBitmap
import com.syralia.ext.fitToSize
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.runOnMainThread
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.ext.toAdaptedIntCompact
import com.syralia.media.core.MediaConfig
import com.syralia.media.core.bean.IMGStickerData
import com.syralia.media.core.bean.MediaData
import com.syralia.media.core.widget.RecyclerViewEx
import com.syralia.media.core.widget.SizeImageView
import com.syralia.media.core.widget.StickerTextImageView
import com.syralia.media.ui.MediaUiRegistry
import com.syralia.media.ui.R
import com.syralia.media.ui.bean.ColorItem
import com.syralia.media.ui.bean.Frame
import com.syralia.media.ui.bean.Menu
import com.syralia.media.ui.presenter.PhotoEditorPresenter
import com.syralia.media.ui.presenter.VideoEditorPresenter
import com.syralia.media.ui.view.adapter.ColorAdapter
import com.syralia.media.ui.view.adapter.ToolbarAdapter
import com.syralia.media.ui.view.dialog.BeautyDialogFrag
import com.syralia.media.ui.view.dialog.CommonDialog
import com.syralia.media.ui.view.dialog.EditTextDialog
import com.syralia.media.ui.view.dialog.EmojiDialogFrag
import com.syralia.media.ui.view.dialog.FilterDialogFrag
import com.syralia.media.ui.view.dialog.PhotoFrameDialogFrag
import com.syralia.media.ui.widget.emoji.EmojiData
import com.syralia.utils.DimensionUtils
import com.syralia.utils.MediaFileUtils
import com.syralia.utils.ResourceLoader
import com.syralia.utils.RtlUtil
import listener.StickerEventListener
import listener.UndoListener
import me.kareluo.imaging.core.IMGMode
import me.kareluo.imaging.core.c_2
import me.kareluo.imaging.view.IMGStickerView
import me.kareluo.imaging.view.IMGView

abstract class PhotoEditorFrag : BaseFrag() {

    companion object {
        /**
         * Argument key under which a MediaData is read, as the last fallback source of the image
         * path.
         */
        const val PARAM_MEDIA_DATA = "param_media_data"
    }

    /**
     * Each view below is looked up on first use and then cached for the rest of the fragment's
     * life.
     */
    private val toolbarRecycler by lazy { findView(R.id.photo_editor_toolbar_rv) as RecyclerViewEx }
    private val photoEditorView by lazy { findView(R.id.media_ui_photo_editor) as IMGView }
    private val colorRecycler by lazy { findView(R.id.photo_editor_color_rv) as RecyclerView }
    private val rotateLeftView by lazy { findView(R.id.photo_editor_rotate_left_iv) as ImageView }
    private val rotateRightView by lazy { findView(R.id.photo_editor_rotate_right_iv) as ImageView }
    private val cancelCutView by lazy { findView(R.id.photo_editor_close_iv) as ImageView }
    private val confirmCutView by lazy { findView(R.id.photo_editor_confirm_iv) as ImageView }
    private val resetView by lazy { findView(R.id.photo_editor_reset_tv) as TextView }
    private val clipView by lazy { findView<View>(R.id.photo_editor_clip) }
    private val toolbarView by lazy { findView<View>(R.id.photo_editor_toolbar) }
    private val undoView by lazy { findView<View>(R.id.photo_editor_undo_iv) }
    private val finishView by lazy { findView(R.id.photo_editor_finish_tv) as TextView }
    private val colorContainer by lazy { findView<View>(R.id.photo_editor_color_view) }
    private val frameView by lazy { findView(R.id.media_ui_frame) as SizeImageView }
    private val snapshotFrameView by lazy { findView<View>(R.id.media_ui_frame_snapshot) }
    private val textDrawableView by lazy { findView(R.id.photo_editor_text) as TextView }
    private val toolbarShadow by lazy { findView<View>(R.id.photo_editor_toolbar_shadow) }
    /**
     * First choice of image source in loadImage.
     */
    private val imagePathOrUrl: String? by lazy {
        arguments?.getString("imagePathOrUrl")
    }
    /**
     * Second choice, used only when no path string was given; it is turned into a file path before
     * loading.
     */
    private val imageUri: Uri? by lazy {
        arguments?.getParcelable("imageUri")
    }
    private val mediaData: MediaData? by lazy {
        arguments?.getParcelable(PARAM_MEDIA_DATA)
    }

    private var beautyDialog: BeautyDialogFrag? = null
    private var filterDialog: FilterDialogFrag? = null
    private var photoFrameDialog: PhotoFrameDialogFrag? = null
    private var emojiDialog: EmojiDialogFrag? = null
    private val colorAdapter = ColorAdapter()
    private val toolbarAdapter = ToolbarAdapter()
    /**
     * Created lazily with this fragment, so the presenter and the fragment reference each other.
     */
    protected val presenter: PhotoEditorPresenter by lazy { PhotoEditorPresenter(this) }

    /**
     * When set, used as the emoji dialog's error and loading placeholder.
     */
    protected var selectedIndex: Int? = null
    /**
     * Called with the menu id after every toolbar item click has been handled.
     */
    protected var menuListener: ((Int) -> Unit)? = null
    /**
     * When set, replaces the default load-failure dialog.
     */
    protected var loadErrorListener: (() -> Unit)? = null
    /**
     * Receives the result bitmap on finish; if it is null, the finish button only calls Z and x on
     * the view and delivers nothing.
     */
    protected var bitmapListener: ((Bitmap?) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.media_ui_frag_photo_editor
    }

    /**
     * Wires the title bar, editor listeners, color list, toolbar and clip controls. The image
     * itself is loaded later, in onContentReady, so every listener is in place first.
     */
    override fun onContentCreated(savedInstanceState: Bundle?) {
        titleView.apply {
            setTitle(R.string.media_ui_edit, -1)
            setBackResource(R.drawable.media_ui_mirror_ic_back)
            setBackgroundColor(ResourceLoader.getColor(R.color.media_ui_cl_131313))
            setLineVisible(false)
        }
        titleView.backView.bindClick { handleBack() }

        initPhotoEditor()
        initColorList()
        initToolbar()
        initClipListeners()
    }

    override fun onContentReady() {
        super.onContentReady()
        loadImage()
    }

    /**
     * Shows a confirmation dialog when the editor reports changes; otherwise it closes the host
     * activity at once.
     */
    fun handleBack() {
        if (isEditorDirty()) {
            showExitDialog()
        } else {
            getHostActivity().finish()
        }
    }

    /**
     * Its result decides whether handleBack asks before leaving.
     */
    fun isEditorDirty(): Boolean {
        return photoEditorView.F()
    }

    protected fun setFinishText(@StringRes strId: Int) {
        finishView.setText(strId)
    }

    protected fun setInputHintText(@StringRes inputHintText: Int) {
        photoEditorView.setInputHintText(inputHintText)
    }

    /**
     * Clip controls are only visible while the clip bar replaces the toolbar. Both cancel and
     * confirm restore the toolbar, and they also tell the view whether a frame is applied.
     */
    private fun initClipListeners() {
        rotateLeftView.bindClick {
            // Rotation steps are fixed at 90 degrees, negative to the left.
            photoEditorView.B(-90)
        }

        rotateRightView.bindClick {
            photoEditorView.B(90)
        }

        cancelCutView.bindClick {
            photoEditorView.v()
            if (presenter.primaryFrame != null) {
                photoEditorView.c0()
            }
            clipView.makeGone()
            toolbarView.makeVisible()
        }

        confirmCutView.bindClick {
            photoEditorView.z(presenter.primaryFrame != null)
            clipView.makeGone()
            toolbarView.makeVisible()
        }

        resetView.bindClick {
            photoEditorView.a0()
        }
    }

    /**
     * stackFromEnd on a horizontal list makes a short list of colors sit at the end of the row.
     */
    private fun initColorList() {
        colorRecycler.apply {
            layoutManager = LinearLayoutManager(context).apply {
                stackFromEnd = true
                orientation = LinearLayoutManager.HORIZONTAL
            }
            adapter = colorAdapter
            colorAdapter.setOnItemClickListener { adapter, view, position ->
                onColorItemClick(adapter, view, position)
            }
        }
    }

    /**
     * The same list shows either pen colors or mosaic sizes, depending on which items the
     * presenter last loaded. The tapped item is marked selected before its value is applied.
     */
    private fun onColorItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        colorAdapter.getItem(position)?.let {
            colorAdapter.selectColor(it)
            // type 2: mosaic size item, otherwise a pen color
            if (it.type == ColorItem.MOSAIC_SIZE) {
                // The radius is doubled into a width by setMosaicWidth.
                setMosaicWidth(it.radius)
            } else {
                setPenColor(it.color)
            }
        }
    }

    private fun initPhotoEditor() {
        // Sets the view's u field from MediaConfig.defaultQuality; the sticker limit message
        // formats the same value.
        photoEditorView.u = MediaConfig.defaultQuality

        photoEditorView.setOnUndoListener(object : UndoListener {
            override fun onUndo(any: Any?) {
                // Only undoing the object currently stored as primaryFrame removes the frame. The
                // subclass hook runs first, while primaryFrame still holds the undone frame.
                if (presenter.primaryFrame == any) {
                    onSourceUndone(any)
                    presenter.primaryFrame = null
                    applyFrame(null)
                }
            }

            override fun onUndoStateChanged(noUndo: Boolean) {
                // The undo button stays in the layout and only toggles visibility, so the bar does
                // not shift.
                undoView.setVisibleOrInvisible(!noUndo)
            }
        })

        photoEditorView.setOnStickerListener(object : StickerEventListener {
            // Adds a copy of an existing sticker next to it. Both the view and its data are
            // required; otherwise nothing is added.
            override fun onStickerAdded(param: IMGStickerView?, data: IMGStickerData?) {
                data ?: return
                param ?: return
                // Moves the copy down and right. For example, content at (100, 40) with an adapted
                // offset of 5 gives the copy (105, 45).
                val offset = 5.toAdaptedIntCompact()
                val offsetX = param.getContentX() + offset
                val offsetY = param.getContentY() + offset

                when (param.x) {
                    // plain text sticker
                    0 -> {
                        photoEditorView.s(data.text, data.color, data.gravity, offsetX, offsetY, data)
                    }
                    // image stickers
                    1, 2 -> {
                        addStickerImage(data.source, param.x, offsetX, offsetY, data)
                    }
                    // text rendered as an image
                    3 -> {
                        photoEditorView.q(data.source, offsetX, offsetY, data)
                    }
                }
                // Delayed relayout so the newly added sticker is laid out.
                refreshSticker()
            }

            // The code argument is not used; the tip always formats MediaConfig.defaultQuality.
            override fun onStickerLimitReached(code: Int) {
                MediaConfig.messageHandler?.showMessage(
                    String.format(
                        ResourceLoader.getString(R.string.media_ui_photo_editor_max_add_tip),
                        MediaConfig.defaultQuality
                    )
                )
            }

            override fun onStickerDown(param: IMGStickerView?, event: MotionEvent?) {

            }

            override fun onStickerUp(param: IMGStickerView?, event: MotionEvent?) {

            }

            override fun onStickerFocus(param: IMGStickerView?) {

            }

            override fun onStickerRelease(param: IMGStickerView?) {

            }

            // Subclasses get the first chance through onTextStickerEdit. Only when that returns
            // false does the built-in flow reopen a type 3 StickerTextImageView in the text
            // dialog, prefilled from its stored data.
            override fun onStickerEdit(param: IMGStickerView?, editText: c_2?) {
                if (param == null) return
                if (!onTextStickerEdit(param, editText?.c(), editText?.a())) {
                    val stickerData = param.stickerData ?: return
                    // text rendered as an image
                    if (param.x == 3) {
                        if (param is StickerTextImageView) {
                            val e = c_2(stickerData.text, stickerData.color)
                            e.g(stickerData.gravity)
                            showEditTextDialog(e) { text, color, gravity, bitmap ->
                                ///保存编辑好的文字
                                val filePath = VideoEditorPresenter.ThumbnailFiles.getOrSaveImageFile(text + color + gravity, bitmap)
                                stickerData.text = text
                                stickerData.color = color
                                stickerData.gravity = gravity
                                stickerData.source = filePath
                                // A null bitmap stores a size of 0 by 0.
                                stickerData.width = bitmap?.width ?: 0
                                stickerData.height = bitmap?.height ?: 0
                                // Swaps the sticker's image in place, so its position and
                                // transform on the canvas are kept.
                                param.setSource(filePath)

                            }
                        }
                    }
                }
            }

            override fun onStickerMove(param: IMGStickerView?, event: MotionEvent?) {

            }
        })
    }

    /**
     * 处理文字贴图
     * 特别的 item 处理
     */
    open fun onTextStickerEdit(view: IMGStickerView, text: String?, color: Int?): Boolean {
        // Returning true tells onStickerEdit that the edit has been handled and the default dialog
        // must not open.
        return false
    }

    /**
     * Sets up the toolbar's shadow direction, a 40dp trailing spacer, item clicks, and the undo
     * and finish buttons. It then asks the presenter to build the menu, passing the subclass's
     * extra ids.
     */
    private fun initToolbar() {

        if(RtlUtil.isRtl()){
            toolbarShadow.setBackgroundResource(R.drawable.media_ui_photo_editor_shadow_rtl)
        }else{
            toolbarShadow.setBackgroundResource(R.drawable.media_ui_photo_editor_shadow)
        }

        toolbarRecycler.apply {
            adapter = this@PhotoEditorFrag.toolbarAdapter
        }

        toolbarAdapter.apply {
            addFooterView(View(requireActivity()))
            footerLayout?.let {
                val layoutParams = it.layoutParams as ViewGroup.LayoutParams
                layoutParams.width = DimensionUtils.dpToPx(40f)
                it.layoutParams = layoutParams
            }

            setOnItemClickListener { adapter, view, position ->
                onToolbarItemClick(adapter, view, position)
            }
        }

        presenter.applyFilter(getExtraFrameIds())


        // An empty click handler on the color panel.
        colorContainer.bindClick { }
        undoView.bindClick {
            photoEditorView.h0()
        }
        finishView.bindClick {
            handleFinish(this)
        }
    }

    private fun onToolbarItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Every tap first resets the editor to NONE mode and hides the color panel. Only then does
        // the chosen item re-enable what it needs. This is why doodle and mosaic stay off when
        // their item is toggled off.
        toolbarAdapter.getItem(position)?.let { menu ->
            toolbarAdapter.toggleSelected(menu)
            colorContainer.makeGone()
            photoEditorView.setMode(IMGMode.NONE)
            // Z runs for every item except text (id 6).
            if (menu.id != 6) {
                photoEditorView.Z()
            }
            when (menu.id) {
                // filter
                0 -> {
                    MediaUiRegistry.pageController?.onFilterClicked()
                    showFilterDialog()
                }
                // sticker
                1 -> {
                    showEmojiDialog()
                    MediaUiRegistry.pageController?.onStickerClicked()
                    MediaUiRegistry.pageController?.onStickerShown()
                }
                // photo frame
                2 -> {
                    MediaUiRegistry.pageController?.onPhotoFrameClicked()
                    showPhotoFrameDialog()
                }
                // doodle
                3 -> {
                    if (menu.selected) {
                        photoEditorView.setMode(IMGMode.DOODLE)
                        presenter.applyColorItems()
                        showColorView()
                        MediaUiRegistry.pageController?.onDoodleClicked()
                    }

                }
                // mosaic
                4 -> {
                    if (menu.selected) {
                        photoEditorView.setMode(IMGMode.MOSAIC)
                        presenter.applyRadiusItems()
                        showColorView()
                        MediaUiRegistry.pageController?.onMosaicClicked()
                    }
                }
                // clip
                5 -> {
                    // Clip mode swaps the toolbar for the clip bar, and the clip bar's cancel or
                    // confirm buttons swap it back.
                    photoEditorView.setMode(IMGMode.CLIP)
                    toolbarView.visibility = View.GONE
                    clipView.visibility = View.VISIBLE
                    MediaUiRegistry.pageController?.onClipClicked()
                }
                // text
                6 -> {
                    // Text opens a one-shot dialog, so the item is unselected right after the
                    // toggle rather than staying highlighted.
                    menu.selected = false
                    MediaUiRegistry.pageController?.onClipUndo()
                    showEditTextDialog { text, color, gravity, bitmap ->
                        ///保存编辑好的文字
                        val filePath = VideoEditorPresenter.ThumbnailFiles.getOrSaveImageFile(text + color + gravity, bitmap)
                        val data = IMGStickerData()
                        data.text = text
                        data.color = color
                        data.gravity = gravity
                        data.source = filePath
                        data.width = bitmap?.width ?: 0
                        data.height = bitmap?.height ?: 0
                        // Float.MAX_VALUE is passed as x and y because the new text has no source
                        // position.
                        photoEditorView.q(filePath, Float.MAX_VALUE, Float.MAX_VALUE, data)
                    }
                }
                // beauty
                7 -> {
                    MediaUiRegistry.pageController?.onBeautyClicked()
                    showBeautyDialog()
                }
            }
            menuListener?.invoke(menu.id)
        }
    }

    /**
     * Default null; subclasses return ids that the presenter's applyFilter receives when the
     * toolbar is built.
     */
    protected open fun getExtraFrameIds(): List<Int>? = null

    private fun loadImage() {
        /*
         * 优先imagePathOrUrl，其次imageUri(必要时需要找真实路径)，再次用mediaData
         */
        val path = this.imagePathOrUrl ?: imageUri?.let { MediaFileUtils.getFilePath(it) } ?: mediaData?.photoFilePath
        if (path == null) {
            showLoadError()
            return
        }
        startLoading()
        // The loading indicator is cleared on both outcomes, and the error is shown only on
        // failure.
        presenter.loadImage(path) { success ->
            stopLoading()
            if (!success) {
                showLoadError()
            }
        }
    }

    private fun showLoadError() {
        loadErrorListener?.let {
            it.invoke()
        } ?: run {
            // Without a listener, the user gets a dialog that cannot be dismissed and can only
            // close the host activity.
            CommonDialog(getHostActivity()).apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setContentRes(R.string.media_ui_photo_editor_edit_fail)
                setConfirmText(R.string.media_ui_confirm, R.color.media_ui_cl_F43579)
                setConfirmCallback { getHostActivity().finish() }
                show()
            }
        }
    }

    protected fun resetEditMode() {
        photoEditorView.setMode(IMGMode.NONE)
    }

    fun setBitmap(bitmap: Bitmap?) {
        photoEditorView.setImageBitmap(bitmap)
    }

    /**
     * Z and x run on the view first. Delivery waits 300 ms after the loading indicator appears.
     */
    private fun handleFinish(view: View) {
        photoEditorView.Z()
        photoEditorView.x()
        bitmapListener?.let {
            startLoading(false)
            view.postDelayed({
                // Without a frame the view's own b0 result is delivered. With a frame, the
                // combined snapshot view is captured in RGB_565 and scaled to the frame view's
                // size.
                if (presenter.primaryFrame == null) {
                    // 没有相框
                    it.invoke(photoEditorView.b0())
                } else {
                    // 有相框
                    snapshotFrameView.captureToBitmap(Bitmap.Config.RGB_565) { bitmap ->
                        it.invoke(bitmap?.fitToSize(frameView.size))
                    }
                }

                stopLoading()

                MediaUiRegistry.pageController?.onEditFinish()
            }, 300)
        }
    }

    private fun refreshSticker() {
        // Requests a relayout of the editor 200 ms later on the main thread; it is called after
        // dialogs close and after stickers are added.
        runOnMainThread(200L, this) {
            photoEditorView.requestLayout()
        }
    }

    /**
     * Hiding uses INVISIBLE, not GONE, so the panel keeps its space; onToolbarItemClick hides it
     * with GONE instead.
     */
    fun showColorView(isShow: Boolean = true) {
        when (isShow) {
            true -> colorContainer.makeVisible()
            false -> colorContainer.makeInvisible()
        }
    }

    abstract fun onEmojiSelected(emojiData: EmojiData)
    abstract fun onEmojiDialogDismiss()

    /**
     * Renders text into the hidden text view as white 60sp text on a transparent background. It
     * then captures that view as a bitmap sticker, and the default position is the same MAX_VALUE
     * marker used for new text.
     */
    protected fun addEmojiTextImageDecorator(text: String?, x: Float = Float.MAX_VALUE, y: Float = Float.MAX_VALUE) {
        textDrawableView.apply {
            this.text = text
            textSize = 60f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.TRANSPARENT)
            // The capture is posted to run later on the UI thread instead of directly after the
            // text is set.
            post {
                addEmojiTextToView(text, x, y)
            }
        }
    }

    private fun addEmojiTextToView(text: String?, x: Float, y: Float) {
        textDrawableView.captureBitmap { bitmap ->
            val filePath = VideoEditorPresenter.ThumbnailFiles.getOrSaveImageFile(text, bitmap)
            photoEditorView.p(filePath, x, y)
        }
    }

    /**
     * Type defaults to 2, and the duplicate-sticker path passes its own type of 1 or 2.
     */
    protected fun addStickerImage(source: Any, type: Int = 2, x: Float = Float.MAX_VALUE, y: Float = Float.MAX_VALUE, imgStickerData: IMGStickerData? = null) {
        photoEditorView.o(source, type, x, y, imgStickerData)
    }

    fun setMosaicWidth(radius: Int) {
        // For example, a radius of 6 gives a width of 12f.
        photoEditorView.setMosaicWidth(2f * radius)
    }

    fun setPenColor(i: Int) {
        photoEditorView.setPenColor(i)
    }

    fun setColorItems(data: List<ColorItem>) {
        colorAdapter.setNewData(data)
    }

    fun setToolbarMenus(data: List<Menu>) {
        toolbarAdapter.setNewData(data)
    }

    /**
     * The sticker item's icon, selected or not.
     */
    protected fun setGifIcon(res: Int) {
        // Targets the first menu with id 1, the sticker item. It uses the same icon for both
        // states and redraws the whole toolbar list; nothing happens if no such item exists.
        toolbarAdapter.data.firstOrNull { it.id == 1 }?.let {
            it.normalResId = res
            it.selectedResId = res
            toolbarAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only stores the filter choice in the presenter; nothing is redrawn here.
     */
    fun selectFrame(item: Frame?) {
        presenter.secondaryFrame = item
    }

    /**
     * Removing a frame passes the old primaryFrame to Y before it is cleared, because the
     * presenter field is updated last. Applying a frame calls c0 and l on the view and loads the
     * frame image into the overlay view.
     */
    fun applyFrame(item: Frame?) {
        if (item == null) {
            photoEditorView.Y(presenter.primaryFrame)
            photoEditorView.d0()
            frameView.setImageBitmap(null)
        } else {
            photoEditorView.c0()
            photoEditorView.l(item)
            MediaConfig.imageLoader?.loadSimple(frameView, item.path)
        }
        presenter.primaryFrame = item
    }

    private fun showExitDialog() {
        // The dialog is shown before its texts are set. Only the cancel callback closes the
        // activity; confirm just closes the dialog.
        CommonDialog(getHostActivity()).apply {
            show()
            setContentRes(R.string.media_ui_photo_editor_del_edit_text_hint)
            setConfirmText(R.string.media_ui_photo_editor_text_cancel, R.color.media_core_cl_F43579)
            setCancelText(R.string.media_ui_photo_editor_text_confirm, R.color.media_ui_cl_666666)
            setCancelCallback { getHostActivity().finish() }
        }
    }

    private fun showPhotoFrameDialog() {
        // Frame, filter and emoji dialogs are dismissed and rebuilt on each open, so they always
        // start from current presenter state.
        dismissDialog(photoFrameDialog)
        photoFrameDialog = null

        photoFrameDialog = PhotoFrameDialogFrag(getHostActivity(), this@PhotoEditorFrag).apply {
            selectedFrame = presenter.primaryFrame
            onFrameSelected = { frame, _, _ ->
                applyFrame(frame)
            }
            dismissCallback = { refreshSticker() }
            showInHostActivity()
        }
    }

    private fun showFilterDialog() {
        MediaUiRegistry.pageController?.onFilterShow()
        dismissDialog(filterDialog)
        filterDialog = null

        // The filter dialog preselects secondaryFrame, while the frame dialog uses primaryFrame.
        filterDialog = FilterDialogFrag(getHostActivity(), this@PhotoEditorFrag).apply {
            selectedFrame = presenter.secondaryFrame
            onFrameSelected = { frame, _, _ ->
                presenter.secondaryFrame = frame
                photoEditorView.k0(presenter.selectedColor, presenter.selectedRadius, presenter.secondaryFrame?.path)
            }
            dismissCallback = { refreshSticker() }
            showInHostActivity()
        }
    }

    private fun showEmojiDialog() {
        dismissDialog(emojiDialog)
        emojiDialog = null

        // The text-emoji entry (id -3) is drawn from its content text; every other entry becomes
        // an image sticker through resolveIconSource.
        emojiDialog = EmojiDialogFrag(getHostActivity()).apply {
            showDelete = false
            selectedIndex?.let { errorPlaceholder = it }
            // Copies whatever errorPlaceholder holds after the optional override, so both
            // placeholders match.
            loadingPlaceholder = errorPlaceholder
            emojiList = MediaUiRegistry.mediaDataSource?.getEmojiList()?.toMutableList()
            onEmojiClick = {
                if (it.id == -3L) {
                    addEmojiTextImageDecorator(it.content)
                } else {
                    addStickerImage(EmojiData.resolveIconSource(it))
                }
            }
            // The add and delete actions are forwarded to the subclass hooks onEmojiDialogDismiss
            // and onEmojiSelected.
            onAddEmojiClick = { onEmojiDialogDismiss() }
            onDeleteClick = { onEmojiSelected(it) }
            dismissCallback = { refreshSticker() }
            showInHostActivity()
        }
    }

    /**
     * Reloads the full emoji list into the open dialog and selects the given index; nothing
     * happens if no dialog was ever created or the data source is absent.
     */
    protected fun updateEmojiSelection(currentItem: Int) {
        MediaUiRegistry.mediaDataSource?.getEmojiList()?.let {
            emojiDialog?.setDataAndSelect(it.toMutableList(), currentItem)
        }
    }

    private fun showBeautyDialog() {
        MediaUiRegistry.pageController?.onBeautyShow()
        // Unlike the other dialogs, the beauty dialog is built once and reused, so its sliders
        // keep their last values. It is shown only if it is not already on screen.
        if (beautyDialog == null) {
            beautyDialog = BeautyDialogFrag(getHostActivity()).apply {
                setBuffingValue(presenter.selectedRadius)
                // The brightness slider is stored in selectedColor and buffing in selectedRadius;
                // k0 receives them in that order.
                setBrightnessValue(presenter.selectedColor)
                excludeMenus(3, 4)
                setBuffingCallback { value ->
                    presenter.selectedRadius = value
                    photoEditorView.k0(presenter.selectedColor, presenter.selectedRadius, presenter.secondaryFrame?.path)
                }
                setBrightnessCallback { value ->
                    presenter.selectedColor = value
                    photoEditorView.k0(presenter.selectedColor, presenter.selectedRadius, presenter.secondaryFrame?.path)
                }
                dismissCallback = { refreshSticker() }
            }
        }

        beautyDialog?.let {
            if (!it.isDialogShowing) {
                it.showInHostActivity()
            }
        }
    }

    /**
     * With no c_2 given, text, color and gravity stay null; the caller's onSave receives the
     * result directly.
     */
    private fun showEditTextDialog(text: c_2? = null, onSave: (text: String, textColor: Int, textGravity: Int, bitmap: Bitmap?) -> Unit) {
        val dialog = EditTextDialog(getHostActivity())
        dialog.text = text?.c()
        dialog.color = text?.a()
        dialog.gravity = text?.b()
        dialog.onDoneListener = onSave
        dialog.show()
    }

    /**
     * Closes all four cached dialogs when the view goes away; each dismissDialog call receives
     * whatever reference is stored, including null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialog(beautyDialog)
        dismissDialog(filterDialog)
        dismissDialog(emojiDialog)
        dismissDialog(photoFrameDialog)
    }

    protected fun isEditing(): Boolean {
        return photoEditorView.h0()
    }

    override fun onEmpty() {}

    /**
     * Hook run when the applied frame is undone, before the frame state is cleared.
     */
    open fun onSourceUndone(any: Any?) {
    }

}
