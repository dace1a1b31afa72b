/*
 * Shows the desktop login screen for the chat-side flow, with four layouts driven by
 * PcLoginStatus, including an already-logged-in state that offers sending files to the transfer
 * assistant conversation. initContentViews reads isLogging from the Intent and starts in LOGGING
 * or NORMAL. The multi-function button acts on the stored status: LOGGING logs the desktop out,
 * NORMAL logs in with the channel type, FAILED closes the page and INVALID goes back to the
 * capture screen.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.selmera.router.RouterNavigation;

/**
 * 次要登录页面
 **/
@Route(path = "/Login/SecondaryPcActivity") public class SecondaryPcActivity
    extends BasePcLoginActivity {

  @BindView(R2.id.scan_avatar_iv) AppCompatImageView scanAvatarIv; //PC端头像
  @BindView(R2.id.confirm_hint_tv) AppCompatTextView confirmHintTv; //PC端请求登录接入状态信息
  @BindView(R2.id.operation_fail_tv) AppCompatTextView operationFailTv;  //PC端错误状态信息
  @BindView(R2.id.multi_function_tv) AppCompatTextView multiFunctionTv; //确定，退出或复原按钮
  @BindView(R2.id.cancel_tv) AppCompatTextView cancelTv; //取消请求登录
  @BindView(R2.id.send_file_ll) LinearLayout sendFileLl; //发送文件

  /**
   * Only read from the Intent in initContentViews; later status changes do not update it.
   */
  protected boolean isLogging = false;

  @Override protected int getLayoutId() {
    return R.layout.login_activity_pc_login_about_chat;
  }

  @Override protected void initContentViews() {
    isLogging = getIntent().getBooleanExtra("isLogging", false);
    // With no isLogging extra the page starts in NORMAL.
    status = isLogging ? PcLoginStatus.LOGGING : PcLoginStatus.NORMAL;
    onStatusChanged(status);
  }

  @OnClick({ R2.id.multi_function_tv }) public void onMultiFunctionClick(View view) {
    if (status == PcLoginStatus.LOGGING) {
      presenter.logout();     // 退出PC端登录
    } else if (status == PcLoginStatus.NORMAL) {
      presenter.login(loginType); // PC 端扫码登录
    } else if (status == PcLoginStatus.FAILED) {
      onLoginError();
    } else if (status == PcLoginStatus.INVALID) {
      onLoginCancel();
    }
  }

  /**
   * Bound to both the row and its icon so a tap on either opens the same conversation; the row is
   * only visible in LOGGING.
   */
  @OnClick({ R2.id.send_file_ll, R2.id.send_file_icon_tv }) public void onSendFileClick(View view) {
    // 打开文件传输助手会话
    RouterNavigation.openConversationWithRoom("99999", "",
        getString(R.string.transfer_assistant), "", false);
  }

  @Override public void onStatusChanged(PcLoginStatus status) {
    // -1 means no error code; only the FAILED branch of showStatus passes it to getErrorMessage.
    showStatus(status, -1);
  }

  @Override public void showStatus(PcLoginStatus status, int errorCode) {
    // Stored first because onMultiFunctionClick reads it; each of the four branches sets the
    // image, the file row, the hint, the error text and the cancel button's visibility, so a
    // change fully replaces the previous state's layout.
    this.status = status;
    if (status == PcLoginStatus.NORMAL) {
      // Normal
      scanAvatarIv.setImageResource(R.drawable.ic_client_login_page_pc);

      sendFileLl.setVisibility(View.GONE);
      confirmHintTv.setVisibility(View.VISIBLE);
      operationFailTv.setVisibility(View.GONE);
      cancelTv.setVisibility(View.VISIBLE);

      confirmHintTv.setText(textProvider.getConfirmMessage());
      cancelTv.setText(textProvider.getCancelButtonText());
      multiFunctionTv.setText(textProvider.getConfirmButtonText());
    } else if (status == PcLoginStatus.INVALID) {
      scanAvatarIv.setImageResource(R.drawable.ic_client_login_page_pc);

      sendFileLl.setVisibility(View.GONE);
      confirmHintTv.setVisibility(View.GONE);
      operationFailTv.setVisibility(View.VISIBLE);
      cancelTv.setVisibility(View.GONE);

      operationFailTv.setText(textProvider.getInvalidQrCodeText());
      multiFunctionTv.setText(textProvider.getRescanButtonText());
    } else if (status == PcLoginStatus.FAILED) {
      sendFileLl.setVisibility(View.GONE);
      scanAvatarIv.setImageResource(R.drawable.ic_client_login_page_pc);
      confirmHintTv.setVisibility(View.GONE);
      operationFailTv.setVisibility(View.VISIBLE);
      cancelTv.setVisibility(View.GONE);

      operationFailTv.setText(textProvider.getErrorMessage(errorCode));
      multiFunctionTv.setText(textProvider.getGotItText());
    } else if (status == PcLoginStatus.LOGGING) {
      //PC在线登录状态
      scanAvatarIv.setImageResource(R.drawable.ic_client_login_page_pc_phone);

      sendFileLl.setVisibility(View.VISIBLE);
      confirmHintTv.setVisibility(View.VISIBLE);
      operationFailTv.setVisibility(View.GONE);
      // In LOGGING there is no cancel; the multi-function button, showing the extra text, triggers
      // logout through onMultiFunctionClick.
      cancelTv.setVisibility(View.GONE);

      confirmHintTv.setText(textProvider.getConfirmMessage());
      multiFunctionTv.setText(textProvider.getExtraText());
    }
  }
}
