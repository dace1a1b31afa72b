/*
 * Lists the labels of one tag group in a wrapping flexbox grid and lets the user toggle them,
 * keeping the selection in the hosting PersonalLabelActivity. On view creation it builds the list,
 * creates a TagPresenter and asks it for the group named by the tagGroupId argument, together with
 * the current selection. The presenter returns the labels through showTags. Deselections made
 * elsewhere arrive as event bus messages and clear the matching item.
 */
package app.selmera.mine.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.BaseApplication;
import app.selmera.base.mvp.ui.fragment.BaseFragment;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.view.recyclerview.HeaderFlexboxLayoutManager;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.bean.Label;
import app.selmera.mine.mvp.presenter.TagPresenter;
import app.selmera.mine.mvp.ui.activity.PersonalLabelActivity;
import app.selmera.mine.mvp.ui.adapter.LabelItemAdapter;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.TagContract;

@Route(path = "/Mine/LabelItemFragment")
public class LabelItemFragment extends BaseFragment<TagPresenter> implements TagContract.TagView<TagPresenter> {

    @BindView(R2.id.mine_label_flow_item_rl)
    RecyclerView recyclerView;

    private LabelItemAdapter adapter;

    private void initRecyclerView() {
        // Items wrap onto new lines and align to the start of each line, giving a tag-cloud
        // layout.
        FlexboxLayoutManager layoutManager = new HeaderFlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new LabelItemAdapter();
        recyclerView.setAdapter(adapter);
        // A blank full-width header 12dp tall gives top spacing above the labels.
        final View header = new View(activity);
        header.setLayoutParams(new FlexboxLayout.LayoutParams(-1, ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 12.0F)));
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(this::onLabelClicked);
    }

    private void onLabelClicked(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            Label label = adapter.getData().get(position);

            // Removing is always allowed, but adding is refused once the activity holds 10 labels.
            // For example, with 10 selected, clicking an eleventh only shows a toast and leaves it
            // unselected.
            if (label.isSelected()) {
                ((PersonalLabelActivity) activity).removeLabel(label.getId());
            } else {
                if (((PersonalLabelActivity) activity).getSelectedLabels().size() >= 10) {
                    ToastUtils.showRes(R.string.mine_label_save_max);
                    return;
                }
                ((PersonalLabelActivity) activity).addLabel(label);
            }
            // Runs only after the activity accepted the change, so the item's state follows the
            // activity's list.
            adapter.toggleSelected(position);
        } catch (Exception e) {
            // Errors, such as a host that is not a PersonalLabelActivity, are printed, and the
            // item is left as it was.
            e.printStackTrace();
        }
    }

    @Override
    public String initTitle() {
        return LabelItemFragment.class.getSimpleName();
    }

    @Override
    public void showTags(List<Label> list) {
        adapter.setNewData(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment_personal_label_item;
    }

    @Override
    public void onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before the presenter can deliver results to showTags.
        initRecyclerView();
        presenter = new TagPresenter(this);
        if (getArguments() != null) {
            String tagGroupId = getArguments().getString("tagGroupId", "");
            // Without arguments nothing is loaded and the list stays empty.
            presenter.loadTags(tagGroupId, ((PersonalLabelActivity) activity).getSelectedLabels());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTabs(EventBusHelper.EventMessage msg) {
        // 4003: a label was deselected
        if (msg.key == 4003) {
            // msg.obj is expected to be the label id as a String.
            adapter.deselectById((String) msg.obj);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
