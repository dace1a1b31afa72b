/*
 * Gson-mapped statistics configuration in which each @SerializedName ties a field to a snake_case
 * JSON key. Nullable fields stay null when their key is absent, while enabled and the ViewLimit
 * counts default to false or 0.
 */
package stats;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class StatConfig {
    @SerializedName("enabled")
    public boolean enabled;
    @Nullable
    @SerializedName("view_limit")
    public ViewLimit viewLimit;
    @Nullable
    @SerializedName("aggregation_time_windows")
    public int[] aggregationTimeWindows;
    @Nullable
    @SerializedName("aggregation_filters")
    public String[] aggregationFilters;

    public static class ViewLimit {
        @SerializedName("mobile")
        public int mobile;
        @SerializedName("wifi")
        public int wifi;
        @SerializedName("device")
        public int device;
    }
}
