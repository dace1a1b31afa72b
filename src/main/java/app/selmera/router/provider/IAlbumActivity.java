/*
 * ARouter provider contract for opening an album screen for a result, from an Activity or a
 * Fragment, with Bundle arguments.
 */
package app.selmera.router.provider;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAlbumActivity extends IProvider {

  void startForResult(Activity fragment, int reqCode, Bundle params);

  void startForResultFromFragment(Fragment fragment, int requestCode, Bundle bundle);
}
