/*
 * A cursor over styles: go to the first, the next or a given position, read the current style, and
 * find a key's index.
 */
package stylelist;

import app.selmera.qrcode.bean.Style;

public abstract class StyleIterator {

    public abstract Style first();
    public abstract Style next();
    public abstract boolean isEnd();
    public abstract Style current();
    public abstract int indexOfKey(String key);
    public abstract Style moveTo(int postion);
}
