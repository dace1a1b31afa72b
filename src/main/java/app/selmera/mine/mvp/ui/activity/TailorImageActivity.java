/*
 * Crop screen for a picked or camera image. It loads the image at the intent's URI into a
 * CutImageView, lets the user rotate, reset or crop it, and on completion compresses the crop to a
 * cache file off the main thread. For TYPE_PATH_ONLY the file path is returned as the result. For
 * the other types the file is handed to AvatarUploadPresenter, and close() returns the avatar
 * stored for the account's user. imageType is read once in initData and decides the output size,
 * the cache file name and which of those two ends runs.
 */
package app.selmera.mine.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.BitmapUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.User;
import app.selmera.database.DatabaseManager;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.components.CutImageView;
import app.selmera.mine.mvp.model.AvatarModel;
import app.selmera.mine.mvp.presenter.AvatarUploadPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import contract.ChangeImageContract;

@Deprecated
@Route(path = "/Mine/TailorImageActivity")
public class TailorImageActivity extends BaseActivity<AvatarUploadPresenter> implements ChangeImageContract.Callback<AvatarUploadPresenter> {


    private static final String TAG = "TailorImageActivity";
    private static final String EXTRA_CHANGE_IMAGE_TYPE_KEY = "extra_change_image_type_key";
    private static final String EXTRA_CAMERA_PHOTO_KEY = "extra_camera_photo_key";

    public static final String EXTRA_IMAGE_PATH = "image_path";
    /**
     * Any other type value gets the 1080 bound, the generic cache file name and an upload, through
     * the else branches below.
     */
    public static final int TYPE_AVATAR = 1;
    public static final int TYPE_BG_IMAGE = 2;
    public static final int TYPE_PATH_ONLY = 3;
    private static final String AVATAR_CACHE_FILE = "cache_avatar.jpg";
    private static final String BG_CACHE_FILE = "cache_bgimage.jpg";
    private static final String CACHE_FILE = "cache.jpg";

    @BindView(R2.id.mine_change_mine_bg_rotate_button)
    ImageView mRotateButton;

    @BindView(R2.id.mine_change_hint_text)
    TextView mCutImageHitText;

    @BindView(R2.id.mine_change_mine_bg_cutimageview)
    CutImageView mCutImageView;

    private int imageType;
    private Uri imageUri;

    @Override
    public String getPageName() {
        return TailorImageActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AvatarUploadPresenter(new AvatarModel(),this);
        // A missing type extra defaults to TYPE_AVATAR.
        imageType = getIntent().getIntExtra(EXTRA_CHANGE_IMAGE_TYPE_KEY, TYPE_AVATAR);
        imageUri = getIntent().getParcelableExtra(EXTRA_CAMERA_PHOTO_KEY);

        // Only background images are flagged as real images on the crop view.
        mCutImageView.setIsRealImage(TYPE_BG_IMAGE == imageType);
        // Glide decodes the image at no more than screen size, and the DATA strategy caches the
        // source bytes so a reload need not fetch them again.
        Glide.with(this).load(imageUri).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).override(ScreenUtil2.getSystemScreenWidthWithContext(activity), ScreenUtil2.getSystemScreenHeightWithContext(activity))).into(mCutImageView);
    }

    @OnClick(R2.id.mine_change_mine_bg_cancel)
    public void clickCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnClick(R2.id.mine_change_mine_bg_complete)
    public void clickComplete() {
        // A null crop saves nothing and the screen stays open.
        Bitmap bitmap = mCutImageView.getCroppedBitmap();
        if (bitmap != null) {
            saveCroppedAsync(bitmap);
        }
    }

    @SuppressLint("CheckResult")
    private void saveCroppedAsync(Bitmap bitmap) {
        // Compression runs on the io scheduler, and the path is handled on the main thread because
        // handleCroppedPath calls setResult and finish or the presenter.
        Observable.<String>create(emitter -> cropAndScale(bitmap, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cacheFile -> handleCroppedPath(cacheFile));
    }

    private void cropAndScale(Bitmap bitmap, ObservableEmitter<String> emitter) throws Exception {
        // Avatars and path-only results are saved small, everything else at full size
        String cacheFile = imageType != TYPE_AVATAR && imageType != TYPE_PATH_ONLY
                ? saveBitmapToFile(bitmap, 1080, 1080)
                : saveBitmapToFile(bitmap, 320, 320);
        // Exactly one path is emitted per crop.
        emitter.onNext(cacheFile);
    }

    private void handleCroppedPath(String cacheFile) throws Exception {
        if (imageType == TYPE_PATH_ONLY) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_PATH, cacheFile);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // The image type is passed for both of the last two arguments.
            presenter.uploadImage(new File(cacheFile), imageType, imageType);
        }
    }

    /**
     * The file name depends on the type, so each save overwrites that type's single file in the
     * avatar directory; for example, TYPE_AVATAR always writes cache_avatar.jpg.
     */
    private String saveBitmapToFile(Bitmap bitmap, int width, int height) {
        int imageType = this.imageType;
        File imageFile;
        File fileDir = StoragePaths.getAvatarDir();
        if (imageType == TYPE_AVATAR) {
            imageFile = new File(fileDir, AVATAR_CACHE_FILE);
        } else if (imageType == TYPE_BG_IMAGE) {
            imageFile = new File(fileDir, BG_CACHE_FILE);
        } else {
            imageFile = new File(fileDir, CACHE_FILE);
        }
        // width and height are the bounds chosen in cropAndScale: 320 for avatar and path-only,
        // 1080 otherwise.
        BitmapUtil.compressToFile(bitmap, imageFile, width, height);
        return imageFile.getPath();
    }

    @OnClick(R2.id.mine_change_mine_bg_reback)
    public void clickReBack() {
        mCutImageView.reset();
    }

    @OnClick(R2.id.mine_change_mine_bg_rotate_button)
    public void clickRotateButton() {
        // Each tap turns the image a further 90 degrees.
        mCutImageView.rotate(90.0F);
    }


    @Override
    public boolean needsStatusBarTint() {
        return true;
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_change_mine_bg;
    }


    @Override
    public void showError(int message) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void close() {
        // Looks up the current account's user in the local database and returns that user's avatar
        // under the "avatar" extra with RESULT_OK.
        Account account = DatabaseManager.getAccountManager().getAccount();
        User user = DatabaseManager.getSyncRepository().findUser(account.getUserId());
        Intent data = new Intent();
        data.putExtra("avatar", user.getAvatar());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
