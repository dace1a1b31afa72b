/*
 * Runs a screen where the user edits their personal labels: a ViewPager2 of label pages with a
 * MagicIndicator tab strip sits above a wrapping RecyclerView of the labels currently chosen.
 * initView wires the pager and the chosen-label list, then creates TagPresenter2 and calls
 * fetchTags. The presenter answers through onLabelsLoaded, which fills the pages and builds the
 * tabs, and showLabels, which fills the chosen list. addLabel and removeLabel change that list,
 * and getSelectedLabels reads it back. Back, the toolbar arrow and a swipe from the screen edge
 * all go through showExitDialog, which asks presenter.hasChanged before offering to discard or
 * save, and a successful upload ends in onSaveSuccess.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.BaseApplication;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.swipeback.SwipeBackLayout;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.view.ToolbarView;
import app.selmera.base.view.recyclerview.HeaderFlexboxLayoutManager;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.bean.Label;
import app.selmera.mine.mvp.presenter.TagPresenter2;
import app.selmera.mine.mvp.ui.adapter.LabelAdapter;
import app.selmera.mine.mvp.ui.adapter.LabelItemFragAdapter;
import app.selmera.mine.mvp.ui.view.TabBoldItemView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;

import tag.TagContract;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Reached through the router by this path. labelAdapter's data list is the one copy of the chosen
 * labels: the change check, both save paths and the public getters all read it.
 */
@Route(path = "/Mine/PersonalLabelActivity")
public class PersonalLabelActivity extends BaseActivity<TagPresenter2> implements TagContract.TagView<TagPresenter2> {

    /**
     * Assigned by PersonalLabelActivity_ViewBinding, which fails the bind if any of these four
     * views is missing.
     */
    @BindView(R2.id.mine_label_vp)
    ViewPager2 viewPager;

    @BindView(R2.id.mine_label_tab)
    MagicIndicator tabLayout;

    @BindView(R2.id.mine_label_confirm)
    TextView tvConfirm;

    @BindView(R2.id.mine_label_flow_rl)
    RecyclerView recyclerView;

    /**
     * Created empty in initRecyclerView. Its getData() list is what hasChanged compares and what
     * uploadTags sends.
     */
    private LabelAdapter labelAdapter;

    /**
     * Created in initViewPager. The navigator reads its item count and label names, so setLabels
     * must run before initNavigator.
     */
    private LabelItemFragAdapter fragmentAdapter;

    @Override
    public int getPageType() {
        return R.layout.mine_activity_personal_label;
    }

    /**
     * The MagicIndicator is not attached to the pager, so this callback forwards the pager's three
     * events to it, and that keeps the tab line in step with swipes. It is registered in
     * initViewPager and unregistered in onDestroy.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            tabLayout.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            tabLayout.onPageSelected(position);
        }
    };

    /**
     * super is not called, so system back only leaves the screen through finish() inside
     * showExitDialog or the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        showExitDialog(true);
    }

    /**
     * With no changes, isFromSystem true (back key, toolbar) finishes at once, and false (swipe
     * edge) just returns so the swipe goes on. With changes, it shows a discard-or-save dialog.
     */
    private void showExitDialog(boolean isFromSystem) {
        if (!presenter.hasChanged(labelAdapter.getData())) {
            if (isFromSystem) {
                finish();
            }
            return;
        }
        // Swipe-back is turned off while the dialog is up so the page cannot be dragged away
        // beneath it; onExitDialogDismiss turns it back on.
        createSwipeBackLayout().setEnableGesture(false);
        CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.setTextSize(14);
        dialog.centerMessage();
        dialog.setMessage(R.string.mine_label_exit_hint);
        dialog.setMessageColor(R.color.color_F43579);
        dialog.setLeftTextColor(R.color.base_text_999999);
        // Left discards the edits and finishes. Right uploads the current list, the same as the
        // confirm button, and finishing then waits for onSaveSuccess.
        dialog.setLeftButton(R.string.mine_label_exit_directly, this::onExitDirectlyClick);
        dialog.setRightButton(R.string.mine_label_save, this::onSaveClick);
        dialog.setOnDismissListener(this::onExitDialogDismiss);
    }

