package app.selmera.database.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Calls a listener on the main thread whenever a table's Uri is notified as changed, for as long
 * as the lifecycle lasts (until it is destroyed).
 */
public class DatabaseChangedObserver {

    public interface OnDatabaseChangedListener {
        void onDatabaseChanged(Uri uri);
    }

    private final Context context;

    private DatabaseChangedObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DatabaseChangedObserver from(Context context) {
        return new DatabaseChangedObserver(context);
    }

    public void observe(Uri uri, Lifecycle lifecycle, OnDatabaseChangedListener listener) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                listener.onDatabaseChanged(changed != null ? changed : uri);
            }
        };
        context.getContentResolver().registerContentObserver(uri, true, observer);
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                context.getContentResolver().unregisterContentObserver(observer);
                owner.getLifecycle().removeObserver(this);
            }
        });
    }
}
