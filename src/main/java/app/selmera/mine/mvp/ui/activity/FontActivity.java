/*
 * Lets the user choose among three font sizes with a live preview, showing the user's own avatar
 * and another user's beside two sample texts. initData disables the toolbar confirm action, loads
 * the avatars and calls showLoading. showLoading creates the presenter, reads the saved size and
 * builds the option list. Tapping a row resizes the preview and enables confirm only when the pick
 * differs from the saved size. Confirming saves the size through the presenter and finishes.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.base.manager.SessionHelper;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.CircleImageView;
import app.selmera.base.view.ToolbarView;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;
import app.selmera.database.beanextra.FontExt;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.bean.NoticeInfo;
import app.selmera.mine.mvp.model.UserProfileModel;
import app.selmera.mine.mvp.presenter.NoticeSettingPresenter;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import notice.NoticeContract;
import notice.NoticeHelper;

/**
 * 字体
 */
public class FontActivity extends BaseActivity<NoticeSettingPresenter>
        implements NoticeContract.NoticeView<NoticeSettingPresenter>{

    private static final String TAG = "FontActivity";

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;

    @BindView(R2.id.mine_font_item_list)
    RecyclerView mRecyclerViewList;

    @BindView(R2.id.mine_font_preview_text_one)
    TextView mPreviewOne;

    @BindView(R2.id.mine_font_preview_text_two)
    TextView mPreviewTwo;

    /**
     * 我的头像
     */
    @BindView(R2.id.font_my_avatar)
    CircleImageView mMyAvatarView;
    /**
     * 其它人
     */
    @BindView(R2.id.font_other_avatar)
    CircleImageView mOtherAvatarView;

    /**
     * Saved size in sp, 16 until showLoading reads it from the presenter.
     */
    private int currentFontSize = 16;
    /**
     * Size in sp picked by the user; when it equals currentFontSize there is nothing to save.
     */
    private int selectedFontSize = 16;

    SimpleAdapter adapter;

    /**
     * 启动当前页面
     *
     * @param context 上下文
     */
    public static void startFontActivity(Activity context) {
        Intent intent = new Intent(context, FontActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_font;
    }

    @Override
    public String getPageName() {
        return FontActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle extras) {
        // Confirm starts disabled because nothing differs from the saved size yet.
        toolbarView
                .setRightTextClickListener(v -> onConfirmClick(v))
                .setRightEnabled(false);
        loadAvatars();
        // Creates the presenter and the option list here, after the toolbar listener is set.
        showLoading();
    }

    private void onConfirmClick(View view) {
        // With no change, the tap neither saves nor closes the page.
        if(currentFontSize!=selectedFontSize){
            presenter.saveFontSize(selectedFontSize);
            finish();
        }
    }

    public void setupList(ArrayList<SimpleAdapter.SimpleItem> items) {
        adapter = new SimpleAdapter(this, R.layout.mine_simple_setting_item, items);
        adapter.setTitleViewId(R.id.mine_simple_setting_label_text);
        adapter.setIconViewId(R.id.mine_simple_setting_select);
        mRecyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewList.setAdapter(adapter);
        // The lambda captures items, so the click handler edits the same list the adapter shows.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onFontItemClick(items,baseQuickAdapter,view,position));
    }

    private void onFontItemClick(ArrayList<SimpleAdapter.SimpleItem> items,BaseQuickAdapter baseQuickAdapter, View view,int position) {
        // Single selection: clear all rows, mark the tapped one, then redraw.
        for (SimpleAdapter.SimpleItem item : items) {
            item.selected = false;
        }
        items.get(position).selected = true;
        adapter.notifyDataSetChanged();
        // FontExt.getFontSize turns the row position into a size, so the row order built in
        // showLoading relies on its mapping.
        selectedFontSize = FontExt.getFontSize(position);
        applyPreviewSize(selectedFontSize);
        // For example, with 16 saved, picking a row that gives 20 enables confirm, and picking
        // back to 16 disables it again.
        if(currentFontSize ==selectedFontSize){
            toolbarView.setRightEnabled(false);
        }else{
            toolbarView.setRightEnabled(true);
        }
    }

    private void applyPreviewSize(int selectedFontSize) {
        // Both previews use sp, the same unit the sizes are kept in.
        mPreviewOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedFontSize);
        mPreviewTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedFontSize);
    }

    private void loadAvatars() {
        // The other avatar comes from the contact returned by getFirstContactOfKindNine; with no
        // contact or no stored user, that view is not loaded.
        Contact contact = DatabaseManager.getContactRepository().getFirstContactOfKindNine();
        if(contact!=null){
            User userFrom = DatabaseManager.getSyncRepository().findUser(contact.getUserId());
            if(userFrom != null){
                AvatarImageLoader.loadCircleImage(this,userFrom.getAvatar(), R.drawable.default_avatar,mOtherAvatarView);
            }
        }
        // Own avatar is looked up by the signed-in account's user id.
        User userTo = DatabaseManager.getSyncRepository().findUser(SessionHelper.getAccount().getUserId());
        AvatarImageLoader.loadCircleImage(this,userTo.getAvatar(), R.drawable.default_avatar,mMyAvatarView);
    }

    @Override
    public void showLoading() {
        // Each call builds a new presenter and rebuilds the list from the saved size.
        presenter = new NoticeSettingPresenter(new UserProfileModel(), this);
        currentFontSize = presenter.getFontSize();
        selectedFontSize = currentFontSize;
        applyPreviewSize(currentFontSize);
        ArrayList<SimpleAdapter.SimpleItem> fontItems = new ArrayList<>();
        // Only 16, 14 and 20 mark a row, so any other saved size leaves all three rows unselected.
        fontItems.add(new SimpleAdapter.SimpleItem(getString(R.string.mine_font_activity_default), currentFontSize == 16));
        fontItems.add(new SimpleAdapter.SimpleItem(getString(R.string.mine_font_activity_less), currentFontSize == 14));
        fontItems.add(new SimpleAdapter.SimpleItem(getString(R.string.mine_font_activity_more), currentFontSize == 20));
        setupList(fontItems);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showData(Object data) {

    }

    @Override
    public void showNoticeInfo(NoticeInfo noticeInfo) {
        // Passes this activity as the context for showing the notice.
        NoticeHelper.showNotice(this,noticeInfo);
    }
}
