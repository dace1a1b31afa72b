/*
 * Connects the media SDK to the app and keeps track of activities opened from its camera-type
 * screens. initMediaModule is the entry point and should run once at application start. It
 * initializes MediaSdk, installs a Glide- and Picasso-based image loader, a toast-based message
 * handler and a storage checker that always answers true, routes cover editing to the app's video
 * editor, and registers activity lifecycle callbacks. The static activityStack and topActivityKey
 * are shared by those callbacks and by finishActivities. Once a camera, human-verification or
 * camera-settings activity is created, it and every activity created after it are recorded, and
 * destroying that first activity resets the record.
 */
package app.selmera.messager.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.selmera.base.util.LanguageHelper;
import app.selmera.base.view.ToastUtils;
import app.selmera.mediaeditor.mvp.ui.activity.CameraSettingActivity;
import app.selmera.mediaeditor.mvp.ui.activity.HumanVerificationActivity;
import app.selmera.mediaeditor.mvp.ui.activity.MediaCameraActivity;
import app.selmera.mediaeditor.utils.GlideUtil;
import app.selmera.messager.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.syralia.ext.AnyKt;
import com.syralia.media.core.ImageLoader;
import com.syralia.media.core.MediaConfig;
import com.syralia.media.core.MediaSdk;
import com.syralia.media.core.MessageDisplayer;
import com.syralia.media.core.bean.VideoEditor;
import com.syralia.media.ui.ActivityLauncher;
import com.syralia.media.ui.MediaUiRegistry;
import com.syralia.utils.ScreenUtil;
import com.syralia.utils.UtilsConfig;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import media.repository.MediaEffectRepository;
import media.repository.MediaLogger;
import app.selmera.router.RouterNavigation;

public class MediaManager {

    /**
     * Activities created since the camera-type activity that opened the current sequence.
     * onActivityCreated adds to it, onActivityDestroyed removes from it, and finishActivities
     * empties it.
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    /**
     * Identity hash, as a string, of the activity that opened the tracked sequence. An empty
     * string means nothing is tracked, and onActivityCreated records activities only while this is
     * non-empty.
     */
    private static String topActivityKey = "";


    /**
     * Package-level entry used by the destroy callback with false, which resets tracking without
     * finishing activities that are still open.
     */
    static void exitActivities(boolean mainActivityFinish) {
        finishActivities(mainActivityFinish);
    }

    /**
     * Finishes each recorded activity and resets tracking. When no camera-type activity has been
     * created since the last reset, the list is empty and only the reset happens.
     */
    public static void finishAllActivities() {
        finishActivities(true);
    }


    /**
     * With false, the activities stay open and only the bookkeeping is cleared. Later creations
     * are then not recorded until another camera-type activity starts a new sequence.
     */
    private static void finishActivities(boolean mainActivityFinish) {
        if (mainActivityFinish) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
        }

