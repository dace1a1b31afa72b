/*
 * Feeds the rows of a database Cursor into a RecyclerView and wraps them with optional header
 * views, footer views and one empty view. Each row becomes an item through getItemFromCursor and
 * is bound through the subclass's convert. Adapter positions run headers first, then cursor rows,
 * then footers, and getItemCount, getItemViewType, onBindViewHolder and onCreateViewHolder all
 * depend on that order and on the view-type bases 1000, 2000 and 3000. A cursor is installed by
 * initCursor or swapCursor, which register observers that keep cursorValid current and redraw the
 * list. Clicking an item toggles its key in selectedKeys, and getFilter returns a CursorFilter
 * built around this adapter as its client.
 */
package app.selmera.database.widget

import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.database.DataSetObserver
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FilterQueryProvider
import android.widget.Filterable
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses should override selectKeyProvider and keyFromCursorProvider;
 * with the default providers no item can be selected and no selected key
 * can be matched against the cursor.
 * */
abstract class CursorKtlAdapter<T, VH : RecyclerView.ViewHolder>
    : RecyclerView.Adapter<VH>(), Filterable, CursorFilter.CursorFilterClient {

    /**
     * A header at index i gets view type 1000 + i and a footer at index j gets 2000 + j, so header
     * 2 is 1002 and footer 0 is 2000; onBindViewHolder and onCreateViewHolder subtract these bases
     * to get the index back.
     */
    companion object {
        private const val HEADER_VIEW_TYPE = 1000
        private const val FOOTER_VIEW_TYPE = 2000
        private const val EMPTY_VIEW_TYPE = 3000
        /**
         * Tested with a mask in initCursor, so any other bits set in flags are ignored.
         */
        private const val FLAG_REGISTER_OBSERVERS = 0x2
    }

    /**
     * Assigned from the view in every onCreateViewHolder call, so it is uninitialized until the
     * first holder is created.
     */
    protected lateinit var context: Context

    /**
     * Listeners receive the item built from the row, the clicked view and the adapter position,
     * which includes the header views and is not the cursor row.
     */
    open var itemClickListener:((T, View, Int)->Unit)? = null
    open var childClickListener:((T, View, Int)->Unit)? = null
    open var longClickListener:((T, View, Int)->Boolean)? = null
    open var childLongClickListener:((T, View, Int)->Boolean)? = null

    /**
     * Counting, id lookup and binding read cursor rows only while this is true; swapCursor and the
     * data set observer keep it current.
     */
    private var cursorValid: Boolean = false

    private var cursor: Cursor? = null
    /**
     * Index of the _id column, or -1 when there is no cursor; getItemId reads stable ids from it.
     */
    private var idColumnIndex: Int = 0

    private var contentObserver: ContentChangeObserver? = null
    private var dataSetObserver: DataSetObserver? = null

    private var cursorFilter: CursorFilter? = null
    var filterQueryProvider: FilterQueryProvider? = null

    private var emptyViewContainer: FrameLayout? = null
    /**
     * The empty view is shown only while this is true; setEmptyView turns it on.
     */
    private var useEmpty = false

    /**
     * Indicate whether to show the header view when empty view is showing
     */
    private var headerEmpty = false
    /**
     * Indicate whether to show the footer view when empty view is showing
     */
    private var footerEmpty = false

    /**
     * View ids inside each item view that get child click listeners in onBindViewHolder; ids not
     * found in a row are skipped.
     */
    private var childClickIds:MutableList<Int> = mutableListOf()
    private var childLongClickIds:MutableList<Int> = mutableListOf()

    /**
     * Assigning a new list redraws every row, while in-place changes such as toggleSelection's
     * only refresh the rows they notify.
     */
    open var selectedKeys:MutableList<String> = mutableListOf()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /** Key of an item used for selection; null means the item can't be selected. */
    open val selectKeyProvider:(T) -> String? = {null}

    /** Key of the row the cursor currently points at. */
    open val keyFromCursorProvider:(Cursor)-> String? = {null}

    /** Returns true when no more items may be selected, given the current selection count. */
    open val selectLimitChecker:(Int)->Boolean = {false}

    private var headerViews = ArrayList<View>()
    private var footerViews = ArrayList<View>()

    /**
     * Called for header, footer and empty views as well as inflated item views, so implementations
     * must accept every view type.
     */
    abstract fun createViewHolder(v: View, viewType: Int): VH
    abstract fun convert(holder: VH, entity:T)
    abstract fun getItemFromCursor(cursor:Cursor):T
    /**
     * Get item layout resource id by view type
     *
     * @param viewType
     * @return item layout resource id
     */
    abstract fun getLayoutId(viewType: Int): Int

    /**
     * Starts with no cursor but with both observers created, so later swapCursor calls register
     * them and dispatchDataChanged has an observer to call.
     */
    init {
        initCursor(null, FLAG_REGISTER_OBSERVERS)
    }

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so onChange is
     * delivered on that thread.
     */
    private inner class ContentChangeObserver : ContentObserver(Handler()) {
        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean) {
            onCursorContentChanged()
        }
    }

    /**
     * Any data set change or invalidation of the cursor flips cursorValid and redraws the whole
     * list; swapCursor also calls these directly.
     */
    private inner class DataChangeObserver : DataSetObserver() {
        override fun onChanged() {
            cursorValid = true
            notifyDataSetChanged()
        }

        override fun onInvalidated() {
            cursorValid = false
            notifyDataSetChanged()
        }
    }
    /**
     * With 2 headers, adapter position 5 maps to cursor row 3; positions inside the header range
     * give negative values.
     */
    private fun toCursorPosition(position: Int) = position - this.getHeaderLayoutCount()

    /**
     * Selection is toggled before the listener runs, so the listener already sees the updated
     * selectedKeys.
     */
    private fun dispatchItemClick(adapter: CursorKtlAdapter<T,VH>, entity:T, pos:Int, view:View) {
        adapter.toggleSelection(entity,pos)
        adapter.itemClickListener?.invoke(entity,view, pos)
    }
    /**
     * Returns false when no listener is set, so the long click is not consumed.
     */
    private fun dispatchItemLongClick(adapter: CursorKtlAdapter<T,VH>, entity:T,pos:Int, view:View):Boolean{
        return adapter.longClickListener?.invoke(entity,view,pos) ?: false
    }

    private fun dispatchChildClick(adapter: CursorKtlAdapter<T,VH>, entity:T,pos:Int, view:View){
        adapter.childClickListener?.invoke(entity,view,pos)
    }
    private fun dispatchChildLongClick(adapter: CursorKtlAdapter<T,VH>, entity:T,pos:Int, view:View):Boolean{
        return adapter.childLongClickListener?.invoke(entity,view,pos) ?: false
    }

    /**
     * Items whose key provider returns null are ignored. A selected key is removed regardless of
     * the limit; a new key is added only while selectLimitChecker returns false for the current
     * count, so with a checker of size >= 3 and three keys selected a fourth click does nothing.
     * Only the clicked row is refreshed.
     */
    private fun toggleSelection(entity:T, position:Int){
        val key = selectKeyProvider.invoke(entity) ?: return

        if(selectedKeys.contains(key)){
            selectedKeys.remove(key)
        } else {
            // selection limit reached
            if(selectLimitChecker(selectedKeys.size))
                return

            selectedKeys.add(key)
        }
        notifyItemChanged(position)
    }

    /**
     * Sets the cursor and creates the observers.
     *
     * @param cursor The cursor from which to get the data.
     * @param flags when it contains [FLAG_REGISTER_OBSERVERS], content and
     * data set observers are created and registered on the cursor.
     */
    fun initCursor(cursor: Cursor?, flags: Int) {
        this.cursor = cursor
        this.cursorValid = cursor != null
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _id column,
        // so every cursor given to the adapter needs one.
        this.idColumnIndex = cursor?.getColumnIndexOrThrow("_id") ?: -1

        if (flags and FLAG_REGISTER_OBSERVERS == FLAG_REGISTER_OBSERVERS) {
            this.contentObserver = ContentChangeObserver()
            this.dataSetObserver = DataChangeObserver()
        } else {
            this.contentObserver = null
            this.dataSetObserver = null
        }
        // Observers are registered only when both a cursor and the flag are present.
        if (cursor != null) {
            contentObserver?.let { cursor.registerContentObserver(it) }
            dataSetObserver?.let { cursor.registerDataSetObserver(it) }
        }
        // setHasStableIds throws once the adapter has observers, so initCursor must run before the
        // adapter is attached to a RecyclerView.
        setHasStableIds(true)
    }

    /**
     * Goes through the data set observer, so it sets cursorValid and redraws every row; it needs
     * observers created by initCursor with FLAG_REGISTER_OBSERVERS.
     */
    fun dispatchDataChanged() {
        dataSetObserver!!.onChanged()
    }

    fun dispatchDataInvalidated() {
        dataSetObserver!!.onInvalidated()
    }

    protected fun onCursorContentChanged() {

    }

    /**
     * Closes the cursor that swapCursor hands back; passing the current cursor again closes
     * nothing, since swapCursor then returns null.
     */
    override fun changeCursor(cursor: Cursor) {
        swapCursor(cursor)?.close()
    }

    override fun convertToString(cursor: Cursor?): CharSequence {
        return cursor.toString()
    }

    /**
     * Swaps in a new cursor and returns the old one, or null when the
     * new cursor is the current one. The old cursor is not closed.
     */
    fun swapCursor(newCursor: Cursor?): Cursor? {
        val oldCursor = this.cursor
        // Passing the current cursor again neither re-registers observers nor notifies the list.
        if (newCursor === oldCursor) {
            return null
        }
        // Observers move from the old cursor to the new one, so later changes in the old cursor no
        // longer reach this adapter.
        if (oldCursor != null) {
            contentObserver?.let { oldCursor.unregisterContentObserver(it) }
            dataSetObserver?.let { oldCursor.unregisterDataSetObserver(it) }
        }
        this.cursor = newCursor
        if (newCursor != null) {
            contentObserver?.let { newCursor.registerContentObserver(it) }
            dataSetObserver?.let { newCursor.registerDataSetObserver(it) }
            this.idColumnIndex = newCursor.getColumnIndexOrThrow("_id")
            this.cursorValid = true
            // The whole list is redrawn rather than diffed row by row.
            dispatchDataChanged()
        } else {
            this.idColumnIndex = -1
            this.cursorValid = false
            dispatchDataInvalidated()
        }
        return oldCursor
    }

    /**
     * Reads the row just before the cursor's current position and, when that move succeeds, steps
     * forward again so the position is restored; returns null with no cursor or when there is no
     * earlier row.
     */
    protected fun readItemAtCursor():T?{
        // make sure valid at invoking
        val c = this.cursor ?: return null
        var item:T? = null

        if (c.moveToPrevious()) {
            item = getItemFromCursor(c)
            c.moveToNext()
        }

        return item
    }

    /**
     * Same stepping as readItemAtCursor with block applied to the earlier row, so block must not
     * move the cursor or the restored position shifts.
     */
    protected fun <E> readCursorValue(block:(Cursor)->E):E?{
        val c = this.cursor ?: return null
        var v:E? = null

        if(c.moveToPrevious()){
            v = block(c)
            c.moveToNext()
        }
        return v
    }

    /**
     * Drops key from the selection, then scans all rows for the one whose keyFromCursorProvider
     * value equals key and refreshes its adapter position (row plus header count). When several
     * rows match, the last one is refreshed; when none matches, position 0 is. With no cursor or
     * no rows it returns right after the removal without notifying.
     */
    fun refreshSelectedKey(key:String):MutableList<String>{
        this.selectedKeys.remove(key)

        // 防止闪退
        if ((getCursor()?.count ?: 0) == 0)
            return selectedKeys

        if (!cursorValid) {
            throw IllegalStateException("this should only be called when the cursor is valid")
        }
        var newPosition = 0
        // Moves the shared cursor; after the loop it sits past the last row, so later readers must
        // position it themselves.
        getCursor()!!.moveToFirst()
        do{
            if(key == keyFromCursorProvider.invoke(getCursor()!!)){
                newPosition = getCursor()!!.position + getHeaderLayoutCount()
            }
            if(!getCursor()!!.moveToNext())
                break
        }while (true)
        this.notifyItemChanged(newPosition)

        return this.selectedKeys
    }

    /**
     * Keeps only the selected keys that still appear in the current cursor, in row order, and
     * assigns them back to selectedKeys, which redraws the list through its setter. Selection [b,
     * x] over rows a, b, c becomes [b]. Throws when the cursor is invalid and returns the
     * selection unchanged when it is empty or there are no rows.
     */
    fun collectSelectedKeys():MutableList<String>{
        if (!cursorValid) {
            throw IllegalStateException("this should only be called when the cursor is valid")
        }
        if(selectedKeys.isEmpty())
            return this.selectedKeys

        if(getCursor()!!.count == 0)
            return this.selectedKeys

        getCursor()!!.moveToFirst()
        // Despite its name, removeKeys collects the keys to keep; a key matching two rows is added
        // twice.
        val removeKeys = mutableListOf<String>()

        do{
            val key = keyFromCursorProvider.invoke(getCursor()!!)

            if(key != null && selectedKeys.contains(key)) {
                removeKeys.add(key)
            }

            if(!getCursor()!!.moveToNext())
                break

        }while (true)

        // only get available key by cursor
        selectedKeys = removeKeys

        return selectedKeys
    }

    /**
     * @return An instance of a [android.widget.Filter] that is used
     * to query the cursor.
     */
    override fun getFilter(): Filter {
        // Created once on first request and reused afterwards.
        if (cursorFilter == null) {
            cursorFilter = CursorFilter(this)
        }
        return cursorFilter!!
    }

    override fun getCursor(): Cursor? = cursor

    /**
     * Return root view of empty view
     *
     * @return null if without empty view
     */
    fun getEmptyView():View? = emptyViewContainer

    /**
     * Returns the container's child count, 1 after setEmptyView, when the empty view is enabled
     * and there is no valid cursor or it has no rows; otherwise 0.
     */
    open fun getEmptyViewCount(): Int {
        if (emptyViewContainer == null || !useEmpty) {
            return 0
        }

        if (!cursorValid || this.cursor == null) {
            return emptyViewContainer!!.childCount
        }

        return if (this.cursor!!.count != 0) {
            0
        } else emptyViewContainer!!.childCount
    }

    open fun getFooterLayoutCount(): Int = footerViews.size

    open fun getHeaderLayoutCount(): Int = headerViews.size

    /**
     * In empty mode the count is the empty view plus headers or footers only when headerEmpty or
     * footerEmpty allows them, so 2 headers and 1 footer with only headerEmpty set give 3.
     * Otherwise it is headers plus rows plus footers, such as 2 + 10 + 1 = 13.
     */
    override fun getItemCount(): Int {
        var count: Int
        if (1 == getEmptyViewCount()) {
            count = 1
            if (headerEmpty) {
                count += getHeaderLayoutCount()
            }
            if (footerEmpty) {
                count += getFooterLayoutCount()
            }
        } else {
            count = getHeaderLayoutCount() + getFooterLayoutCount()
            if (cursorValid && this.cursor != null) {
                count += this.cursor!!.count
            }
        }
        return count
    }

    /**
     * Headers, footers, the empty view and an invalid cursor all return 0, so those positions
     * share one id.
     */
    override fun getItemId(position: Int): Long {
        var c:Cursor? = this.cursor
        if (cursorValid && c != null) {
            val pos = toCursorPosition(position)
            if(pos >= 0 && c.moveToPosition(pos))
                return c.getLong(this.idColumnIndex)
        }
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        var c:Cursor? = if (cursorValid && this.cursor != null) this.cursor else null
        val count = c?.count ?: 0
        val emptyCount = getEmptyViewCount()
        // Normal mode with 2 headers, 5 rows and 1 footer: positions 0 to 1 give 1000 to 1001, 2
        // to 6 give the inherited type (0 in RecyclerView.Adapter), and 7 gives 2000.
        if (emptyCount == 0) {
            val offset = getHeaderLayoutCount()
            if (position < offset) {
                return position + HEADER_VIEW_TYPE
            }

            val adjPosition = position - offset
            return if (adjPosition < count) {
                super.getItemViewType(adjPosition)
            } else adjPosition - count + FOOTER_VIEW_TYPE

        } else {
            // Empty mode with 2 headers shown and 1 footer: positions 0 and 1 give 1000 and 1001,
            // position 2 gives 3000 and position 3 falls in 3..3 and gives 2000. With headers
            // hidden, getItemCount is 1 and position 0 gives 3000.
            val hasHeader = headerEmpty && getHeaderLayoutCount() > 0
            if (position in 0..(getHeaderLayoutCount() - 1)) {
                return if (hasHeader) {
                    position + HEADER_VIEW_TYPE
                } else {
                    EMPTY_VIEW_TYPE
                }
            }
            var adjPosition = position - getHeaderLayoutCount()
            if (adjPosition == 0) {
                return if (hasHeader || getHeaderLayoutCount() == 0) {
                    EMPTY_VIEW_TYPE
                } else {
                    FOOTER_VIEW_TYPE
                }
            }

            if (position !in (getHeaderLayoutCount() + 1)..(getHeaderLayoutCount() + getFooterLayoutCount())) {
                return EMPTY_VIEW_TYPE
            }

            adjPosition -= 1
            return adjPosition + FOOTER_VIEW_TYPE
        }
    }

    /**
     * A negative index appends. The position is computed after insertion: item count minus footer
     * count is the first footer slot, so 1 header and 4 rows with a first footer added give 5 - 1
     * + 0 = 4.
     */
    @JvmOverloads
    fun addFooterView(footer: View, index: Int = -1) {
        var index = index
        if (index < 0) {
            index = this.getFooterLayoutCount()
        }

        footerViews.add(index, footer)
        val position = getItemCount() - getFooterLayoutCount() + index
        notifyItemInserted(position)
    }

    /**
     * Header index and adapter position are the same, since headers come first.
     */
    @JvmOverloads
    fun addHeaderView(header: View, index: Int = -1) {
        var i = index
        if (i < 0) {
            i = getHeaderLayoutCount()
        }

        headerViews.add(i, header)

        notifyItemInserted(i)
    }

    /**
     * Replace the footer at [index], or append it when there is no footer there
     */
    @JvmOverloads
    fun setFooterView(footer: View, index: Int = 0) {
        // An index at or beyond the footer count appends at the end rather than at that index.
        if (index < getFooterLayoutCount()) {
            footerViews.removeAt(index)
            footerViews.add(index, footer)
            notifyItemChanged(getItemCount() - getFooterLayoutCount() + index)
        } else {
            addFooterView(footer)
        }
    }

    /**
     * Replace the header at [index], or append it when there is no header there
     */
    @JvmOverloads
    fun setHeaderView(header: View, index: Int = 0) {
        // An index at or beyond the header count appends at the end rather than at that index.
        if (index < getHeaderLayoutCount()) {
            headerViews.removeAt(index)
            headerViews.add(index, header)
            notifyItemChanged(index)
        } else {
            addHeaderView(header)
        }
    }

    fun hasFooterLayout(): Boolean = getFooterLayoutCount() > 0

    fun hasHeaderLayout(): Boolean = getHeaderLayoutCount() > 0

    /**
     * Only stores the flag; nothing is notified, so the list changes on its next refresh.
     */
    fun isUseEmpty(isUseEmpty: Boolean) {
        useEmpty = isUseEmpty
    }

    /**
     * The first call wraps the view in a FrameLayout sized by the view's own layout params, or
     * full size without them; later calls only swap the child. If showing the empty row raised the
     * item count, one insert is sent at position 0, or 1 when headers are shown in empty mode;
     * otherwise the whole list is redrawn.
     */
    fun setEmptyView(emptyView: View) {
        val oldItemCount = getItemCount()
        var insert = false
        if (emptyViewContainer == null) {
            emptyViewContainer = FrameLayout(emptyView.context)
            val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val lp = emptyView.layoutParams
            if (lp != null) {
                layoutParams.width = lp.width
                layoutParams.height = lp.height
            }
            emptyViewContainer!!.layoutParams = layoutParams
            insert = true
        }
        emptyViewContainer!!.removeAllViews()
        emptyViewContainer!!.addView(emptyView)
        // Enables the empty view even after an earlier isUseEmpty(false).
        useEmpty = true
        if (insert && getEmptyViewCount() == 1) {
            var position = 0
            if (headerEmpty && getHeaderLayoutCount() != 0) {
                position++
            }
            if (getItemCount() > oldItemCount) {
                notifyItemInserted(position)
            } else {
                dispatchDataChanged()
            }
        }
    }

    /**
     * Also sets footerEmpty back to false.
     */
    fun setHeaderAndEmpty(isHeadAndEmpty: Boolean) {
        setHeaderFooterEmpty(isHeadAndEmpty, false)
    }

    /**
     * Only stores the flags; the list is not notified.
     */
    fun setHeaderFooterEmpty(isHeadAndEmpty: Boolean, isFootAndEmpty: Boolean) {
        headerEmpty = isHeadAndEmpty
        footerEmpty = isFootAndEmpty
    }

    /**
     * Replaces the earlier id list and takes effect for rows bound afterwards.
     */
    open fun setChildClickIds(@IdRes vararg viewIds: Int) {
        this.childClickIds = viewIds.toMutableList()
    }

    open fun setChildLongClickIds(@IdRes vararg viewIds: Int) {
        childLongClickIds = viewIds.toMutableList()
    }


    /**
     * Header, footer and empty positions return early and their views are used as given. For a row
     * it moves the shared cursor there, builds the item and attaches listeners that capture that
     * item and position, so a listener reports the position from the holder's last bind.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {

        val viewType = getItemViewType(position)

        val headerLayoutCount = getHeaderLayoutCount()
        val footerLayoutCount = getFooterLayoutCount()
        val headerIndex = viewType - HEADER_VIEW_TYPE
        val footerIndex = viewType - FOOTER_VIEW_TYPE

        if (headerIndex >= 0 && headerIndex < headerLayoutCount) {
            return
        }
        if (footerIndex >= 0 && footerIndex < footerLayoutCount) {
            return
        }
        if (viewType == EMPTY_VIEW_TYPE) {
            return
        }
        // Positions past the last cursor row are skipped without binding.
        if(this.cursor != null && toCursorPosition(position) >= this.cursor!!.count)
            return

        if (!cursorValid) {
            throw IllegalStateException("this should only be called when the cursor is valid")
        }

        if (this.cursor?.moveToPosition(toCursorPosition(position)) != true) {
            throw IllegalStateException("couldn't move cursor to position $position")
        }
        val model = getItemFromCursor(this.cursor!!)

        // Listeners are set on every bind, replacing those left on a recycled holder.
        holder.itemView.setOnClickListener { dispatchItemClick(this,model, position, it) }
        holder.itemView.setOnLongClickListener { dispatchItemLongClick(this, model, position, it) }

        convert(holder,model)

        for ( cliId in childClickIds){
            val viewWithId = holder.itemView.findViewById<View>(cliId)
            viewWithId?.setOnClickListener {
                dispatchChildClick(this,model,position,it)
            }
        }

        for (clId in childLongClickIds) {
            val viewWithId = holder.itemView.findViewById<View>(clId) ?: continue

            viewWithId.setOnLongClickListener {
                dispatchChildLongClick(this, model, position, it)
            }
        }
    }

    /**
     * Header, footer and empty view types return the stored View itself instead of inflating a new
     * one; every other type is inflated from getLayoutId.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutId: Int
        val view: View
        val headerViewCount = getHeaderLayoutCount()
        val headerIndex = viewType - HEADER_VIEW_TYPE
        val footerIndex = viewType - FOOTER_VIEW_TYPE

        if (headerIndex >= 0 && headerIndex < headerViewCount) {
            view = headerViews[headerIndex]
        } else {
            // if footer
            val footerViewCount = getFooterLayoutCount()
            if (footerIndex >= 0 && footerIndex < footerViewCount) {
                view = footerViews[footerIndex]
            } else {
                // if empty view
                if (viewType == EMPTY_VIEW_TYPE && getEmptyViewCount() > 0) {
                    // When no empty view is set, EMPTY_VIEW_TYPE falls through to getLayoutId with
                    // 3000.
                    view = getEmptyView()!!
                } else {
                    layoutId = getLayoutId(viewType)
                    view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                }
            }
        }

        context = view.context

        return createViewHolder(view,viewType)
    }

    /**
     * Remove all the footer view
     */
    fun removeAllFooterView() {
        // The footer block starts after the headers and the cursor rows; with no cursor it is
        // taken to start right after the headers.
        val footerViewCount = getFooterLayoutCount()
        if (footerViewCount > 0) {
            this.footerViews.clear()
            if (getCursor() == null)
                notifyItemRangeRemoved(getHeaderLayoutCount(), footerViewCount)
            else
                notifyItemRangeRemoved(getHeaderLayoutCount() + getCursor()!!.count, footerViewCount)
        }
    }

    /**
     * Remove all the header view
     */
    fun removeAllHeaderView() {

        val count = getHeaderLayoutCount()

        if (count > 0) {
            this.headerViews.clear()
            // Headers occupy positions 0 to count - 1.
            notifyItemRangeRemoved(0, count)
        }
    }

    fun removeFooterView(footer: View) {
        if (getFooterLayoutCount() == 0) {
            return
        }

        // The position is computed after removal. With 1 header, 3 rows and footers [A, B],
        // removing B gives index 1 and then 5 - 1 + 1 = 5, where B was before.
        var position = this.footerViews.indexOf(footer)
        if (position > -1 && position < footerViews.size) {
            this.footerViews.removeAt(position)
            position += getItemCount() - getFooterLayoutCount()
            notifyItemRemoved(position)
        }

    }

    fun removeHeaderView(header: View) {
        if (getHeaderLayoutCount() == 0) {
            return
        }

        // Header index and adapter position are the same, since headers come first.
        val position = this.headerViews.indexOf(header)
        if (position > -1 && position < headerViews.size) {
            this.headerViews.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Runs a query with the specified constraint. This query is requested
     * by the filter attached to this adapter.
     *
     *
     * The query is provided by a
     * [android.widget.FilterQueryProvider].
     * If no provider is specified, the current cursor is not filtered and returned.
     *
     * @param constraint the constraint with which the query must be filtered
     *
     * @return a Cursor representing the results of the new query
     *
     * @see .getFilter
     */
    override fun runQueryOnBackgroundThread(constraint: CharSequence): Cursor {

        // With a provider, its query runs on the constraint; without one the current cursor is
        // returned unchanged, so a cursor must be set.
        if (this.filterQueryProvider != null) {
            return this.filterQueryProvider!!.runQuery(constraint)
        }

        return this.cursor!!
    }
}
