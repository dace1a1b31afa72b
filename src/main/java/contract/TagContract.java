package contract;

import java.util.List;

import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.mine.bean.Label;

/**
 * One page of the label picker (LabelItemFragment with TagPresenter): it shows the labels of its
 * label group.
 */
public interface TagContract {

    interface View<P extends MvpContracts.BasePresenter2> extends MvpContracts.BaseView<P> {
        void showTags(List<Label> tags);
    }

    interface TagView<P extends MvpContracts.BasePresenter2> extends View<P> {
    }
}
