/*
 * Screen for editing the user's nickname. It opens with the nickname passed in the launch intent
 * and puts the cursor at the end of it. A tap on the toolbar's right text sends the entered text
 * as a JSON object with a nick_name property through AvatarUploadPresenter.submitAvatar. Blank or
 * whitespace-only input shows an error and sends nothing.
 */
package app.selmera.mine.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;
import app.selmera.mine.R2;
import app.selmera.mine.mvp.model.AvatarModel;
import app.selmera.mine.mvp.presenter.AvatarUploadPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import contract.ChangeImageContract;

public class ChangeNickActivity extends BaseActivity<AvatarUploadPresenter> implements ChangeImageContract.IView<AvatarUploadPresenter> {

    /**
     * Extra key written by startChangeNickActivity and read back in initPresenter.
     */
    private static final String EXTRA_NICKNAME_KEY = "extra_nickname_key";

    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    @BindView(R2.id.mine_change_nick_edit_nick)
    EditText mNickEdit;

    private String nickname;

    private void submitNickname(View view) {
        String nickNameStr = buildNicknameJson();
        // A null result means validation failed and the error has already been shown, so no
        // request is made.
        if (nickNameStr != null) presenter.submitAvatar(nickNameStr);
    }

    private String buildNicknameJson() {
        // Overwrites the nickname field with the edited text, so it no longer holds the value
        // passed in the intent.
        nickname = mNickEdit.getText().toString();
        // A value such as "   " passes isEmpty but has a trimmed length of 0, so it is rejected
        // the same way as empty input.
        if (TextUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            showError(R.string.mine_change_nick_null_error_hint);
            return null;
        }
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("nick_name", nickname);
        return jsonParam.toString();
    }


    /**
     * The nickname may be null or empty; initPresenter then leaves the cursor where it is.
     */
    public static void startChangeNickActivity(Activity activity, String nickname) {
        Intent intent = new Intent(activity, ChangeNickActivity.class);
        intent.putExtra(EXTRA_NICKNAME_KEY, nickname);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return ChangeNickActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The submit action lives on the toolbar's right text, not on a button in the layout.
        toolbarView.setRightTextClickListener(v -> submitNickname(v));
        mNickEdit.setFilters(new InputFilter[]{new filter.LengthInputFilter(20)});
        // Runs after the listener and input filter are set; it also prefills the edit field from
        // the intent.
        initPresenter();
    }

    public void initPresenter() {
        presenter = new AvatarUploadPresenter(new AvatarModel(), this);
        nickname = getIntent().getStringExtra(EXTRA_NICKNAME_KEY);
        mNickEdit.setText(nickname);
        // Moves the cursor after the prefilled text, for example to position 5 for "Alice"; this
        // is skipped for null or empty values.
        if (!TextUtils.isEmpty(nickname)) mNickEdit.setSelection(nickname.length());
    }

    @OnClick(R2.id.mine_change_nick_clear_text)
    public void clickClearNickText() {
        mNickEdit.setText("");
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public int getPageType() {
        return R.layout.mine_activity_change_nick;
    }

    /**
     * Has no retry behaviour.
     */
    @Override
    public void onRetry() {

    }
}
