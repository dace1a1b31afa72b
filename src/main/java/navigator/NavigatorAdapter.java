/*
 * Base adapter that gives a navigator its item count, a title view per index, one indicator and
 * per-title weights. It relays change and invalidation events to registered DataSetObservers
 * through a shared DataSetObservable.
 */
package navigator;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class NavigatorAdapter {

    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, final int index);

    public abstract PagerIndicator getPagerIndicator(Context context);

    /**
     * Every index has weight 1.0 unless a subclass overrides this.
     */
    public float getTitleWeight(Context context, final int index) {
        return 1.0f;
    }

    /**
     * Call after the count or titles change; each registered observer's onChanged runs on the
     * calling thread.
     */
    public final void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public final void notifyDataSetInvalidated() {
        mObservable.notifyInvalidated();
    }

    /**
     * DataSetObservable rejects a null observer and an observer that is already registered, and
     * unregistering an unknown observer also throws.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

}
