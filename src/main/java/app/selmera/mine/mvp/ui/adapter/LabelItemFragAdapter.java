/*
 * Backs a ViewPager2 with one fragment per label, built by RouterNavigation from the label's id.
 * Each call to setLabels starts a new generation. Every item id carries that generation, so ids
 * from before the reload are no longer recognized, and ViewPager2 drops those fragments and builds
 * fresh ones for the new list.
 */
package app.selmera.mine.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.selmera.mine.bean.Label;

import app.selmera.router.RouterNavigation;

import java.util.ArrayList;
import java.util.List;

public class LabelItemFragAdapter extends FragmentStateAdapter {

    private List<Label> labels = new ArrayList<>();
    /**
     * Stored in the top 32 bits of each item id.
     */
    private long generation = 0;

    public LabelItemFragAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public String getLabelName(int position) {
        // Returns an empty name for a position out of range instead of throwing.
        if(position >= labels.size() || position < 0) return "";
        return labels.get(position).getName();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return RouterNavigation.getLabelItemFragment(labels.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public long getItemId(int position) {
        // For example, generation 1 and position 2 give id 0x100000002. The same position gets a
        // different id after each reload.
        return (generation << 32) | position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // The cast keeps only the low 32 bits, which hold the position. The id is accepted only if
        // its generation is current and its position is still inside the list.
        int position = (int) itemId;
        return (itemId >>> 32) == generation && position >= 0 && position < labels.size();
    }

    public void setLabels(@Nullable List<Label> labels) {
        // A null list is ignored and keeps the current pages. Otherwise the labels are copied into
        // the adapter's own list.
        if(null == labels) return;
        this.labels.clear();
        this.labels.addAll(labels);
        generation++;
        notifyDataSetChanged();
    }
}
