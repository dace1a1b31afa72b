/*
 * Shows one image file as a pager page, using a zoomable PhotoView or a tiling
 * SubsamplingScaleImageView. onCreate reads the path from the arguments. onActivityCreated binds
 * the views, builds screen-sized Glide options and listeners, then calls loadImage. GIFs and
 * ordinary images stay in the PhotoView, while images taller than the screen in both shape and
 * pixels are passed 500 ms later to displayImage for the subsampling view. longImageShown, centerY
 * and centerAligned record that state for the host through the public getters.
 */
package app.selmera.album.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.view.PhotoView;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ImagePreviewFragment extends Fragment {
  /**
   * Set once from the "imagePath" argument in onCreate; loadImage returns early when it is null or
   * empty.
   */
  private String imagePath;
  /**
   * Built in onActivityCreated before loadImage runs, so every Glide request here decodes at most
   * screen size and shows img_tulie on failure.
   */
  private RequestOptions requestOptions;
  /**
   * Vertical center reported by the subsampling view once its image loads; the reference point for
   * centerAligned.
   */
  private float centerY;
  /**
   * Holds the background cache copy so onDestroy can cancel it.
   */
  private Disposable loadDisposable;

  @BindView(R2.id.sub_image_iv) SubsamplingScaleImageView subImageIv;
  @BindView(R2.id.image_iv) PhotoView imageIv;

  /**
   * True while the current image took the long-image path, in which case isZoomed ignores the
   * PhotoView scale.
   */
  private boolean longImageShown = false;
  private boolean centerAligned = true;

  /**
   * Runs on the io scheduler. The cache name is the MD5 of the file contents plus ".jpg", so
   * identical images share one cached copy and the copy is skipped when it already exists; the
   * emitted path is the cache file, not the source.
   */
  private static void prepareImageFile(String imagePath, ObservableEmitter<String> emitter)
      throws Exception {
    File imageFile = new File(imagePath);
    String imageName = Md5Utils.md5File(imageFile) + ".jpg";
    File imageCache = CachePathUtil.getCacheFile(imageName);
    if (!imageCache.exists()) {
      java.nio.file.Files.copy(imageFile.toPath(), imageCache.toPath());
    }
    emitter.onNext(imageCache.getAbsolutePath());
  }

  private static void onLongImageError(Throwable throwable) throws Exception {
    LogUtils.logError("加载长图失败：" + throwable.getMessage());
  }

  /**
   * Passes the path through arguments, which onCreate reads back.
   */
  public static ImagePreviewFragment newInstance(String imagePath) {
    Bundle bundle = new Bundle();
    bundle.putString("imagePath", imagePath);
    ImagePreviewFragment fragment = new ImagePreviewFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void loadImage(String path) {
    if (TextUtils.isEmpty(path)) return;
    // The literal path "avatar" selects the bundled default avatar instead of a file.
    if ("avatar".equals(path)) {
      imageIv.setImageResource(R.drawable.default_avatar);
    } else {
      // Index 0 is used as width and index 1 as height throughout this class.
      int[] dimensions = BitmapUtil.getFileSize(path);
      String fileExt = BitmapUtil.getExtension(path);
      if (fileExt.equalsIgnoreCase("gif")) {
        Glide.with(this).asGif().load(path).apply(requestOptions).into(imageIv);
      } else {
        float imageRate = dimensions[1] * 1.0f / dimensions[0];
        float screenRate = ScreenUtil2.getScreenHeight(requireContext()) * 1.0f / ScreenUtil2.getScreenWidthWithContext(requireContext());
        // ratio exceeds 1 exactly when the image is proportionally taller than the screen.
        // Example: a 1080x4000 image on a 1080x2340 screen gives imageRate 3.704, screenRate 2.167
        // and ratio 2.537.
        float ratio = imageRate - screenRate + 1;
        Glide.with(this).load(path).apply(requestOptions).into(new SimpleTarget<Drawable>() {
          @Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            imageIv.setImageDrawable(resource);
            // Both tests must hold, so the 1080x4000 example qualifies because 4000 exceeds 2340,
            // while a 100x400 thumbnail with the same tall shape does not.
            if (ratio > 1 && dimensions[1] > ScreenUtil2.getScreenHeight(requireContext())) {
              // The Glide drawable is shown first and the subsampling view is set up half a second
              // later.
              imageIv.postDelayed(() -> showImage(path, dimensions), 500);
              longImageShown = true;
            } else {
              longImageShown = false;
            }
          }

          private void showImage(String imagePath, int[] dimensions) {
            displayImage(imagePath, dimensions);
          }
        });
      }
    }
  }

  @SuppressLint("CheckResult")
  private void displayImage(String imagePath, int[] dimensions) {
    // Images 8000 px tall or more are first copied to the cache off the main thread. They are then
    // shown at their full source size, with a screen-sized decode of the cached copy as the preview. Shorter images load
    // directly.
    if (dimensions[1] >= 8000) {
      // The copy runs on io and the result arrives on the main thread, where showSubsampledImage
      // touches the views; a failure is only logged.
      loadDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> prepareImageFile(imagePath, emitter))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(cachePath -> showSubsampledImage(dimensions, imagePath, cachePath),
              throwable -> onLongImageError(throwable));
    } else {
      subImageIv.setVisibility(View.VISIBLE);
      subImageIv.setMinimumScaleType(4);
      // Images wider than they are tall are rotated 90 degrees in the view.
      if (dimensions[0] > dimensions[1]) {
        subImageIv.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
      }
      subImageIv.setImage(ImageSource.uri(imagePath));
    }
  }

  private void showSubsampledImage(int[] dimensions, String imagePath, String cachePath)
      throws Exception {
    subImageIv.setVisibility(View.VISIBLE);
    subImageIv.setMinimumScaleType(4);
    if (dimensions[0] > dimensions[1]) {
      subImageIv.setOrientation(SubsamplingScaleImageView.ORIENTATION_90);
    }
    // The full image gets the caller's dimensions explicitly, and the screen-sized decode of the
    // cached copy stands in while tiles load.
    subImageIv.setImage(ImageSource.uri(imagePath).dimensions(dimensions[0], dimensions[1]),
        ImageSource.bitmap(decodePreview(cachePath, dimensions)));
  }

  /**
   * Doubles inSampleSize until the integer-divided size fits the screen. Example: 1200x9000 on
   * 1080x2340: size 1 fails on width, 2 gives 600x4500 which fails on height, 4 gives 300x2250
   * which fits, so the bitmap is decoded at a quarter of each side.
   */
  private Bitmap decodePreview(String path, int[] dimensions) {
    int maxWidth = ScreenUtil2.getScreenWidthWithContext(requireContext());
    int maxHeight = ScreenUtil2.getScreenHeight(requireContext());
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = 1;
    while (dimensions[0] / options.inSampleSize > maxWidth
        || dimensions[1] / options.inSampleSize > maxHeight) {
      options.inSampleSize *= 2;
    }
    return BitmapFactory.decodeFile(path, options);
  }

  /**
   * Starts true and changes only after the subsampling view has loaded and reported a center
   * change.
   */
  public boolean isCenterAligned() {
    return centerAligned;
  }

  public boolean isLongImageShown() {
    return longImageShown;
  }

  /**
   * Long images are never reported as zoomed; otherwise zoom means a PhotoView scale above 1.
   */
  public boolean isZoomed() {
    if (longImageShown) return false;
    return imageIv.getScale() > 1.0f;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Binding must come before requestOptions and the listeners, which use the bound views, and
    // loadImage runs last because it applies requestOptions.
    ButterKnife.bind(this, requireView());
    imageIv.enable();
    requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .override(ScreenUtil2.getScreenWidthWithContext(requireContext()), ScreenUtil2.getScreenHeight(requireContext()))
        .error(R.drawable.img_tulie)
        .fitCenter();
    subImageIv.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
      @Override public void onScaleChanged(float newScale, int origin) {
      }

      @Override public void onCenterChanged(PointF newCenter, int origin) {
        // Exact float comparison with the center captured at load, so any pan away from that
        // center makes this false.
        centerAligned = centerY == newCenter.y;
      }
    });
    subImageIv.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
      @Override public void onReady() {
      }

      @Override public void onImageLoaded() {
        // Captures the initial center once the full image has loaded.
        centerY = subImageIv.getState().getCenter().y;
      }

      @Override public void onPreviewLoadError(Exception e) {
      }

      @Override public void onImageLoadError(Exception e) {
      }

      @Override public void onTileLoadError(Exception e) {
      }

      @Override public void onPreviewReleased() {
      }
    });
    loadImage(imagePath);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      imagePath = getArguments().getString("imagePath");
    }
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.album_fragment_image_preview, container, false);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposing stops a pending cache copy from calling showSubsampledImage after the fragment is
    // gone.
    if (loadDisposable != null && !loadDisposable.isDisposed()) {
      loadDisposable.dispose();
    }
  }
}
