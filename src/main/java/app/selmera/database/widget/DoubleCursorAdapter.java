package app.selmera.database.widget;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter that interleaves cursor rows with extra rows. The subclass decides where they go by
 * filling positionMap in buildExtraItems.
 */
public abstract class DoubleCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  public static final int VIEW_TYPE_SPECIAL = 999;

  private Cursor cursor;
  private int idColumnIndex;
  private SparseIntArray positionMap = new SparseIntArray();

  public DoubleCursorAdapter(Cursor cursor) {
    setHasStableIds(true);
    swapCursor(cursor);
  }

  private boolean isCursorValid(Cursor c) {
    return c != null && !c.isClosed();
  }

  /**
   * Swaps in a new cursor object to be used by the adapter.
   */
  public void swapCursor(Cursor c) {
    // Passing null notifies removal of all current items while the old count is still available,
    // then drops the cursor.
    if (c == cursor) return;
    if (c != null) {
      cursor = c;
      idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
      notifyDataSetChanged();
    } else {
      notifyItemRangeRemoved(0, getItemCount());
      cursor = null;
      idColumnIndex = -1;
    }
  }

  public Cursor getCursor() {
    return cursor;
  }

  @Override
  public int getItemCount() {
    // The count is the cursor rows plus one per extra item. This call also rebuilds positionMap,
    // so it must run before the lookups below can see current mappings.
    if (isCursorValid(cursor)) {
      int rowCount = cursor.getCount();
      int extraCount = buildExtraItems(cursor, positionMap).size();
      return rowCount + extraCount;
    }
    return 0;
  }

  @Override
  public long getItemId(int position) {
    if (isCursorValid(cursor)) {
      // -1 marks an extra row. SparseIntArray.get returns 0 for a position that was never mapped,
      // so unmapped positions resolve to cursor row 0.
      int cursorPosition = positionMap.get(position);
      if (cursorPosition == -1) {
        // This is a special row that isn't backed by the cursor - use the adapter position
        // as the item ID.
        return position;
      } else {
        if (cursor.moveToPosition(cursorPosition)) {
          return cursor.getLong(idColumnIndex);
        } else {
          throw new IllegalStateException("Could not move cursor to position " + cursorPosition +
              " when trying to get an item id");
        }
      }
    } else {
      // Unlike CursorAdapter, lookups with a null or closed cursor throw instead of returning
      // defaults.
      throw new IllegalStateException("Cannot lookup item id when cursor is in invalid state.");
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (isCursorValid(cursor)) {
      int cursorPosition = positionMap.get(position);
      if (cursorPosition == -1) {
        return VIEW_TYPE_SPECIAL;
      } else {
        if (cursor.moveToPosition(cursorPosition)) {
          // Passes the cursor position, not the adapter position, to the default implementation.
          return super.getItemViewType(cursorPosition);
        } else {
          throw new IllegalStateException("Could not move cursor to position " + cursorPosition +
              " when trying to get item view type.");
        }
      }
    } else {
      throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
    }
  }

  @Override
  public void onBindViewHolder(@NonNull VH holder, int position) {
    if (isCursorValid(cursor)) {
      int cursorPosition = positionMap.get(position);
      if (cursorPosition == -1) {
        // cursorPosition is -1 here, so extra rows bind with the cursor moved to row 0, or with no
        // current row when the cursor is empty.
        if (cursor.moveToPosition(cursorPosition + 1) || cursor.getCount() == 0) {
          bindExtraViewHolder(holder, cursor);
        } else {
          throw new IllegalStateException("Could not move cursor to position " + cursorPosition +
              " when trying to bind view holder");
        }
      } else {
        if (cursor.moveToPosition(cursorPosition)) {
          bindCursorViewHolder(holder, cursor);
        } else {
          throw new IllegalStateException("Could not move cursor to position " + cursorPosition +
              " when trying to bind view holder");
        }
      }
    } else {
      throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
    }
  }

  protected abstract void bindCursorViewHolder(VH holder, Cursor cursor);

  protected abstract void bindExtraViewHolder(VH holder, Cursor cursor);

  /**
   * Maps adapter positions to cursor positions in {@code positionMap}, -1 marking an extra row.
   *
   * @param cursor      the cursor set on the adapter
   * @param positionMap map of adapter positions to cursor positions
   * @return one entry for each extra row
   */
  protected abstract ArrayList<String> buildExtraItems(Cursor cursor,
                                                       SparseIntArray positionMap);
}
