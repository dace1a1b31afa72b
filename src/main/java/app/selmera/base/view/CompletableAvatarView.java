package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.selmera.base.R;
import app.selmera.base.util.GenderResMapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

/**
 * A round avatar. Without a picture, and for official accounts without one, it shows the default
 * avatar on a circle in the user's gender colour; once a picture has loaded the complete listener
 * runs.
 */
public class CompletableAvatarView extends AppCompatImageView {

    private boolean official;
    private int gender;
    private Runnable completeListener;
    private boolean unread;
    private int unreadCount;
    private Paint badgePaint;

    public CompletableAvatarView(Context context) {
        this(context, null);
    }

    public CompletableAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompletableAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CompletableAvatarView setOfficial(boolean official) {
        this.official = official;
        return this;
    }

    /** The gender colours the default avatar; the age is not shown on the avatar. */
    public CompletableAvatarView setAge(int gender, int age) {
        this.gender = gender;
        return this;
    }

    public CompletableAvatarView setCompleteListener(Runnable listener) {
        this.completeListener = listener;
        return this;
    }

    /** Loads the picture; version tells apart pictures stored under the same address. */
    public CompletableAvatarView setAvatar(String url, Long version) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(this).clear(this);
            showDefault();
            return this;
        }
        setBackground(null);
        Glide.with(this)
                .load(url)
                .signature(new ObjectKey(version == null ? 0L : version))
                .circleCrop()
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (completeListener != null) {
                            completeListener.run();
                        }
                        return false;
                    }
                })
                .into(this);
        return this;
    }

    private void showDefault() {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(official ? 0xFFF7F7FC : GenderResMapper.INSTANCE.getGenderColor(gender));
        setBackground(circle);
        setImageResource(R.drawable.default_avatar_no_background);
    }

    /**
     * The unread badge in the top corner: a red dot with the count, or a bare dot when the count
     * is 0 (a muted conversation with unread messages); nothing when there is nothing unread.
     */
    public CompletableAvatarView setMessageCount(boolean unread, int count) {
        this.unread = unread;
        this.unreadCount = count;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!unread) {
            return;
        }
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgePaint.setTextAlign(Paint.Align.CENTER);
        }
        float radius = unreadCount > 0 ? getWidth() / 6f : getWidth() / 12f;
        badgePaint.setColor(Color.RED);
        canvas.drawCircle(getWidth() - radius, radius, radius, badgePaint);
        if (unreadCount > 0) {
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(radius * 1.2f);
            canvas.drawText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount),
                    getWidth() - radius, radius - (badgePaint.descent() + badgePaint.ascent()) / 2, badgePaint);
        }
    }
}
