/*
 * Rebuilds its children as one TextView per UserTag in a wrapping flexbox, then adds square image
 * buttons: add (while the tag count is below maxTags), expand, or collapse. Collapsed, it keeps
 * only the tags that fit on two lines and trims tags so the buttons fit. Expanded, it shows them
 * all. It works out line breaks itself by measuring names with a 12 sp TextPaint against
 * getWidth(), so the rebuild is posted from setTags to run later. Tapping a tag or the add button
 * opens the label screen through RouterNavigation with REQUEST_CODE, which needs an Activity
 * context. Expand and collapse rebuild the children and notify OnExpandListener.
 */
package app.selmera.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.selmera.base.R;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.beanextra.UserTag;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import app.selmera.router.RouterNavigation;

/**
 * 可展开/收起的用户标签列表
 */
public class LabelView extends FlexboxLayout {

    /**
     * Request code passed to RouterNavigation for both tag taps and add-button taps.
     */
    public static final int REQUEST_CODE = 100;

    private final List<UserTag> tags = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint();
    private OnExpandListener expandListener;
    private LayoutParams tagLayoutParams;
    private LayoutParams buttonLayoutParams;
    /**
     * Set on each non-empty refresh to whether there are fewer tags than maxTags. It decides
     * whether the add button appears, and keeps its old value when the list is empty.
     */
    private boolean limited = false;
    /**
     * Default limit, replaced on every setTags call.
     */
    private int maxTags = 10;
    private final int tagPadding = ScreenUtil2.dpToPx(3f);
    private final int tagHeight = ScreenUtil2.dpToPx(22f);
    private final int itemPadding = ScreenUtil2.dpToPx(6f);
    /**
     * A single instance, so that removeCallbacks in onDetachedFromWindow cancels the refresh
     * posted by setTags.
     */
    private final Runnable refreshRunnable = () -> refresh();

    public LabelView(Context context) {
        super(context);
        initLayout(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setAlignItems(0);
        setJustifyContent(2);
        // 当文字无法描述单行的时候显示多行
        setFlexWrap(1);
        textPaint.setTextSize(ScreenUtil2.spToPxWithContext(context, 12f));
        // Buttons are squares of the tag height with the same margins as tags.
        buttonLayoutParams = new LayoutParams(tagHeight, tagHeight);
        buttonLayoutParams.setMargins(tagPadding, tagPadding, tagPadding, tagPadding);
        tagLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        tagLayoutParams.setMargins(tagPadding, tagPadding, tagPadding, tagPadding);
    }

    /**
     * 刷新标签
     */
    private void refreshTags(boolean expend) {
        removeAllViews();
        if (tags.isEmpty()) {
            // An empty list shows a single placeholder tag with no buttons.
            addTagView(ResourceUtil.getString2(R.string.mine_set_the_label));
        } else {
            limited = tags.size() < maxTags;

            // Space in pixels that a button takes on a line, height plus both margins, doubled
            // when the add button is shown too. For example, at density 3 this is 66 + 18 = 84 px,
            // or 168 px.
            int minHeight = tagHeight + tagPadding * 2;

            if (limited) {
                minHeight *= 2;
            }
            int lines = 1;
            // Remaining width on the current line. It depends on the view already having a width,
            // which is why setTags posts the refresh.
            int lineWidth = getWidth();
            for (int i = 0; i < tags.size(); i++) {
                int measureTagWidth = measureTagWidth(i);
                // A tag must be strictly narrower than the remaining width; one that only just
                // fills it starts a new line.
                if (lineWidth > measureTagWidth) {
                    lineWidth -= measureTagWidth;
                    addTagView(tags.get(i).getName());
                } else {
                    lines++;
                    // Collapsed, the tag that would open a third line ends the loop, so lineWidth
                    // still holds the second line's remaining width.
                    if (!expend && lines == 3) {
                        break;
                    }
                    // A tag wider than the whole view leaves a negative remaining width.
                    lineWidth = getWidth() - measureTagWidth;
                    addTagView(tags.get(i).getName());
                }
            }

            // Expanded, both branches add the collapse button. Collapsed, the expand button is
            // forced only when tags were cut off at the third line.
            if (lines <= 2) {
                if (expend) {
                    addCollapseButton();
                } else {
                    trimTags(lines, lineWidth, minHeight, false);
                }
            } else {// 有可折叠的余地
                if (expend) {
                    addCollapseButton();
                } else {
                    trimTags(lines, lineWidth, minHeight, true);
                }
            }
        }
    }

    /**
     * If the last line lacks room for the buttons, it drops the last tag, and one more if that
     * still is not enough; on a single line nothing is dropped. The expand button is forced on
     * when tags are trimmed from two lines. For example, with 50 px left, minHeight 84 and a 30 px
     * last tag, 80 < 84, so a second tag is removed too.
     */
    private void trimTags(int lines, int lineWidth, int minHeight, boolean expandButton) {
        if (lineWidth <= minHeight) {
            if (lines >= 2 && (!expandButton)) {
                expandButton = true;
            }

            // 只需要添加展开按钮 不做页面压缩标签
            if (lines <= 1) {
                addExpandButton(expandButton);
                return;
            }

            // No buttons have been added yet and children follow the tag order, so the last
            // child's index is also the index of its tag.
            int lastChildIndex = getFlexItemCount() - 1;
            int lastTagWidth = measureTagWidth(lastChildIndex);
            removeViewAt(lastChildIndex);

            if (lineWidth + lastTagWidth < minHeight) {
                removeViewAt(getFlexItemCount() - 1);
            }
        }
        addExpandButton(expandButton);
    }

    private void addAddButton() {
        View view = createImageButton(R.drawable.mine_ic_add);
        view.setOnClickListener(this::onAddClick);
        addView(view);
    }

    /**
     * The add button, when limited allows it, always comes before the expand button.
     */
    private void addExpandButton(boolean expandButton) {
        if (limited) {
            addAddButton();
        }
        if (!expandButton) {
            return;
        }
        View expand = createImageButton(R.drawable.icon_expand_down);
        expand.setOnClickListener(this::onExpandClick);
        addView(expand);
    }

    private void addTagView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(tagLayoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.base_user_tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(itemPadding, 0, itemPadding, 0);
        // Keeps a tag at least as wide as it is tall, even for very short names.
        textView.setMinWidth(tagHeight);
        addView(textView);
        textView.setOnClickListener(this::onTagClick);
    }

    private void addCollapseButton() {
        // 未达到标签上限时显示添加按钮
        if (limited) {
            addAddButton();
        }
        View collapse = createImageButton(R.drawable.icon_collapse_up);
        collapse.setOnClickListener(this::onCollapseClick);
        addView(collapse);
    }

    /**
     * 测量标签占的长度
     *
     * @param index index
     * @return width
     */
    private int measureTagWidth(int index) {
        float width = textPaint.measureText(tags.get(index).getName());
        // 文字宽度 + 左右内边距 + 左右外边距
        return (int) (width + itemPadding * 2 + (tagPadding * 2));
    }

    /**
     * 计算占用行数
     *
     * @return size
     */
    private int countRows() {
        // Uses the same wrapping rule as refreshTags but over all tags, with no stop at the third
        // line and no space for buttons.
        int lineWidth = getWidth();
        int lines = 1;
        for (int i = 0; i < tags.size(); i++) {
            int measureTagWidth = measureTagWidth(i);
            if (lineWidth <= measureTagWidth) {
                lines++;
                lineWidth = getWidth();
            }
            lineWidth -= measureTagWidth;
        }
        return lines;
    }

    private View createImageButton(@DrawableRes int drawable) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setLayoutParams(buttonLayoutParams);
        imageButton.setBackgroundResource(R.drawable.base_user_tag);
        imageButton.setImageResource(drawable);
        return imageButton;
    }

