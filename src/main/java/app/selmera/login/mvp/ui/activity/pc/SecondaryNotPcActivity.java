/*
 * Shows the desktop login confirmation with the device's avatar and name, switching one layout
 * between a confirm view and an error view by PcLoginStatus. initContentViews starts in NORMAL for
 * a normal login, or directly in FAILED with a fixed error code otherwise, then loads the avatar
 * and name. The multi-function button acts on whatever status showStatus last stored: NORMAL asks
 * the presenter to log in with the channel type, FAILED closes the page, INVALID returns to the
 * capture screen, and LOGGING does nothing.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.view.CircleImageView;
import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 次要一般登录页面
 **/
@Route(path = "/Login/SecondaryNotPcActivity") public class SecondaryNotPcActivity
    extends BasePcLoginActivity {

  @BindView(R2.id.scan_avatar_civ) CircleImageView scanAvatarCiv;   //PC端头像
  @BindView(R2.id.operation_success_ll) LinearLayout operationSuccessLl;
  @BindView(R2.id.scan_name_tv) AppCompatTextView scanNameTv;     //PC端设备名字
  @BindView(R2.id.confirm_hint_tv) AppCompatTextView confirmHintTv; //PC端请求登录接入状态信息
  @BindView(R2.id.operation_fail_tv) AppCompatTextView operationFailTv;  //PC端错误状态信息
  @BindView(R2.id.multi_function_tv) AppCompatTextView multiFunctionTv; //确定，退出或复原按钮
  @BindView(R2.id.cancel_tv) AppCompatTextView cancelTv;  //取消请求登录

  @Override public void onStatusChanged(PcLoginStatus status) {
    // Status changes carry no error code, so -1 is passed; only the FAILED branch reads it.
    showStatus(status, -1);
  }

  @Override protected int getLayoutId() {
    return R.layout.login_activity_pc_login_about_operations;
  }

  @Override protected void initContentViews() {
    if (normalLogin) {
      onStatusChanged(PcLoginStatus.NORMAL);
    } else {
      // Calls showStatus directly instead of onStatusChanged so this error code reaches
      // getErrorMessage.
      showStatus(PcLoginStatus.FAILED, 42104);
    }

    if (avatar != null) {
      AvatarImageLoader.loadCircleImage(this, avatar, R.drawable.ic_default_bond_avatar,
          scanAvatarCiv);
    } else {
      // A null avatar becomes an empty string so the same loader call still runs with the default
      // drawable as its placeholder.
      AvatarImageLoader.loadCircleImage(this, "", R.drawable.ic_default_bond_avatar, scanAvatarCiv);
    }
    if (name != null) {
      scanNameTv.setText(name);
    }
  }

  @OnClick({ R2.id.multi_function_tv }) public void onMultiFunctionClick(View view) {
    if (status == PcLoginStatus.LOGGING) {
      // 在线状态下不做处理
    } else if (status == PcLoginStatus.NORMAL) {
      presenter.login(loginType);
    } else if (status == PcLoginStatus.FAILED) {
      onLoginError();
    } else if (status == PcLoginStatus.INVALID) {
      onLoginCancel();
    }
  }

  @Override public void showStatus(PcLoginStatus newStatus, int errorCode) {
    // Stored before the views change, since onMultiFunctionClick picks its action from this field;
    // a status with no branch below is stored but leaves the views as they were.
    status = newStatus;
    if (newStatus == PcLoginStatus.NORMAL) {
      operationSuccessLl.setVisibility(View.VISIBLE);
      operationFailTv.setVisibility(View.GONE);
      cancelTv.setVisibility(View.VISIBLE);

      // Hidden when the Intent had no name, matching initContentViews, which only sets the text
      // when name is non-null.
      scanNameTv.setVisibility(name != null ? View.VISIBLE : View.GONE);

      confirmHintTv.setText(textProvider.getConfirmMessage());
      cancelTv.setText(textProvider.getCancelButtonText());
      multiFunctionTv.setText(textProvider.getConfirmButtonText());
    } else if (newStatus == PcLoginStatus.INVALID) {
      operationSuccessLl.setVisibility(View.GONE);
      operationFailTv.setVisibility(View.VISIBLE);
      cancelTv.setVisibility(View.GONE);

      operationFailTv.setText(textProvider.getInvalidQrCodeText());
      multiFunctionTv.setText(textProvider.getRescanButtonText());
    } else if (newStatus == PcLoginStatus.FAILED) {
      operationSuccessLl.setVisibility(View.GONE);
      operationFailTv.setVisibility(View.VISIBLE);
      cancelTv.setVisibility(View.GONE);

      operationFailTv.setText(textProvider.getErrorMessage(errorCode));
      multiFunctionTv.setText(textProvider.getGotItText());
    }
  }
}
