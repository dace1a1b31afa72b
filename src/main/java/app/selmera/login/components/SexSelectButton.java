/*
 * Selectable option made of an icon button and a caption. setIcon and setSelectColor supply the
 * resources, and updateSelected switches between two looks. Selected enlarges the icon to 75 dp
 * and uses the selected icon and caption colour. Unselected shrinks it to 70 dp with the
 * unselected icon and a fixed caption colour. Click handling is attached only to the icon.
 */
package app.selmera.login.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.login.R;
import app.selmera.login.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SexSelectButton extends FrameLayout {
    @BindView(R2.id.login_sex_icon)
    ImageButton mIconButton;

    @BindView(R2.id.login_sex_text)
    TextView mSexText;

    /**
     * These ids stay 0 until setIcon and setSelectColor are called, so both must run before
     * updateSelected.
     */
    private int unselectedIconRes;
    private int selectedIconRes;
    private int selectedColorRes;

    public SexSelectButton(Context context) {
        super(context);
        initView(context);
    }

    public SexSelectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SexSelectButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = FrameLayout.inflate(context, R.layout.login_sex_select, this);
        ButterKnife.bind(contentView);
    }

    /**
     * 更新选中状态，主要是处理高度，色值等变化
     */
    public void updateSelected(boolean selected) {
        // The same LayoutParams object is edited and set back, which makes the size change take
        // effect in a new layout pass.
        ViewGroup.LayoutParams params = mIconButton.getLayoutParams();
        if (selected) {
            // Width and height are equal, so the icon stays square.
            params.height = ScreenUtil2.dpToPxWithContext(getContext(), 75f);
            params.width = ScreenUtil2.dpToPxWithContext(getContext(), 75f);
            mIconButton.setLayoutParams(params);

            mIconButton.setImageResource(selectedIconRes);

            mSexText.setTextColor(getContext().getResources().getColor(selectedColorRes));
        } else {
            params.height = ScreenUtil2.dpToPxWithContext(getContext(), 70f);
            params.width = ScreenUtil2.dpToPxWithContext(getContext(), 70f);
            mIconButton.setLayoutParams(params);

            mIconButton.setImageResource(unselectedIconRes);

            mSexText.setTextColor(getContext().getResources().getColor(R.color.login_dde6e9));
        }
    }

    /**
     * Only the icon gets the listener; taps on the caption are not handled here.
     */
    public void setClickListener(OnClickListener listener) {
        mIconButton.setOnClickListener(listener);
    }

    public void setIcon(@DrawableRes int unselectedIconRes, @DrawableRes int selectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
        this.selectedIconRes = selectedIconRes;
        // Shows the unselected icon at once without changing its size or the caption colour.
        mIconButton.setImageResource(unselectedIconRes);
    }

    public void setSelectColor(@ColorRes int colorRes) {
        selectedColorRes = colorRes;
    }

    public void setSexText(String text) {
        mSexText.setText(text);
    }
}
