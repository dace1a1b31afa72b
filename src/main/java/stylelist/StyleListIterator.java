/*
 * Keeps a position into a StyleList and wraps back to the start after the last style.
 */
package stylelist;

import app.selmera.qrcode.bean.Style;

public class StyleListIterator extends StyleIterator {
    private StyleList list;
    private int position;

    public StyleListIterator(StyleList list){
        this.position = 0;
        this.list = list;
    }

    @Override
    public Style current() {
        return list.getStyle(this.position);
    }

    @Override
    public Style first() {
        this.position = 0;
        return current();
    }

    @Override
    public int indexOfKey(String key){
        return list.indexOfKey(key);
    }

    @Override
    public boolean isEnd() {

        // True once the position passes the last index, e.g. 4 or more with 4 styles.
        return this.position > list.getCount() - 1 ? true : false;
    }

    @Override
    public Style next() {
        // From the last of 4 styles, the position becomes 4, isEnd is true, and first() resets it
        // to 0.
        this.position ++;
        if(!isEnd())
            return current();
        else
            return first();
    }

    @Override
    public Style moveTo(int postion) {
        this.position = postion;
        return list.getStyle(this.position);
    }
}
