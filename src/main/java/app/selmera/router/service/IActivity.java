/*
 * ARouter provider contract whose single method returns a raw Class object.
 */
package app.selmera.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IActivity extends IProvider {

    Class getActivity();

}
