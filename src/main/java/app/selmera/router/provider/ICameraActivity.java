/*
 * ARouter provider contract for opening a camera screen for a result, from an Activity or a
 * Fragment; one variant also takes an int mode.
 */
package app.selmera.router.provider;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICameraActivity extends IProvider {

  void startCamera(Activity fragment, boolean b, int reqCode);

  void startCameraWithMode(Activity fragment, boolean b, int reqCode, int mode);

  void startCameraFromFragment(Fragment fragment, boolean b, int requestCode);
}
