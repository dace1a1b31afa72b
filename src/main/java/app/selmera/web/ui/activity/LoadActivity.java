/*
 * Base activity that overlays a loading indicator or a no-data view on a container. The container
 * is found by the ID recyclerView_layout or supplied through the setters. showLoading first
 * removes any no-data view, then attaches a running LoadingLayout. hideLoading, also reached
 * through onSuccess, stops and detaches it. Both views are created on demand and set to null when
 * removed.
 */
package app.selmera.web.ui.activity;

import android.view.ViewGroup;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.LoadingLayout;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.comp.base.view.NoDataLayout;
import app.selmera.web.R;

public abstract class LoadActivity<P extends MvpContracts.BasePresenter2> extends BaseActivity<P> {

    //加载布局容器
    private ViewGroup recyclerLayout;
    //加载布局
    private LoadingLayout loadingLayout;
    //无数据布局容器
    private ViewGroup noDataContainer;
    //无数据布局
    private NoDataLayout noDataLayout;

    /**
     * 增加提示用户正在加载布局
     */
    private void addLoadingView() {
        if (this.loadingLayout == null) {
            this.loadingLayout = new LoadingLayout(activity);
        }
        // The container is looked up again on every call, so a layout holding recyclerView_layout
        // overrides any ViewGroup given to setRecyclerLayout.
        if(findViewById(R.id.recyclerView_layout)!=null){
            recyclerLayout = findViewById(R.id.recyclerView_layout);
        }
        // The getParent check keeps the same LoadingLayout from being added twice when showLoading
        // runs again before hideLoading.
        if (recyclerLayout != null && loadingLayout.getParent() == null) {
            recyclerLayout.addView(loadingLayout);
            loadingLayout.start();
        }
    }

    /**
     * 移除用户是正在加载布局
     */
    private void removeLoadingView() {
        if (recyclerLayout != null && loadingLayout != null) {
            loadingLayout.stop();
            recyclerLayout.removeView(loadingLayout);
            loadingLayout = null;
        }
    }

    public NoDataLayout getNoDataView() {
        if (noDataContainer != null && noDataLayout != null) {
            // A no-data view that exists but is no longer a child of the container is reported as
            // absent.
            if(noDataContainer.indexOfChild(noDataLayout) == -1){
                return  null;
            }
            return noDataLayout;
        }
        return null;
    }

    public void addNoDataView() {
        if (noDataLayout == null) {
            noDataLayout = new NoDataLayout(activity);
        }
        // Unlike the loading container, this lookup runs only while no container is set, so a
        // value from setNoDataContainer takes precedence.
        if(noDataContainer==null && findViewById(R.id.recyclerView_layout)!=null){
            noDataContainer= findViewById(R.id.recyclerView_layout);
        }
        if (noDataContainer != null && noDataLayout.getParent() == null) {
            noDataLayout.showNoDataMessage();
            noDataContainer.addView(noDataLayout);
        }
    }

    public void startLoading(){
        showLoading();
    }

    public void removeNoDataView(){
        if(noDataContainer!=null && noDataLayout!=null){
            noDataContainer.removeView(noDataLayout);
            noDataLayout = null;
        }
    }

    public void setRecyclerLayout(ViewGroup recyclerLayout) {
        this.recyclerLayout = recyclerLayout;
    }

    public void setNoDataContainer(ViewGroup noDataContainer) {
        this.noDataContainer = noDataContainer;
    }

    public void onSuccess(Object data) {
        this.hideLoading();
    }

    @Override
    public void showLoading() {
        removeNoDataView();
        addLoadingView();
    }

    @Override
    public void hideLoading() {
        removeLoadingView();
    }
}
