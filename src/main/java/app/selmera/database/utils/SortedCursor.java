/*
 * Presents a cursor's rows ordered by a long column, largest value first, without copying row
 * data. The constructor reads that column once from every row into SortEntry records and sorts
 * them. Each move then maps the sorted position to the record's original index and moves the
 * wrapped cursor there, so the column getters inherited from CursorWrapper read the matching row.
 */
package app.selmera.database.utils;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortedCursor extends CursorWrapper {

  Cursor source;

  int currentPosition = -1;

  ArrayList<SortEntry> positions = new ArrayList<>();

  public Comparator<SortEntry> comparator = (object1, object2) -> compareEntries(object1, object2);

  /**
   * The column must exist, or getColumnIndexOrThrow throws. A null or empty cursor leaves the list
   * empty. Collections.sort is stable, so rows with equal values keep their original order.
   */
  public SortedCursor(Cursor cursor, String column) {
    super(cursor);
    source = cursor;
    if (cursor != null && cursor.getCount() > 0) {
      int clmidx = cursor.getColumnIndexOrThrow(column);
      int index = 0;
      source.moveToFirst();
      while (!source.isAfterLast()) {
        SortEntry se = new SortEntry();
        long vDate = cursor.getLong(clmidx);
        se.value = vDate;
        se.originalIndex = index;
        positions.add(se);
        source.moveToNext();
        index++;
      }
    }
    Collections.sort(positions, comparator);
  }

  // Orders entries by value, largest first.
  private static int compareEntries(SortEntry object1, SortEntry object2) {
    if (object1.value < object2.value) {
      return 1;
    }
    if (object1.value > object2.value) {
      return -1;
    }
    return 0;
  }

  public int getPosition() {
    return currentPosition;
  }

  public boolean move(int offset) {
    return moveToPosition(currentPosition + offset);
  }

  public boolean moveToFirst() {
    return moveToPosition(0);
  }

  public boolean moveToLast() {
    return moveToPosition(getCount() - 1);
  }

  public boolean moveToNext() {
    return moveToPosition(currentPosition + 1);
  }

  /**
   * An out-of-range position clamps currentPosition to -1 or to the count. The raw position is
   * then passed to the wrapped cursor, which returns false for it.
   */
  public boolean moveToPosition(int position) {
    if (position >= 0 && position < positions.size()) {
      currentPosition = position;
      int originalIndex = positions.get(position).originalIndex;
      return source.moveToPosition(originalIndex);
    }
    if (position < 0) {
      currentPosition = -1;
    }
    if (position >= positions.size()) {
      currentPosition = positions.size();
    }
    return source.moveToPosition(position);
  }

  public boolean moveToPrevious() {
    return moveToPosition(currentPosition - 1);
  }

  /**
   * value is the sort key read from the column; originalIndex is the row's position in the wrapped
   * cursor.
   */
  public class SortEntry {
    public long value;
    public int originalIndex;
  }
}
