package app.selmera.mine.mvp.ui.activity;

import androidx.work.Data;

import workcallback.WorkListener;

// Forwards finished work data to the birthday screen.
public final class SelectBirthdayWorkListener implements WorkListener {
    /**
     * Held so onOutputData can hand the result to this screen.
     */
    public final SelectBirthdayActivity activity;

    public SelectBirthdayWorkListener(SelectBirthdayActivity selectBirthdayActivity) {
        this.activity = selectBirthdayActivity;
    }

    @Override
    public final void onOutputData(Data data) {
        // Finished work data goes to the activity's static handler, with the held activity as its
        // target.
        SelectBirthdayActivity.dispatchBirthdayWork(this.activity, data);
    }
}
