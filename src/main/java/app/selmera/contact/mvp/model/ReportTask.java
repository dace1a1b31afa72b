/*
 * Carries the arguments of one report submission and, once the background work emits its output
 * Data, passes every field together with that Data to the static ReportViewModel.onUploadResult.
 * All fields are final and the listener does no work of its own.
 */
package app.selmera.contact.mvp.model;

import androidx.work.Data;

import java.util.List;

import workcallback.WorkListener;

public final class ReportTask implements WorkListener {

    /**
     * Boxed, so the start and end indexes may be passed as null.
     */
    public final Integer endIndex;
    public final int reportType;
    public final Integer startIndex;
    public final String description;
    public final ReportViewModel viewModel;
    public final String targetId;
    public final List imageUrls;
    public final boolean includeImages;

    public ReportTask(int reportType, String targetId, String description,
               Integer startIndex, Integer endIndex, ReportViewModel viewModel,
               boolean includeImages, List imageUrls) {
        this.reportType = reportType;
        this.targetId = targetId;
        this.description = description;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.viewModel = viewModel;
        this.includeImages = includeImages;
        this.imageUrls = imageUrls;
    }

    @Override
    public final void onOutputData(Data data) {
        ReportViewModel.onUploadResult(reportType,targetId,
                description,startIndex,endIndex,
                viewModel,includeImages,imageUrls,data);
    }

}
