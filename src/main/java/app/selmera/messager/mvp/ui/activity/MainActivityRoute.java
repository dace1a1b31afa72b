/*
 * Registers a router service under a fixed path that returns the MainActivity class; its init hook
 * does nothing.
 */
package app.selmera.messager.mvp.ui.activity;

import android.content.Context;

import app.selmera.router.service.IActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Main/MainActivityClass")
public class MainActivityRoute implements IActivity {

  @Override
  public void init(Context context) { }

  @Override
  public Class getActivity() {
    return MainActivity.class;
  }
}