    private void onAddClick(View view) {
        // The cast throws ClassCastException unless the view was created with an Activity context.
        RouterNavigation.openPersonalLabel(((Activity) getContext()), REQUEST_CODE);
    }

    private void onExpandClick(View view) {
        refreshTags(true);
        if (expandListener != null) {
            // 展开后比两行多出的高度
            int height = tagHeight + tagPadding * 2;
            int offset = countRows() - 2;
            expandListener.onExpand(offset * height + tagPadding);
        }
    }

    private void onTagClick(View view) {
        RouterNavigation.openPersonalLabel(((Activity) getContext()), REQUEST_CODE);
    }

    private void onCollapseClick(View view) {
        refreshTags(false);
        if (expandListener != null) {
            expandListener.onClose();
        }
    }

    private void showCollapseButton(int lines, int lineWidth) {
        addCollapseButton();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * 设置标签
     *
     * @param tags     标签列表
     * @param maxCount 标签个数上限
     */
    public void setTags(@Nullable List<UserTag> tags, int maxCount) {
        // maxTags is stored before the change check, but it takes effect only when the next
        // refresh runs.
        maxTags = maxCount;
        if (!tagsChanged(tags)) {
            return;
        }
        // The tags are copied into this view's own list, so later changes to the caller's list are
        // not seen.
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        // Posted rather than run now, so that line fitting uses the width known after layout. The
        // rebuild is always collapsed.
        post(refreshRunnable);
        // Called right away, because the posted refresh always shows the collapsed state.
        if (expandListener != null) {
            expandListener.onClose();
        }
    }

    private void refresh() {
        refreshTags(false);
    }

    /**
     * 判断标签是否发生改变
     *
     * @param newTags 新数据
     * @return boolean
     */
    private boolean tagsChanged(List<UserTag> newTags) {
        // A null or empty new list, or an empty current list, always counts as a change. Setting
        // an empty list therefore always posts a refresh and calls onClose.
        if (newTags == null || newTags.isEmpty() || tags.isEmpty()) {
            return true;
        }

        if (tags.size() != newTags.size()) {
            return true;
        }

        for (int i = 0; i < newTags.size(); i++) {
            UserTag newTag = newTags.get(i);
            UserTag oldTag = tags.get(i);
            // Tags are compared by position, so the same tags in a different order count as
            // changed.
            if (newTag.getId() != oldTag.getId()
                    || !newTag.getName().equals(oldTag.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a refresh that was posted but has not run yet.
        removeCallbacks(refreshRunnable);
    }

    /**
     * onExpand receives the extra pixel height beyond two rows after an expand. onClose is called
     * after a collapse and after every setTags that changes the tags.
     */
    public interface OnExpandListener {

        /**
         * 展开接口回调
         *
         * @param height 展开高度
         */
        void onExpand(int height);

        void onClose();
    }
}
