/*
 * Lets the user pick one of two gender options and submits the choice through the presenter. The
 * launch intent carries the current gender code, where 1 matches the first row and 2 the second.
 * initData reads that code, and setupList marks the matching row. Tapping the other row records
 * its index and opens a confirmation dialog, and confirming sends a JSON body built from that
 * index to presenter.updateUser. When close is called, the list is marked, a message provider is
 * notified and the page finishes; onUpdateFailed only shows a toast.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib_agency.AgencyProvider;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.model.AvatarModel;
import app.selmera.mine.mvp.presenter.AvatarUploadPresenter;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import contract.ChangeImageContract;

/**
 * 性别
 */
public class ChangeSexActivity extends BaseActivity<AvatarUploadPresenter>
        implements ChangeImageContract.View<AvatarUploadPresenter> {

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;

    /**
     * Intent extra key for the current gender code as an int; startChangeSexActivity writes it and
     * initData reads it.
     */
    public static final String EXTRA_GENDER_KEY = "extra_gender_key";

    @BindView(R2.id.mine_change_sex_item_list)
    RecyclerView mRecyclerViewList;

    SimpleAdapter adapter;

    /**
     * Rows in a fixed order, where index 0 stands for gender code 1 and index 1 for code 2.
     */
    List<SimpleAdapter.SimpleItem> options;

    /**
     * Current gender code from the intent; 0 when the extra is absent, which leaves both rows
     * unselected.
     */
    private int gender;

    private CommonDialog confirmDialog;

    /**
     * Index of the row awaiting confirmation, -1 until a row other than the current gender is
     * tapped; buildGenderJson and close both read it.
     */
    private int selectedIndex = -1;
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view,
                             int position) {
        // The gender code is position + 1, so tapping the row of the current gender does nothing.
        // For example, with gender 2, position 1 is ignored and position 0 opens the dialog.
        if(gender!=(position+1)){
            selectedIndex = position;
            showConfirmDialog();
        }
    }

    private void onConfirmClick(View view) {
        String genderJson = buildGenderJson();
        // Submits the JSON built from selectedIndex; confirmDialog is dismissed in close, not
        // here.
        presenter.updateUser(genderJson,false);
    }

    private void showConfirmDialog() {
        String title = ResourceUtil.getString2(R.string.sex_change_tips_title);
        String content = ResourceUtil.getString2(R.string.sex_change_tips_content);
        // Title and content are joined by a blank line, so the content is always the tail of the
        // message.
        String message = title + "\n\n" + content;
        // Same string as content, used only for its length to find where the tail starts.
        String smallText = ResourceUtil.getString2(R.string.sex_change_tips_content);

        SpannableString spannableString = new SpannableString(message);

        int smallTextSizeInSp = 14;
        // Converts 14 sp to pixels for this display, because AbsoluteSizeSpan(int) takes pixels.
        int smallTextSizeInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                smallTextSizeInSp,
                getResources().getDisplayMetrics()
        );

        // For example, a 10-char title and 20-char content give a 32-char message, so the span
        // covers 12 to 32.
        int smallTextStartIndex = message.length() - smallText.length();
        int smallTextEndIndex = message.length();

        spannableString.setSpan(
                new AbsoluteSizeSpan(smallTextSizeInPx),
                smallTextStartIndex,
                smallTextEndIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // Kept in a field so that close can dismiss it after a successful update.
        confirmDialog = new CommonDialog(activity)
                .init()
                .setContent(spannableString)
                .setCancelText(R.string.base_cancel)
                .setConfirmButton(R.string.message_sure, false, v -> onConfirmClick(v));
        confirmDialog.show();

    }

    private String buildGenderJson() {
        // Inverse of the row mapping: index 0 gives {"gender":1} and index 1 gives {"gender":2}.
        int genderValue = selectedIndex + 1;

        JsonObject root = new JsonObject();
        root.addProperty("gender", genderValue);

        return root.toString();
    }

    /**
     * 启动当前页面
     *
     * @param context 上下文
     */
    public static void startChangeSexActivity(Activity context, int gender) {
        Intent intent = new Intent(context, ChangeSexActivity.class);
        intent.putExtra(EXTRA_GENDER_KEY,gender);
        context.startActivity(intent);
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_change_sex;
    }

    @Override
    public String getPageName() {
        return ChangeSexActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle extras) {
        // The presenter is created before the list exists, so no row click can reach a null
        // presenter.
        presenter = new AvatarUploadPresenter(new AvatarModel(), this);
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to 0 when the extra is missing, so neither row starts selected.
            gender = intent.getIntExtra(EXTRA_GENDER_KEY,0);
        }
        setupList();
    }

    public void setupList() {
        options = new ArrayList<>();
        options.add(new SimpleAdapter.SimpleItem(getString(R.string.mine_boy), gender == 1));
        options.add(new SimpleAdapter.SimpleItem(getString(R.string.mine_girl), gender == 2));
        adapter = new SimpleAdapter(this, R.layout.mine_simple_setting_item);
        adapter.setTitleViewId(R.id.mine_simple_setting_label_text);
        adapter.setIconViewId(R.id.mine_simple_setting_select);
        // Selection marks come from gender, computed when the two items were built above.
        adapter.setNewData(options);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewList.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onItemClick(baseQuickAdapter,view,position));
    }

    @Override
    public void close() {
        ToastUtils.showRes(R.string.operation_success);
        if(confirmDialog!=null){
            confirmDialog.dismiss();
        }
        // Clears every row and then marks selectedIndex, so exactly one row shows as selected.
        for(SimpleAdapter.SimpleItem item:options){
            item.selected = false;
        }
        options.get(selectedIndex).selected = true;
        adapter.notifyDataSetChanged();
        // Calls onLoadFinished on the provider registered under "/Message/agencyProvider" before
        // the page closes.
        AgencyProvider.Companion.getProvider("/Message/agencyProvider").onLoadFinished();
        finish();
    }

    @Override
    public void onUpdateFailed() {
        ToastUtils.showRes(R.string.operation_failed);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Rereads the gender extra, this time with 1 as the default when it is missing.
        gender = getIntent().getIntExtra(EXTRA_GENDER_KEY, 1);
        Log.e("gender","gender:"+gender);
    }

}
