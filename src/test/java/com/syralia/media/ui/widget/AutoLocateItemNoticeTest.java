package com.syralia.media.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syralia.media.ui.R;
import com.syralia.media.ui.bean.Menu;
import com.syralia.media.ui.view.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A menu entry the adapter reports as inserted shows in the centring list. */
@RunWith(RobolectricTestRunner.class)
public class AutoLocateItemNoticeTest {

    @Test
    public void anInsertedEntryShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLocateHorizontalView view = new AutoLocateHorizontalView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        List<Menu> menus = new ArrayList<>();
        menus.add(menu("Photo"));
        MenuAdapter adapter = new MenuAdapter(activity, menus, view);
        view.setAdapter(adapter);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        shadowOf(Looper.getMainLooper()).idle();

        menus.add(menu("Video"));
        adapter.notifyItemInserted(1);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView title = view.getChildAt(i).findViewById(R.id.media_ui_horizontal_menu_title);
            if (title != null) {
                shown.add(title.getText().toString());
            }
        }
        assertEquals(List.of("Photo", "Video"), shown);
    }

    private static Menu menu(String word) {
        Menu menu = new Menu();
        menu.setContent(word);
        return menu;
    }
}
