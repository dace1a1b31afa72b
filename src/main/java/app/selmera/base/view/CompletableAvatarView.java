package app.selmera.base.view;

import android.content.Context;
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
}
