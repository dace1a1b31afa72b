/*
 * Shows the QR code fragment inside a dialog-style layout and closes when tapped outside it. The
 * fragment is added only on a fresh start. Either a click on the frame layout or a touch that
 * reaches the activity's own onTouchEvent ends the screen.
 */
package app.selmera.mine.mvp.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.mine.R;
import app.selmera.mine.mvp.ui.fragment.MyQRCodeFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Mine/MyQRCodeDialogActivity")
public class MyQRCodeDialogActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return MyQRCodeDialogActivity.class.getSimpleName();
    }

    @Override
    public int getPageType() {
        return R.layout.base_dialog_framelayout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // When restoring, the fragment manager recreates the fragment itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction t = fm.beginTransaction();
            t.add(R.id.container, MyQRCodeFragment.newInstance());
            t.commitAllowingStateLoss();
        }
        findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyQRCodeDialogActivity.this.finish();
            }
        });
    }

    @Override
    public boolean needsStatusBarTint() {
        return true;
    }

    @Override
    public boolean shouldFinishDuplicate() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch finishes the screen, and this method receives only touches
        // that no view handled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
