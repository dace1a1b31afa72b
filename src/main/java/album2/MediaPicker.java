/*
 * Static helpers for a media picker screen. One group checks whether a picked item or the current
 * selection breaks a count, type, size or duration limit; when it does, a one-button dialog is
 * shown and the check returns a blocking answer. The other group turns picked items into results:
 * loadAndFilter resolves each item to a real file and fills its info on an IO thread, drops
 * undersized items, and passes the list to returnResult or onLoadError on the main thread. Those
 * two either finish the calling activity with a result intent, open the video editor, or call
 * Callback2.onFinish.
 */
package album2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.WorkerThread;

import app.selmera.album.R;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.util.MediaBeanUtil;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.bean.MediaBean;
import app.selmera.comp.base.util.UriFileUtil;

import com.syralia.ffmpeg.MediaChecker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.selmera.router.RouterNavigation;

public class MediaPicker {

    /**
     * isValidImage requires both width and height to be strictly greater than this.
     * checkShortPicture flags a picture whose smaller side is positive and below it.
     */
    public static final int MIN_PICTURE_SIZE = 100;

    /**
     * In checkSelectLimit, MODE_NONE applies the overall count cap, MODE_MULTI rejects videos, and
     * MODE_VIDEO rejects non-videos. MODE_SINGLE skips those mode checks and goes straight to the
     * per-type checks.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
    public static final int MODE_VIDEO = 3;


    /**
     * Called by returnResult and onLoadError when nothing is handed back to the caller. It is not
     * called on the success path, which finishes the activity, or on the editor path.
     */
    public interface Callback2 {
        void onFinish();
    }


    /**
     * Passes checkImage as false, so a single selected image does not block here.
     */
    public static boolean checkMediaLimit(Context context, List<MediaBean> selectedMedia) {
        return checkMediaCount(context, selectedMedia, false);
    }

    /**
     * Returns true when another item may be added, and false after showing a dialog. This is the
     * opposite sense from checkSelectLimit. A null or empty list passes. A single video blocks. A
     * single image blocks only when checkImage is set. A list of exactly nine blocks. For example,
     * sizes 2 to 8 pass.
     */
    public static boolean checkMediaCount(Context context, List<MediaBean> selectedMedia, boolean checkImage) {
        if ((selectedMedia != null) && (!selectedMedia.isEmpty())) {
            if (selectedMedia.size() == 1 && (selectedMedia.get(0) != null)) {
                if (selectedMedia.get(0).mimeType.startsWith("video")) {
                    new CommonDialog(context).singleButton()
                            .setMessage(R.string.upload_after_delete_video)
                            .setPositiveText(R.string.base_good)
                            .show();
                    return false;
                }
                if (checkImage) {
                    new CommonDialog(context).singleButton()
                            .setMessageText(context.getString(R.string.album_limit_picture_size, 1))
                            .setPositiveText(R.string.base_good)
                            .show();
                    return false;
                }
            } else if (selectedMedia.size() == 9) {
                new CommonDialog(context).singleButton().setMessageText(context.getString(R.string.album_limit_picture_size, 9))
                        .setPositiveText(R.string.base_good)
                        .show();
                return false;
            }
        }
        return true;
    }

    /**
     * Mutates the given bean and returns the same bean. Throws IOException("404") when the URI
     * cannot be resolved to a file, and onLoadError turns that message into the not-found toast.
     * It does file work, so loadAndFilter runs it on the IO scheduler.
     */
    @WorkerThread
    public static MediaBean prepareMediaFile(MediaBean mediaBean, boolean isOrigin) throws IOException {
        File realPathFile = UriFileUtil.getFile(mediaBean.getUri());

        if (realPathFile == null) {
            throw new IOException("404");
        } else {
            mediaBean.path = realPathFile.getAbsolutePath();
            // Fills the bean from the resolved path; isValidImage then reads width, height and
            // size from it.
            MediaBeanUtil.fillMediaInfo(mediaBean, mediaBean.path, null);

            mediaBean.sendByOrigin = isOrigin;
        }
        return mediaBean;
    }

