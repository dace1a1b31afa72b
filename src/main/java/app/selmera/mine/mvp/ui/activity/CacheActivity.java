/*
 * Cache screen: it shows the current cache size and clears user data on request. loadCacheSize
 * registers a size listener with StoragePaths inside an Observable on the io scheduler and shows
 * each reported size on the main thread. Clearing runs on io, shows a loading dialog, and then
 * either reloads the size or closes the screen on failure. Both flows share StoragePaths, whose
 * listeners clearing unregisters, so the size must be loaded again afterwards.
 */
package app.selmera.mine.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.LoadingDialog;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.CacheSizeCalculator;
import app.selmera.mine.R;
import app.selmera.mine.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.syralia.media.core.manager.UserDataCleaner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;

public class CacheActivity extends BaseActivity {

    /**
     * Sizes are in bytes: KILOBYTE is 1024, MEGABYTE is 1024², or 1048576, and GIGABYTE is 1024³,
     * or 1073741824.
     */
    private static final float KILOBYTE = 1024;
    private static final float GIGABYTE = (float) Math.pow(KILOBYTE, 3);
    private static final float MEGABYTE = (float) Math.pow(KILOBYTE, 2);

    @BindView(R2.id.mine_cache_clean)
    TextView mCleanTv;
    @BindView(R2.id.mine_cache_space_text_view)
    TextView mSpaceTextView;

    @SuppressLint("CheckResult")
    private void clearCacheAsync() {
        LoadingDialog.show(this);
        // Observable.create routes an exception thrown by doClearCache to onError, which ends in
        // onClearFailed.
        Observable.<Boolean>create(emitter -> doClearCache(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    onClearSuccess(aBoolean);
                }, throwable -> {
                    onClearFailed(throwable);
                });
    }

    private String formatSize(float size) {
        String unit;
        float divisor;

        // The comparisons are strict, so exactly 1048576 bytes goes to the K branch and shows
        // "1024K". 512000 bytes gives "500K", truncated.
        if (size > GIGABYTE) {
            unit = "G";
            divisor = GIGABYTE;
        } else if (size > MEGABYTE) {
            unit = "M";
            divisor = MEGABYTE;
        } else {
            return (int) (size / KILOBYTE) + "K";
        }

        // The size is rounded half up to two decimals and then turned back into a float, which
        // drops trailing zeros. For example, 1610612736 bytes gives 1.50, then 1.5, and shows
        // "1.5G".
        BigDecimal decimal = new BigDecimal(size / divisor);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        size = decimal.floatValue();
        return size + unit;
    }

    private void doClearCache(ObservableEmitter emitter) throws Exception {
        // Clears the user data, effects, storage paths and chat in this order, then emits true.
        // Any throw skips the emit and goes to the error path.
        UserDataCleaner.INSTANCE.resetForUser(AppPreferences.getInstance().getNowUserId());
        DatabaseManager.getEffectsRepository().clearEffects();
        StoragePaths.clearAll();
        // Also drops the size listener that loadCacheSize registered, which is why onClearSuccess
        // loads the size again.
        StoragePaths.unregisterAll();
        DatabaseManager.getChatRepository().clear();
        emitter.onNext(true);
    }


    private void onClearSuccess(Boolean cleared) throws Exception {
        LoadingDialog.dismiss();
        // A null view means the bindings were cleared with the activity, so nothing is reloaded.
        if (mCleanTv == null) {
            return;
        }
        loadCacheSize();
    }

    private void onClearFailed(Throwable throwable) throws Exception {
        LoadingDialog.dismiss();
        // A failed clear closes the screen instead of showing a stale size.
        finish();
    }
    private void subscribeCacheSize(ObservableEmitter emitter) throws Exception {
        StoragePaths.addListener(new CacheSizeCalculator.SizeListener() {
            @Override
            public void onSizeCalculated(long size) {
                // Each calculated size is emitted, and the stream never completes, so it stays
                // live until disposed.
                emitter.onNext(size);
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onError() {
            }
        });
        // Disposing, as BaseActivity does at onDestroy, stops the size reports.
        emitter.setCancellable(StoragePaths::unregisterAll);
    }
    private void onCacheSizeLoaded(Long size) throws Exception {
        // The Long is widened to float for formatSize.
        mSpaceTextView.setText(formatSize(size));
    }

    public static void startCacheActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CacheActivity.class));
    }

    @Override
    public String getPageName() {
        return CacheActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadCacheSize();
    }
    @SuppressLint("CheckResult")
    public void loadCacheSize() {
        // The subscription is kept in the inherited disposable field.
        disposable = Observable.<Long>create(emitter -> subscribeCacheSize(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCacheSizeLoaded);
    }

    @OnClick(R2.id.mine_cache_clean)
    public void clickClean() {
        clearCacheAsync();
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_cache;
    }
}