    /**
     * Builds the tab strip from fragmentAdapter's current contents. It is called from
     * onLabelsLoaded, so tab count and titles match the labels just set.
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Horizontal pivot fraction CommonNavigator uses when it scrolls the strip to the selected
        // tab.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentAdapter.getItemCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 24dp width whatever the title width.
                // The 360dp radius is far more than half the 3dp height, so both ends come out
                // fully round.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil2.dpToPx(3.0f));
                indicator.setLineWidth(ScreenUtil2.dpToPx(24.0f));
                indicator.setRoundRadius(ScreenUtil2.dpToPx(360.0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtil.getColor2(R.color.color_F43579));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TabBoldItemView titleView = new TabBoldItemView(context);
                int padding = ScreenUtil2.dpToPx(15.0f);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setText(fragmentAdapter.getLabelName(position));
                // Normal and selected colours are the same, so the selected tab is not marked by
                // text colour.
                int textColor = ResourceUtil.getColor2(R.color.base_text_333333);
                titleView.setNormalColor(textColor);
                titleView.setSelectedColor(textColor);
                // Each title captures its own final position. A tap moves the pager, and
                // pageChangeListener then moves the indicator.
                titleView.setOnClickListener(v -> onTabClick(position, v));
                return titleView;
            }

            private void onTabClick(int position, View v) {
                viewPager.setCurrentItem(position);
            }

        });
        tabLayout.setNavigator(commonNavigator);
    }

    /**
     * Lays label chips left to right, wrapping onto new lines and aligning them to the top of each
     * line.
     */
    private void initRecyclerView() {
        FlexboxLayoutManager layoutManager = new HeaderFlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Starts with no data; showLabels fills it once the presenter answers.
        labelAdapter = new LabelAdapter(null);
        recyclerView.setAdapter(labelAdapter);
        // A 12dp empty header above the chips. Its MATCH_PARENT width makes it take a whole flex
        // line by itself.
        View headerView = new View(this);
        headerView.setLayoutParams(new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPxWithContext(BaseApplication.getContext(), 12f)));
        labelAdapter.addHeaderView(headerView);
    }


    private void onExitDirectlyClick(View v) {
        finish();
    }

    private void onSaveClick(View v) {
        presenter.uploadTags(getSelectedLabels());
    }

    private void onExitDialogDismiss(DialogInterface dialog) {
        createSwipeBackLayout().setEnableGesture(true);
    }

    /**
     * Uploads without the hasChanged check, so an unchanged list is still sent.
     */
    @OnClick(R2.id.mine_label_confirm)
    public void onClickConfirm() {
        presenter.uploadTags(getSelectedLabels());
    }

    @Override
    public String getPageName() {
        return PersonalLabelActivity.class.getSimpleName();
    }

    /**
     * Removes the pager callback before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (viewPager != null && pageChangeListener != null)
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
        super.onDestroy();
    }

    /**
     * Replaces the whole chosen list with the presenter's data.
     */
    @Override
    public void showLabels(List<Label> label) {
        labelAdapter.setNewData(label);
    }


    /**
     * The pager and list must exist before fetchTags, because the presenter's callbacks write into
     * fragmentAdapter and labelAdapter.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ToolbarView toolbarView = findViewById(R.id.toolbar);
        toolbarView.setLeftClickListener(this::onBackClick);
        initViewPager();
        initRecyclerView();
        presenter = new TagPresenter2(this);
        presenter.fetchTags();
        // Of these callbacks only onEdgeTouch(int) acts; it shows the exit dialog with isFromSystem false.
        createSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onEdgeTouch(int i) {
                showExitDialog(false);
            }

            @Override
            public void onScrollStateChange(int i, float f) {

            }

            @Override
            public void onScrollOverThreshold() {

            }
        });
    }

    private void initViewPager() {
        fragmentAdapter = new LabelItemFragAdapter(this);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.registerOnPageChangeCallback(pageChangeListener);
    }

    private void onBackClick(View view) {
        showExitDialog(true);
    }

    /**
     * Fills the pages first, then builds the tabs, which read the page count and names.
     */
    @Override
    public void onLabelsLoaded(List<Label> labels) {
        fragmentAdapter.setLabels(labels);
        initNavigator();
    }

    /**
     * Shows a toast, returns RESULT_OK to the caller, posts event code 4010 through EventBusHelper
     * and closes the screen.
     */
    @Override
    public void onSaveSuccess() {
        ToastUtils.showRes(R.string.base_save_success);
        setResult(Activity.RESULT_OK);
        EventBusHelper.postEvent(4010);
        finish();
    }

    /**
     * Public mutators of the chosen list. Edits made through them count toward hasChanged when
     * leaving.
     */
    public void addLabel(Label label) {
        labelAdapter.addLabel(label);
    }

    public List<Label> getSelectedLabels() {
        return labelAdapter.getData();
    }

    public void removeLabel(String label) {
        labelAdapter.removeLabelById(label);
    }
}
