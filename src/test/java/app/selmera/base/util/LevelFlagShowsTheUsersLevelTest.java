package app.selmera.base.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.selmera.base.R;

/** A recharge level's small flag is that level's own art, as the level dialogs' large flags are. */
@RunWith(RobolectricTestRunner.class)
public class LevelFlagShowsTheUsersLevelTest {

    @Test
    public void levelsTwoAndThreeShowTheirOwnFlags() {
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);

        LevelFlagUtil.INSTANCE.setLevelFlag(view, 2);
        assertEquals(colorOf(context.getDrawable(R.drawable.ic_level2_small_flag)), colorOf(view.getDrawable()));

        LevelFlagUtil.INSTANCE.setLevelFlag(view, 3);
        assertEquals(colorOf(context.getDrawable(R.drawable.ic_level3_small_flag)), colorOf(view.getDrawable()));
    }

    private static int colorOf(Object drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }
}
