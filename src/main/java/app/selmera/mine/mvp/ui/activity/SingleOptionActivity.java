/*
 * Base screen for picking exactly one option from a list: subclasses supply the items through
 * setListData and receive the choice through onOptionSelected. initData builds the adapter and
 * wires taps. A tap clears every item's selected flag, sets it on the tapped item, redraws the
 * list and then calls the subclass. setListData must run after initData, since it uses the adapter
 * created there.
 */
package app.selmera.mine.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Iterator;
import java.util.List;

public abstract class SingleOptionActivity<P extends MvpContracts.BasePresenter2> extends BaseActivity<P> {

    @BindView(R2.id.toolbar)
    public ToolbarView toolbarView;
    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    private SimpleAdapter adapter;

    @Override
    public String getPageName() {
        return SingleOptionActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each row uses this item layout, and the adapter is told which child ids hold the label
        // and the selection icon.
        adapter = new SimpleAdapter(this, R.layout.mine_simple_setting_item);
        adapter.setTitleViewId(R.id.mine_simple_setting_label_text);
        adapter.setIconViewId(R.id.mine_simple_setting_select);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onOptionClicked(adapter, view, position));
    }

    /**
     * Example: with three items and item 0 selected, tapping position 2 leaves only item 2
     * selected before onOptionSelected(item2, 2) runs.
     */
    private void onOptionClicked(BaseQuickAdapter adapter, View view, final int position) {
        Iterator<SimpleAdapter.SimpleItem> iterator = this.adapter.getData().iterator();
        while (iterator.hasNext()) {
            iterator.next().selected = false;
        }
        SimpleAdapter.SimpleItem simpleItem = this.adapter.getItem(position);
        simpleItem.selected = true;
        // Every row is redrawn because the previously selected row could be anywhere in the list.
        this.adapter.notifyDataSetChanged();
        onOptionSelected(simpleItem, position);
    }

    public abstract void onOptionSelected(SimpleAdapter.SimpleItem simpleItem, int position);

    public void setListData(Object data) {
        // data must be a List whose elements are SimpleItem, because onOptionClicked treats every
        // element as one.
        List list = (List) data;
        adapter.setNewData(list);
    }

    @Override
    public int getPageType() {
        return R.layout.base_recyclerview_toolbar_layout;
    }
}
