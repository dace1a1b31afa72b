/*
 * Base screen for confirming a desktop login from a scanned QR code. initData reads the channel
 * type, device name, avatar, QR code and normal-login flag from the launching Intent, builds the
 * toolbar and a PcLoginPresenter for that QR code, then hands off to the subclass's
 * initContentViews. The presenter's view callbacks end the flow: a confirmed scan opens the main
 * screen, a cancel reopens the capture screen and closes this page, and an error just closes it.
 * The protected fields are shared state that subclasses read while rendering, and status is
 * written by their showStatus.
 */
package app.selmera.login.mvp.ui.activity.pc;

import android.os.Bundle;
import android.view.View;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.OnClick;

import contract.PcLoginContract;

import login.PcLoginPresenter;

import valvalio.ScanLoginPrompts;

import app.selmera.router.RouterNavigation;

/**
 * 电脑登录页面基类
 * 因为各个渠道登录页面都有基本的功能Cancel、登录成功、登录失败等
 **/
public abstract class BasePcLoginActivity extends BaseActivity<PcLoginPresenter>
    implements PcLoginContract.PcLoginView<PcLoginPresenter> {

  protected PcLoginType loginType; // 登录所在的渠道
  protected ScanLoginPrompts textProvider; // 各状态下显示的文字
  protected String name; // PC 端名字
  protected String avatar; // PC 端头像
  protected boolean normalLogin; // 是否是一般的登录
  protected String qrCode; // 登录二维码
  protected PcLoginStatus status; // 登录状态

  protected abstract int getLayoutId();

  /**
   * 子类初始化内容视图
   **/
  protected abstract void initContentViews();

  @Override
  public void initData(Bundle savedInstanceState) {
    resumeHandler =
        new ToolbarHelper.Builder().setBackIcons(R.drawable.ic_client_login_page_close,
                R.drawable.ic_client_login_page_close)
            .setBackClickListener(view -> onCloseClick(view)).buildForActivity(this);

    // Type 3 is used when the Intent carries no "type"; the same int sets both the login channel
    // and the prompt texts, so the two always agree.
    int typeInt = getIntent().getIntExtra("type", 3);
    loginType = PcLoginType.transformToPcLoginType(typeInt);
    textProvider = ScanLoginPrompts.create(typeInt);

    name = getIntent().getStringExtra("name");
    avatar = getIntent().getStringExtra("avatar");
    qrCode = getIntent().getStringExtra("qrcode");
    // 是否是一般的登录
    normalLogin = getIntent().getBooleanExtra("isNormal", true);

    // Must follow the Intent reads, since qrCode is passed in, and precede initContentViews, which
    // renders with loginType, textProvider, name and the other fields set above.
    presenter = new PcLoginPresenter(this, this, qrCode);
    initContentViews();
  }

  private void onCloseClick(View v) {
    finish();
  }

  @Override public String getPageName() {
    return null;
  }

  /**
   * PC端扫码登录成功
   **/
  @Override public void onScanConfirmed() {
    RouterNavigation.openMainFromPcLogin();
  }

  /**
   * PC端退出登录
   **/
  @Override public void onLoginCancel() {
    RouterNavigation.openCaptureActivity();
    finish();
  }

  /**
   * 登录PC端失败处理,即:退出PC端登录页面
   **/
  @Override public void onLoginError() {
    finish();
  }

  /**
   * Only forwards to the presenter; the page is not closed here.
   */
  @OnClick({R2.id.cancel_tv}) public void onCancelClick(View v) {
    presenter.cancelLogin();
  }

  @Override public void showLoading() {
    hideLoadingOnUiThread();
  }

  /**
   * The subclass's layout resource id doubles as the page type.
   */
  @Override public int getPageType() {
    return getLayoutId();
  }
}
