/*
 * ARouter provider contract exposing a single start method that receives an Intent.
 */
package app.selmera.router.service;

import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IService extends IProvider {
    void start(Intent intent);
}
