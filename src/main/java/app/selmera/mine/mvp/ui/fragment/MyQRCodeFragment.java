/*
 * Shows the current user's QR card: avatar, nickname with a gender icon, area and the QR code
 * itself. The code is fetched through MyQRCodePresenter when the network is available and stored
 * under MY_QRCODE_DATA in shared preferences. When offline, or when onError is called, the stored
 * copy is shown instead. If setLongClickEnabled(true) is called before the view is built, a long
 * press on the code opens a bottom menu whose four entries clear the code, start a camera scan,
 * reset the code or save the card.
 */
package app.selmera.mine.mvp.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.mvp.ui.fragment.BaseFragment;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.NetworkUtils;
import app.selmera.base.util.PermissionDialogs;
import app.selmera.base.util.DeviceUtil;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.SpUtils;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.model.UserProfileModel;
import app.selmera.mine.mvp.presenter.MyQRCodePresenter;
import app.selmera.qrcode.ui.view.QRCodeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syralia.utils.MediaFileUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;

import app.selmera.router.RouterNavigation;

public class MyQRCodeFragment extends BaseFragment<MyQRCodePresenter> {

    @BindView(R2.id.avatar_iv)
    ImageView mAvatarIv;

    @BindView(R2.id.name_tv)
    TextView mNameTv;

    @BindView(R2.id.area_tv)
    TextView mAreaTv;

    @BindView(R2.id.qrcode_layout)
    QRCodeLayout mQRCodeLayout;

    @BindView(R2.id.tips_tv)
    TextView mTipsTv;


    /**
     * Must be set before onCreateView2 runs, since the long-press menu is attached only there.
     */
    private boolean longClickEnabled = false;

    private void loadCachedQRCode() {
        // Reads the copy last saved by onQRCodeLoaded.
        String qrCode = SpUtils.getString(BaseApplication.getContext(), "MY_QRCODE_DATA");
        mQRCodeLayout.refresh(qrCode);
    }

    @Override
    public String initTitle() {
        return null;
    }


    private Drawable getGenderIcon(int gender) {
        int iconResId;
        // 1 maps to the man icon, 2 to the woman icon, and any other value to the male icon.
        switch (gender) {
            case 1:
                iconResId = R.drawable.ic_onlookers_details_page_man;
                break;
            case 2:
                iconResId = R.drawable.ic_onlookers_details_page_woman;
                break;
            default:
                iconResId = R.drawable.ic_onlookers_details_page_male;
                break;
        }
        Drawable iconDrawable = ResourceUtil.getDrawableWithContext(BaseApplication.getContext(), iconResId);
        // Bounds are required because setCompoundDrawables draws the drawable at its own bounds;
        // with none set, the icon would have no size.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        return iconDrawable;
    }

    public static MyQRCodeFragment newInstance() {
        return new MyQRCodeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_user_qrcode;
    }

    @Override
    public void onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created first because refreshQRCode at the end of this method calls it.
        presenter = new MyQRCodePresenter(new UserProfileModel(), this);

        // The user row is read synchronously from the local database by the current user id.
        User user = DatabaseManager.getSyncRepository().findUser(AppPreferences.getInstance().getNowUserId());

        AvatarImageLoader.loadCircleImage(activity, user.getAvatar(), R.drawable.default_avatar, mAvatarIv);
        mNameTv.setText(user.getNickName());
        // The icon sits after the name, 4dp from the text.
        mNameTv.setCompoundDrawables(null, null, getGenderIcon(user.getGender()), null);
        mNameTv.setCompoundDrawablePadding(ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 4.0F));

        // A null or empty area falls back to the user's region, as on the profile screen.
        mAreaTv.setText(!TextUtils.isEmpty(user.getArea()) ? user.getArea() : user.getRegion());
        mQRCodeLayout.setAvatar(user);

        if (longClickEnabled) {
            mQRCodeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MyQRCodeFragment.this.showMenu();
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        }
        refreshQRCode();
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(activity);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismissLoading();
    }

    public void showResetDialog() {
        new CommonDialog(activity)
                .setMessage(ResourceUtil.getStringWithContext(activity, app.selmera.base.R.string.base_reset_qrcode_confirm))
                .setPositiveButton(ResourceUtil.getStringWithContext(activity, app.selmera.base.R.string.base_reset_qrcode), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs only when the user confirms; the presenter then reloads the code.
                        presenter.reloadQrCode();
                    }
                })
                .build()
                .show();
    }

    public void openScanner() {
        // Captures card_iv from the activity and saves it to the gallery.
        File card = new File(activity.getCacheDir(), "my_qrcode_" + System.currentTimeMillis() + ".jpg");
        BitmapUtil.saveJpeg(BitmapUtil.captureView(activity.findViewById(R.id.card_iv)), card);
        MediaFileUtils.INSTANCE.saveImageToGallery(card.getAbsolutePath());
    }

    public void checkPermissionAndScan() {
        // Blocked with a toast while CallState.isMiniModeWorking is set; a denied camera
        // permission does nothing.
        if (CallState.isMiniModeWorking) {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
            return;
        }

        PermissionDialogs.requestCamera(requireActivity(), new PermissionDialogs.PermissionCallback() {
            @Override
            public void onPermissionGranted(Permission permission) {
                RouterNavigation.openCaptureActivity();
            }

            @Override
            public void onPermissionDenied() {

            }
        });
    }

    public void setLongClickEnabled(boolean enabled) {
        this.longClickEnabled = enabled;
    }

    public void showMenu() {
        new BottomMenuDialog(activity)
                .setItemsFromStrings(ResourceUtil.getStringArray(BaseApplication.getContext(), R.array.mine_my_qr_code_menu))
                .setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // Handles positions 0 to 3; any other position does nothing.
                        switch (position) {
                            case 0:
                                MyQRCodeFragment.this.clearQRCode();
                                break;
                            case 1:
                                MyQRCodeFragment.this.checkPermissionAndScan();
                                break;
                            case 2:
                                MyQRCodeFragment.this.showResetDialog();
                                break;
                            case 3:
                                MyQRCodeFragment.this.openScanner();
                                break;
                        }
                    }
                })
                .show();
    }

    private void clearQRCode() {
        // Passing null to refresh empties the shown code, while the saved copy in preferences is
        // kept.
        mQRCodeLayout.refresh(null);
    }

    public void refreshQRCode() {
        // Network state picks the source, and onError also falls back to the saved copy.
        if (DeviceUtil.isNetworkAvailable(BaseApplication.getContext())) {
            presenter.loadQrCode();
        } else {
            loadCachedQRCode();
        }
    }

    public void onQRCodeLoaded(Object object) {
        // The result must be a String; anything else throws ClassCastException here.
        String rawQRCode = (String) object;
        mQRCodeLayout.refresh(rawQRCode);
        // Saved after display so that the offline path and onError can show this code later.
        SpUtils.put(BaseApplication.getContext(), "MY_QRCODE_DATA", rawQRCode);
    }

    public void onError(String msg) {
        loadCachedQRCode();
    }

    @Override
    public void release() {

    }

    @Override
    public void refresh() {

    }
}