        activityStack.clear();
        topActivityKey = "";
    }

    /**
     * Core setup runs first so that MediaConfig has its loader and message handler before the
     * lifecycle tracker and UI hooks are installed.
     */
    public static void initMediaModule(Application app, boolean isDebug) {
        initMediaCore(app, isDebug);
        registerActivityTracker(app);
        MediaUiRegistry ui = MediaUiRegistry.INSTANCE;
        ui.setMediaDataSource(new MediaEffectRepository());
        ui.setPageController(new MediaLogger());

        // Storage always counts as sufficient, whatever the file size.
        MediaConfig.INSTANCE.setStorageChecker(MediaManager::alwaysTrue);

        // The "operate" int in the bundle picks the scene type passed to the router, defaulting to
        // 1 when the bundle is null or lacks the key. For example, a bundle with operate=3 opens
        // the editor with sceneType 3. The other router arguments are passed as fixed values.
        ui.setEditorLauncher(new ActivityLauncher() {
            @Override
            public void openCoverEditor(@NotNull Activity activity, @NotNull String filePath, @Nullable String coverPath, int requestCode, @Nullable Bundle bundle) {
                VideoEditor videoEditor = new VideoEditor();
                videoEditor.setPath(filePath);
                videoEditor.setCoverPath(coverPath);
                int sceneType = bundle != null ? bundle.getInt("operate", 1) : 1;
                RouterNavigation.openVideoEditor(activity, requestCode, null, sceneType, 2, -1L, -1L, videoEditor);
            }
        });
    }

    /**
     * Initializes the SDK with the FileProvider authority built from the package name plus
     * ".fileprovider", the debug flag and the current language. It then installs the image loader,
     * the toast message handler and the cache limit.
     */
    private static void initMediaCore(Application app, boolean isDebug) {
        MediaSdk.INSTANCE.init(
                app,
                app.getPackageName() + ".fileprovider",
                isDebug,
                null,
                LanguageHelper
                        .INSTANCE
                        .getLanguage()
        );

        MediaConfig.INSTANCE.setImageLoader(new ImageLoader() {

            // Blocks on Glide's download future, so it is only called through runAsync in
            // downloadFile. success receives the cached file, or null when the download or the
            // wait throws.
            private static Unit fetchFile(Application app, String url, Function1<? super File, Unit> success) {
                try {
                    File cacheFile =
                            Glide.with(app)
                                    .downloadOnly()
                                    .load(url)
                                    .submit()
                                    .get();
                    success.invoke(cacheFile);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    success.invoke(null);
                }
                return Unit.INSTANCE;
            }

            @Override
            public boolean isAnimatedDrawable(@NotNull Drawable drawable) {
                // Only Glide GIF drawables count as animated; any other drawable type returns
                // false.
                return drawable instanceof GifDrawable;
            }

            @Override
            public void loadImage(@NotNull Context context, int width, int height, int defResId, @NotNull ImageView imageView, @Nullable Object source) {
                // Decodes as a bitmap, so an animated source shows a single frame. The result is
                // sized to width x height, center-cropped, and shows defResId while loading.
                Glide.with(context).asBitmap().load(source).apply(new RequestOptions().override(width, height).placeholder(defResId).centerCrop()).into(imageView);
            }

            @Override
            public void loadSimple(@NotNull ImageView theImageView, @Nullable Object theSourcePath) {
                // Delegates with both resource ids null, so no placeholder and no error image are
                // set.
                MediaManager.loadImage(theImageView, theSourcePath, null, null);
            }

            // Picasso has a separate load overload for each source type, so the type decides which
            // one is used: Uri, File, Integer resource id, or else toString(). A null source is
            // passed as a null string path.
            @Override
            public void loadImageCrop(@NotNull Context context, int width, int height, int defResId, @NotNull ImageView imageView, @Nullable Object source) {
                (source instanceof Uri ? Picasso.get().load((Uri) source) :
                        source instanceof File ? Picasso.get().load((File) source) :
                                source instanceof Integer ? Picasso.get().load((Integer) source) :
                                        Picasso.get().load(source == null ? null : source.toString()))
                        .placeholder(defResId)
                        .resize(width, height)
                        .centerCrop()
                        .into(imageView);
            }

            // customView works as a loading indicator. It is shown before the request and set to
            // INVISIBLE, keeping its layout space, on both success and failure. Returning false
            // from the listener lets Glide still deliver the image or the error to the view. Only
            // transformed resources are written to the disk cache.
            @Override
            public void loadImageWithLoading(@NotNull Context context, int width, int height, int defResId, @NotNull ImageView imageView, @Nullable Object source, @Nullable View customView) {
                if (customView != null) {
                    customView.setVisibility(View.VISIBLE);
                }
                Glide.with(context)
                        .asDrawable()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (customView != null) {
                                    customView.setVisibility(View.INVISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (customView != null) {
                                    customView.setVisibility(View.INVISIBLE);
                                }
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(source)
                        .override(width, height).into(imageView);
            }

            @Override
            public void loadImageRounded(@NotNull Context context, int width, int height, int defResId, @NotNull ImageView imageView, @Nullable Object source) {
                // Scales the source to fit inside width x height at high request priority; no
                // corner transformation is set here.
                Glide.with(context).load(source)
                        .apply(new RequestOptions()
                                .override(width, height)
                                .priority(Priority.HIGH).fitCenter()).into(imageView);
            }

            // Bounded by the screen size and loaded through the Application, so the request is not
            // tied to any activity. success is invoked only from onResourceReady, so a failed load
            // never calls it.
            @Override
            public void downloadBitmap(@Nullable String url, @NotNull Function1<? super Bitmap, Unit> success) {
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                        success.invoke(resource);
                    }
                };
                Glide.with(app)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(url)
                        .override(ScreenUtil.INSTANCE.getWidth(), ScreenUtil.INSTANCE.getHeight())
                        .into(target);
            }

            @Override
            public void loadWithPlaceholders(@NotNull ImageView theImageView, @Nullable Object source, @Nullable Integer theLoadingResId, @Nullable Integer theErrorResId) {
                // Same shared Glide path as loadSimple, with optional placeholder and error
                // images.
                MediaManager.loadImage(theImageView, source, theLoadingResId, theErrorResId);
            }

            @Override
            public void downloadFile(@Nullable String url, @NotNull Function1<? super File, Unit> success) {
                // fetchFile blocks until the download finishes, so it is handed to AnyKt.runAsync
                // instead of running on the calling thread.
                AnyKt.runAsync(() -> fetchFile(app, url, success));
            }

            // Uses the same per-type Picasso dispatch as loadImageCrop, but resizes to the full
            // screen size and delivers the bitmap to a callback instead of a view.
            @Override
            public void loadBitmap(@NotNull Context context, @Nullable Object source, @NotNull Function1<? super Bitmap, Unit> success) {
                // Only onBitmapLoaded forwards the result; the failure and prepare callbacks do
                // nothing, so success is not called for a failed load.
                com.squareup.picasso.Target target = new com.squareup.picasso.Target() {
                    @Override
                    public void onBitmapFailed(Exception e, Drawable drawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        success.invoke(bitmap);
                    }
                };

                (source instanceof Uri ? Picasso.get().load((Uri) source) :
                        source instanceof File ? Picasso.get().load((File) source) :
                                source instanceof Integer ? Picasso.get().load((Integer) source) :
                                        Picasso.get().load(source == null ? null : source.toString()))
                        .resize(ScreenUtil.INSTANCE.getWidth(), ScreenUtil.INSTANCE.getHeight())
                        .into(target);
            }

            @Override
            public void loadBitmapOptimized(@Nullable Object source, boolean isDrawCache, @NotNull Function1<? super Bitmap, Unit> success) {
                // A null source is turned into an empty path rather than null before it reaches
                // GlideUtil.
                String thePath = "";
                if (source != null) {
                    thePath = source.toString();
                }
                GlideUtil.INSTANCE.loadBitmap(thePath, Integer.MIN_VALUE, Integer.MIN_VALUE, false, isDrawCache, success);
            }

            @Override
            public void loadImageNoCache(@NotNull Context context, int width, int height, int defResId, @NotNull ImageView imageView, @Nullable Object source) {
                // Decoded with asGif, fit-center and high priority. No cache option is set in this
                // method, so Glide's default caching applies.
                Glide.with(context).asGif().load(source)
                        .apply(new RequestOptions()
                                .override(width, height)
                                .priority(Priority.HIGH).fitCenter()).into(imageView);
            }
        });

        // Routes the SDK's text and string-resource messages to app toasts.
        MediaConfig.INSTANCE.setMessageHandler(new MessageDisplayer() {
            @Override
            public void showMessage(@NotNull String text) {
                ToastUtils.showText(text);
            }

            @Override
            public void showMessageRes(int id) {
                ToastUtils.showRes(id);
            }
        });
        MediaConfig.INSTANCE.setCacheLimit(R.layout.base_loading_dialog);
    }

    /**
     * Matches the storage checker's callback signature, ignores the context and task id, and
     * answers synchronously.
     */
    private static void alwaysTrue(Context context, long theTaskId, Function1<? super Boolean, Unit> resultDeliver) {
        resultDeliver.invoke(true);
    }

    /**
     * Shared by loadSimple and loadWithPlaceholders. Both branches use automatic disk caching,
     * keep the memory cache, and pass Integer.MIN_VALUE sizes, which Glide treats as original
     * size. The error drawable is added only when an error id is given, and the placeholder only
     * when a loading id is given. For example, (view, url, null, errId) sets errId as the error
     * image and no placeholder.
     */
    private static void loadImage(@NotNull ImageView theImageView, @Nullable Object source, @Nullable Integer theLoadingResId, @Nullable Integer theErrorResId) {
        RequestOptions options;
        if (theErrorResId == null) {
            options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .skipMemoryCache(false);
        } else {
            options = new RequestOptions()
                    .error(theErrorResId)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .skipMemoryCache(false);
        }

        if (theLoadingResId != null) {
            options = options.placeholder(theLoadingResId);
        }

        // Uses the view's context, so Glide ties the request to that screen's lifecycle.
        Glide.with(theImageView.getContext())
                .load(source)
                .apply(options)
                .into(theImageView);
    }

    private static void registerActivityTracker(Application host) {
        host.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Runs on every activity creation and always passes the Application, not the
                // activity.
                UtilsConfig.INSTANCE.initContext(host);
                // Any of the three camera-type classes can open a sequence, but only while nothing
                // is tracked. A second camera-type activity created during a sequence is just
                // recorded, and its own destruction does not end tracking because its hash differs
                // from the key.
                boolean isTop = activity instanceof MediaCameraActivity || activity instanceof HumanVerificationActivity || activity instanceof CameraSettingActivity;
                if (isTop && topActivityKey.isEmpty()) {
                    topActivityKey = String.valueOf(activity.hashCode());
                }
                // The opening activity is recorded as well, because the key was set just above.
                // For example, creating Main, then MediaCamera (key set, recorded), then an editor
                // screen (recorded) leaves two entries.
                if (!topActivityKey.isEmpty()) {
                    activityStack.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal comes before the reset check, so the destroyed activity never stays in
                // the list.
                activityStack.remove(activity);
                boolean isTop = activity instanceof MediaCameraActivity || activity instanceof HumanVerificationActivity || activity instanceof CameraSettingActivity;
                // Destroying the activity that opened the sequence ends tracking with false, so
                // activities opened from it stay open. They are also dropped from the list, so a
                // later finishAllActivities will not close them.
                if (isTop && topActivityKey.equals(String.valueOf(activity.hashCode()))) {
                    MediaManager.exitActivities(false);
                }
            }

            // The remaining lifecycle callbacks are required by the interface and do nothing.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
