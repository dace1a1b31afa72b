/*
 * Shows a fixed layout under a white toolbar titled with the app name and labelled with a close
 * string. A return button finishes the activity. startShowNoSpecsShareActivity opens it with a
 * plain Intent that carries no extras, and initData reads none.
 */
package app.selmera.message.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.message.R;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Moment/ShowNoSpecsShareActivity")
public class ShowNoSpecsShareActivity extends BaseActivity {

    @Override
    public int getPageType() {
        return R.layout.moment_activity_show_no_specs;
    }

    @Override
    public String getPageName() {
        return ShowNoSpecsShareActivity.class.getSimpleName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        resumeHandler = new ToolbarHelper.Builder()
                .setBackTextRes(R.string.base_close)
                .setTitleText(getString(R.string.app_name))
                .setWhiteTheme()
                .buildForActivity(this);


        // The button must exist in the layout from getPageType; otherwise findViewById returns
        // null and this line throws.
        findViewById(R.id.show_no_specs_return_button).setOnClickListener(view -> onReturnClick(view));

    }

    private void onReturnClick(View view) {
        finish();
    }

    public static void startShowNoSpecsShareActivity(Activity activity) {
       // The launching activity stays on the back stack, so finishing this screen returns to it.
       activity.startActivity(new Intent(activity, ShowNoSpecsShareActivity.class));
    }

}
