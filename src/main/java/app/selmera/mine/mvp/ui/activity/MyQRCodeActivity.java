/*
 * Shows the user's QR code by hosting a MyQRCodeFragment in a container under a toolbar whose
 * right image opens the fragment's menu. initData sets the fragment reference that the toolbar
 * click handler uses, so it must run before any toolbar click.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.selmera.base.BaseApplication;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.ui.fragment.MyQRCodeFragment;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Mine/MyQRCodeActivity")
public class MyQRCodeActivity extends BaseActivity {
    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    private MyQRCodeFragment fragment;

    /**
     * Relies on fragment having been set in initData; the clicked view itself is not used.
     */
    private void onToolbarClick(View view) {
        fragment.showMenu();
    }

    public static void startMyQRCodeActivity(Activity source) {
        source.startActivity(new Intent(source, MyQRCodeActivity.class));
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public int getPageType() {
        return R.layout.base_activity_framelayout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        toolbarView.setRightImage1Click(view -> onToolbarClick(view));

        // Pushes the fragment container down by 30 dp, converted to pixels for the screen's
        // density.
        findViewById(R.id.container).setPadding(
                0,
                ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 30.0F),
                0,
                0
        );

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first and a new one is added only when the container is empty; this keeps a single QR
        // fragment in the container.
        fragment = (MyQRCodeFragment) fm.findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = MyQRCodeFragment.newInstance();
            FragmentTransaction t = fm.beginTransaction();
            t.add(R.id.container, fragment);
            t.commitAllowingStateLoss();
        }
        // Runs on both paths, so a restored fragment also gets long-click turned on.
        fragment.setLongClickEnabled(true);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
