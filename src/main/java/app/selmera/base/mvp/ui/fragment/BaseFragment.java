/*
 * Base page fragment for an MVP view: it inflates its layout once and keeps it in rootView, binds
 * ButterKnife views to it, and holds the presenter handed in through attach. Visibility hints call
 * refresh when the page becomes visible and release when it is hidden, but only after rootView
 * exists. On destroy it tears down the presenter, the optional event-bus registration and the view
 * binding, while the parent class publishes lifecycle events for Rx streams.
 */
package app.selmera.base.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.selmera.base.util.ToolbarHelper;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.lib.base.manager.EventBusHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.init.PageFragmentDelegate;

@Deprecated
public abstract class BaseFragment<P extends MvpContracts.BasePresenter2> extends RxLifeCycleFragment implements PageFragmentDelegate, MvpContracts.BaseView<P> {


    /**
     * log tag
     */
    protected final String tag = getClass().getSimpleName();
    protected P presenter;

    @Override
    public void attach(P presenter) {
        this.presenter = presenter;
    }

    protected boolean userVisible;
    /**
     * view标题
     */
    private String title = "";

    /**
     * BindView 解绑
     */
    private Unbinder unbinder = null;

    /**
     * Returning false makes onCreateView and onDestroy skip event-bus registration; subclasses
     * override this to receive events.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
    /**
     * 获取View标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * fragment渲染的view
     */
    protected View rootView;
    protected boolean lazyLoad = true;
    protected Activity activity;

    protected ToolbarHelper progressHelper;

    /**
     * 初始化View标题
     *
     * @return 标题
     */
    public abstract String initTitle();

    /** The layout inflated as this page's view. */
    public abstract int getLayoutId();

    /**
     * The layout resource id doubles as the page type.
     */
    @Override
    public int getPageType() {
        return getLayoutId();
    }

    public void showLoading(boolean show) {
        LoadingDialog.show(getContext(), show);
    }

    public void showToast(int resId) {
        ToastUtils.showRes(resId);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getContext());

    }

    /**
     * 获取View
     *
     * @return view
     */
    public View getRootView() {
        return rootView;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = initTitle();
        // rootView is kept when the view is created again, so inflation, binding, event
        // registration and onCreateView2 happen only the first time; later calls reuse the same
        // view, while title is still re-read from initTitle on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            unbinder = ButterKnife.bind(this, rootView);
            if (isEnabled()) {
                EventBusHelper.register(this);
            }
            onCreateView2(inflater,container, savedInstanceState);

        }
        // Hints that arrive before inflation are ignored by setUserVisibleHint, so the current
        // hint is replayed here to run refresh or release once rootView exists.
        setUserVisibleHint(getUserVisibleHint());
        return rootView;


    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before super.onDestroy, which emits DESTROY to
        // lifecycle-bound streams.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
        if (isEnabled()) {
            EventBusHelper.unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }




    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }






    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null)
            return;
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refresh();
        } else {
            release();
        }
    }


}