    /**
     * A null bean fails, as does any bean with width or height of 100 or less, or a non-positive
     * size. For example, 101x101 with size 1 passes and 100x500 fails. The filter applies this to
     * videos as well as images.
     */
    private static boolean isValidImage(MediaBean mediaBean) {
        return mediaBean != null && mediaBean.width > MediaPicker.MIN_PICTURE_SIZE && mediaBean.height > MediaPicker.MIN_PICTURE_SIZE && mediaBean.size > 0;
    }

    /**
     * An exact multiple of 1 MiB prints as a whole number, so 10485760 gives "10M". Anything else
     * gets one decimal place, so 1572864 gives "1.5M". The default locale decides the decimal
     * separator.
     */
    public static String formatSize(long size) {
        if (size % (1024L * 1024L) == 0) {
            return (size / 1024 / 1024) + "M";
        }
        return String.format(Locale.getDefault(), "%.1fM", size / (1024f * 1024f));
    }

    /**
     * Returns true when currentMedia must be rejected, after showing the matching dialog, and
     * false when it may be selected. The mode checks run first, then the checks for videos or for
     * images. A size or duration limit of zero or less turns that check off.
     */
    public static boolean checkSelectLimit(MediaBean currentMedia, boolean isVideo,
                                           int PICK_MODE, Context context, int selectedCount,
                                           int singleCount, int videoMaxSize, int videoMaxDuration, int imageMaxCount, int imageMaxSize) {
        if (PICK_MODE > MediaPicker.MODE_NONE) {
            if (PICK_MODE == MediaPicker.MODE_MULTI && isVideo) {
                new CommonDialog(context).singleButton()
                        .setMessage(R.string.album_disable_multi)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }

            if (PICK_MODE == MediaPicker.MODE_VIDEO && !isVideo) {
                new CommonDialog(context).singleButton()
                        .setMessage(R.string.album_disable_multi_video)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }
        } else {
            // With no pick mode, the total count cap applies to videos and images alike.
            if (selectedCount >= imageMaxCount) {
                new CommonDialog(context).singleButton()
                        .setMessageText(context.getString(R.string.album_limit_picture_size, imageMaxCount))
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }
        }

        if (isVideo) {
            // A singleCount of zero or less turns the video count cap off.
            if (singleCount > 0 && selectedCount >= singleCount) {
                new CommonDialog(context).singleButton()
                        .setMessage(R.string.album_limit_one)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }

            if (videoMaxDuration > 0 && currentMedia.duration > videoMaxDuration) {

                // The duration limit is divided by 60000 and shown in whole minutes with integer
                // division, so 90000 is shown as "1".
                String time = String.valueOf(videoMaxDuration / (60 * 1000));
                String limitTimeTip = context.getString(R.string.album_limit_video_duration_tip, time);

                new CommonDialog(context).singleButton()
                        .setMessageText(limitTimeTip)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }

            if (videoMaxSize > 0 && currentMedia.size > videoMaxSize) {
                // formatSize treats the size as bytes, so the dialog shows the limit in megabytes,
                // for example "5M" for 5242880.
                String message = context.getString(R.string.common_album_limit_video_size, formatSize(videoMaxSize));
                new CommonDialog(context).singleButton()
                        .setMessageText(message)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }
        } else {
            if (imageMaxCount > 0 && selectedCount >= imageMaxCount) {
                new CommonDialog(context).singleButton()
                        .setMessageText(context.getString(R.string.album_limit_picture_size, imageMaxCount))
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }

            if (imageMaxSize > 0 && currentMedia.size > imageMaxSize) {
                String message = context.getString(R.string.common_album_limit_image_size, formatSize(imageMaxSize));
                new CommonDialog(context).singleButton()
                        .setMessageText(message)
                        .setPositiveText(R.string.base_good)
                        .show();
                return true;
            }
        }

        return false;
    }

