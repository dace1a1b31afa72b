/*
 * Binds RecyclerView rows to a cursor, with optional header, empty, footer and loading rows around
 * them. getItemCount, getItemViewType and onBindViewHolder share one layout: an adapter position
 * maps to a cursor position by subtracting one when a header exists. An overridable limit caps how
 * many cursor rows show. Observers attached to the cursor keep the valid flag current and pass
 * content changes to onContentChanged. swapCursor moves those observers to the new cursor, and
 * changeCursor also closes the old one.
 */
package app.selmera.database.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable, CursorFilter.CursorFilterClient {

  /**
   * Special-row view types; they must differ from every value getCursorItemViewType returns, or
   * onBindViewHolder treats a cursor row as special.
   */
  protected static final int VIEW_TYPE_HEADER = 0x111;
  protected static final int VIEW_TYPE_FOOTER = 0x333;
  protected static final int VIEW_TYPE_EMPTY = 0x555;

  protected static final int VIEW_TYPE_LOADING = 0x444;

  protected Context context;
  private Cursor cursor;
  private View headerView;
  private View footerView;
  private View emptyView;
  private View loadingView;
  private boolean valid;
  private int idColumn;
  private DataSetObserver dataSetObserver;
  private ContentChangeObserver contentObserver;
  private CursorFilter filter;
  private FilterQueryProvider filterQueryProvider;

  protected static final int FLAG_REGISTER_OBSERVER = 2;

  /**
   * Passes FLAG_REGISTER_OBSERVER to init, so both observers are created and attached whenever the
   * cursor is non-null.
   */
  public CursorAdapter(Context context, Cursor cursor, int flags) {
    init(context, cursor, FLAG_REGISTER_OBSERVER);
  }

  void init(Context context, Cursor cursor, int flags) {
    boolean cursorPresent = cursor != null;
    this.cursor = cursor;
    this.valid = cursorPresent;
    this.context = context;
    // A non-null cursor must have an _ID column. getItemId reads it to supply the stable ids
    // requested below.
    this.idColumn = cursorPresent ? cursor.getColumnIndexOrThrow(BaseColumns._ID) : -1;
    if ((flags & FLAG_REGISTER_OBSERVER) == FLAG_REGISTER_OBSERVER) {
      this.contentObserver = new ContentChangeObserver();
      this.dataSetObserver = new DataSetChangeObserver();
    } else {
      this.contentObserver = null;
      this.dataSetObserver = null;
    }
    if (cursorPresent) {
      if (contentObserver != null) {
        cursor.registerContentObserver(this.contentObserver);
      }
      if (dataSetObserver != null) {
        cursor.registerDataSetObserver(this.dataSetObserver);
      }
    }
    setHasStableIds(true);
  }

  protected abstract void onContentChanged();

  /**
   * Order is header, cursor rows up to the limit, footer, then loading row. With a header, three
   * rows, a footer and a loading view: 0 is the header, 1 to 3 are rows, 4 is the footer and 5 is
   * the loading row. The empty row appears only with no rows and no footer. While an empty view is
   * set, footer and loading types are never returned.
   */
  public int getItemViewType(int position) {
    int cursorCount = (!valid || cursor == null) ? 0 : cursor.getCount();
    if (valid && isOverLimit()) {
      cursorCount = getCursorLimit();
    }
    boolean hasEmptyView = emptyView != null;
    boolean hasHeaderView = headerView != null;
    boolean hasFooterView = footerView != null;
    boolean hasLoadingView = loadingView != null;
    if (position == 0 && hasHeaderView) return VIEW_TYPE_HEADER;
    if (hasEmptyView && !hasFooterView && position == (hasHeaderView ? 1 : 0) && cursorCount == 0) {
      return VIEW_TYPE_EMPTY;
    }
    if (hasFooterView && !hasEmptyView && position == (hasHeaderView ? 1 : 0) + cursorCount) {
      return VIEW_TYPE_FOOTER;
    }
    if (hasLoadingView && !hasEmptyView && position == (hasHeaderView ? 1 : 0) + cursorCount + (hasFooterView ? 1 : 0)) {
      return VIEW_TYPE_LOADING;
    }
    // getCursorAt returns null when the cursor is invalid or cannot move there, so
    // getCursorItemViewType must accept null.
    return getCursorItemViewType(getCursorAt(position));
  }

  public int getCursorItemViewType(Cursor cursor) {
    return 0;
  }

  /**
   * With a header, adapter position 3 is cursor row 2.
   */
  public int getCursorPosition(int position) {
    return headerView != null ? position - 1 : position;
  }
  public Cursor getCursorAt(int position) {
    if (!valid) {
      return null;
    }
    if (!cursor.moveToPosition(getCursorPosition(position))) {
      return null;
    }
    return cursor;
  }
  public Cursor getCursor() {
    return cursor;
  }
  public View getEmptyView() { return emptyView; }
  public Filter getFilter() {
    if (filter == null) {
      filter = new CursorFilter(this);
    }
    return filter;
  }
  @Override
  public int getItemCount() {
    int cursorCount = (!valid || cursor == null) ? 0 : cursor.getCount();
    if (valid && isOverLimit()) {
      cursorCount = getCursorLimit();
    }
    if (emptyView != null && cursorCount == 0) {
      cursorCount++;
    }
    if (headerView != null) {
      cursorCount++;
    }
    if (footerView != null) {
      cursorCount++;
    }
    if (loadingView != null) {
      cursorCount++;
    }
    return cursorCount;
  }
  /**
   * Special rows, and rows the cursor cannot reach, all get id 0.
   */
  public long getItemId(int position) {
    if (valid && cursor != null && cursor.moveToPosition(getCursorPosition(position))) {
      return cursor.getLong(idColumn);
    } else {
      return 0;
    }
  }
  public FilterQueryProvider getFilterQueryProvider() {
    return filterQueryProvider;
  }
  public View getLoadingView() {
    return loadingView;
  }
  public View getFooterView() {
    return footerView;
  }
  public View getHeaderView() {
    return headerView;
  }
  /**
   * Unlike swapCursor, this closes the replaced cursor. Nothing is closed when the current cursor
   * is passed again, because swapCursor returns null then.
   */
  public void changeCursor(Cursor cursor) {
    Cursor old = swapCursor(cursor);
    if (old != null) {
      old.close();
    }
  }
  public CharSequence convertToString(Cursor cursor) {
    return cursor == null ? "" : cursor.toString();
  }

  public abstract void bindCursorViewHolder(VH holder, Cursor cursor);
  public void bindSpecialViewHolder(VH holder, int viewType) {

  }
  /**
   * Rows past the cursor's end or the limit are left unbound. The exceptions fire only if the
   * cursor was invalidated or cannot reach the row.
   */
  public void onBindViewHolder(VH holder, int rawPosition) {
    int viewType = getItemViewType(rawPosition);
    if (viewType != VIEW_TYPE_HEADER
        && viewType != VIEW_TYPE_FOOTER
        && viewType != VIEW_TYPE_LOADING
        && viewType != VIEW_TYPE_EMPTY) {
      if (cursor != null && getCursorPosition(rawPosition) >= cursor.getCount()) return;
      if (getCursorLimit() > 0 && getCursorPosition(rawPosition) >= getCursorLimit()) {
        return;
      }
      if (!valid) {
        throw new IllegalStateException("this should only be called when the cursor is valid");
      }
      if (!cursor.moveToPosition(getCursorPosition(rawPosition))) {
        throw new IllegalStateException("couldn't move cursor to position " + rawPosition);
      }
      bindCursorViewHolder(holder, cursor);
      return;
    }
    bindSpecialViewHolder(holder, viewType);
  }
  /**
   * Without a provider, filtering yields the current cursor unchanged.
   */
  public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
    if (filterQueryProvider != null) {
      return filterQueryProvider.runQuery(constraint);
    }
    return cursor;
  }
  public void removeEmptyView() {
    if (emptyView == null) return;
    emptyView = null;
    notifyDataSetChanged();
  }
  public void setEmptyView(View emptyView) {
    if (this.emptyView != null) return;
    this.emptyView = emptyView;
    notifyDataSetChanged();
  }
  public void removeLoadingView() {
    if (loadingView == null) return;
    loadingView = null;
    notifyDataSetChanged();
  }
  public void setLoadingView(View loadingView) {
    if (this.loadingView != null) return;
    this.loadingView = loadingView;
    // The loading row is last, so it is inserted at the new count minus one.
    notifyItemInserted(getItemCount() - 1);
  }
  public void removeFooterView() {
    if (footerView == null) return;
    footerView = null;
    notifyDataSetChanged();
  }
  public void setFooterView(View footerView) {
    if (this.footerView != null) return;
    this.footerView = footerView;
    // The footer sits just before a loading row when one exists, hence minus two.
    notifyItemInserted(getItemCount() - (loadingView != null ? 2 : 1));
  }
  public void removeHeaderView() {
    if (headerView == null) return;
    headerView = null;
    notifyDataSetChanged();
  }
  public void setHeaderView(View headerView) {
    if (this.headerView != null) return;
    this.headerView = headerView;
    notifyItemInserted(0);
  }
  public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
    this.filterQueryProvider = filterQueryProvider;
  }
  /**
   * Returns the old cursor unclosed, or null when the current cursor is passed in, in which case
   * nothing is notified. A null cursor clears valid, so only the special rows are counted.
   */
  public Cursor swapCursor(Cursor newCursor) {
    if (newCursor == cursor) {
      return null;
    }
    Cursor oldCursor = cursor;
    if (oldCursor != null) {
      if (contentObserver != null) {
        oldCursor.unregisterContentObserver(contentObserver);
      }
      if (dataSetObserver != null) {
        oldCursor.unregisterDataSetObserver(dataSetObserver);
      }
    }
    cursor = newCursor;
    if (newCursor != null) {
      if (contentObserver != null) {
        newCursor.registerContentObserver(contentObserver);
      }
      if (dataSetObserver != null) {
        newCursor.registerDataSetObserver(dataSetObserver);
      }
      idColumn = newCursor.getColumnIndexOrThrow(BaseColumns._ID);
      valid = true;
      notifyDataSetChanged();
    } else {
      idColumn = -1;
      valid = false;
      notifyDataSetChanged();
    }
    return oldCursor;
  }
  /**
   * Same as swapCursor, but also refreshes the list when the current cursor is passed again.
   */
  public Cursor replaceCursor(Cursor newCursor) {
    if (newCursor == cursor) {
      notifyDataSetChanged();
    }
    return swapCursor(newCursor);
  }

  /**
   * A limit of zero or less means no cap; getCursorLimit returns -1 unless overridden.
   */
  private boolean isOverLimit() {
    return getCursorLimit() > 0 && cursor != null && cursor.getCount() > getCursorLimit();
  }

  public int getCursorLimit() {
    return -1;
  }

  private class ContentChangeObserver extends ContentObserver {
    public ContentChangeObserver() {
      // new Handler() binds to the constructing thread's Looper, so the adapter must be created on
      // a thread that has one.
      super(new Handler());
    }

    @Override
    public boolean deliverSelfNotifications() {
      return true;
    }

    @Override
    public void onChange(boolean selfChange) {
      onContentChanged();
    }
  }
  private class DataSetChangeObserver extends DataSetObserver {
    @Override
    public void onChanged() {
      // valid tracks the cursor: requery sets it, while deactivate or close clears it. Counts and
      // binding read it.
      valid = true;
      notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
      valid = false;
      notifyDataSetChanged();
    }
  }
}
