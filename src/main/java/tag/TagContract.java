package tag;

import java.util.List;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.bean.Label;

/**
 * The label screen (PersonalLabelActivity with TagPresenter2): my chosen labels, the label
 * groups to choose from, and the end of a save.
 */
public interface TagContract {

    interface TagView<P extends MvpContracts.BasePresenter2> extends MvpContracts.BaseView<P> {
        void showLabels(List<Label> labels);

        void onLabelsLoaded(List<Label> labels);

        void onSaveSuccess();
    }
}