    /**
     * Shows the loading dialog, then maps every item through prepareMedia and drops items that
     * fail isValidImage. toList waits until all items are done. If any single item fails, the
     * whole batch goes to onLoadError instead of returnResult. originMin is the count against
     * which returnResult measures the drop for its partial warning. The caller owns the returned
     * Disposable.
     */
    public static Disposable loadAndFilter(int originMin, Observable<MediaBean> observable, Activity activity, boolean isOrigin, boolean isVideoEdit, int requestCode, ArrayList<String> selectedMediaStringList, boolean pickSingle, Callback2 callback2) {

        LoadingDialog.show(activity, false);

        return observable.map(mediaBean -> prepareMedia(isOrigin, mediaBean))
                .filter(media -> isValidImage(media))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> returnResult(callback2, originMin, isVideoEdit, pickSingle, selectedMediaStringList, activity, requestCode, results), throwable -> onLoadError(callback2, throwable));

    }

    /**
     * size[0] and size[1] are two dimensions. A picture counts as short when its smaller side is
     * positive and below MIN_PICTURE_SIZE. For example, 80x600 is short, while 0x600 is not
     * flagged. The toast is shown only when toast is true.
     */
    public static boolean checkShortPicture(boolean toast, int[] size) {
        boolean isShortPicture = Math.min(size[0], size[1]) < MIN_PICTURE_SIZE
                && Math.min(size[0], size[1]) > 0;

        if (toast && isShortPicture) {
            ToastUtils.showRes(R.string.warning_short_picture);
        }

        return isShortPicture;
    }

    private static MediaBean prepareMedia(boolean isOrigin, MediaBean mediaBean) throws Exception {
        return prepareMediaFile(mediaBean, isOrigin);
    }

    /**
     * Dismisses the loading dialog first. An empty list shows a warning and ends through the
     * callback. A list shorter than originMin only adds a partial warning and then continues. A
     * lone video must pass MediaChecker. If it passes, video editing is on, single pick is set and
     * the path is not already selected, it opens the editor with requestCode and leaves this
     * activity open. Otherwise it finishes with RESULT_OK.
     */
    private static void returnResult(Callback2 callback2, int originMin, boolean isVideoEdit, boolean pickSingle, ArrayList<String> selectedMediaStringList, Activity activity, int requestCode, List<MediaBean> results) throws Exception {
        LoadingDialog.dismiss();

        if (results.size() == 0) {
            ToastUtils.showRes(R.string.warning_short);
            callback2.onFinish();
            return;
        }

        if (results.size() < originMin) {
            ToastUtils.showRes(R.string.warning_short_partly);
        }

        if (results.size() == 1 && results.get(0).mimeType.startsWith("video")) {
            if (!MediaChecker.getInstance().isValidMedia(results.get(0).path)) {
                ToastUtils.showRes(R.string.message_no_support_video);
                callback2.onFinish();
                return;
            }

            if (isVideoEdit && pickSingle) {
                if (selectedMediaStringList == null || !selectedMediaStringList.contains(results.get(0).path)) {
                    RouterNavigation.openVideoEditorWithFlag(activity, requestCode, results.get(0).path, null, 1, 2, null, -1L, -1L, true);
                    return;
                }
            }
        }

        Intent intent = new Intent();
        // A new ArrayList is built because putParcelableArrayListExtra takes an ArrayList while
        // toList produces a List. A single result also gets its path under "path".
        intent.putParcelableArrayListExtra("medias", new ArrayList<>(results));
        if (results.size() == 1) {
            intent.putExtra("path", results.get(0).path);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Dismisses the loading dialog. Any failure other than the "404" IOException, such as an error
     * while filling media info, shows the damaged-media toast. The callback runs in both cases.
     */
    private static void onLoadError(Callback2 callback2, Throwable throwable) throws Exception {
        LoadingDialog.dismiss();
        // "404" marks a media item whose file could not be found
        if ((throwable instanceof IOException) && "404".equals(throwable.getMessage())) {
            ToastUtils.showRes(R.string.picture_or_video_no_exist);
        } else {
            ToastUtils.showRes(R.string.album_damage);
        }

        callback2.onFinish();

    }
}
