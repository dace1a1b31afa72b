package app.selmera.comp.base.mvp.contract.base;

public interface PresenterContracts {

    interface Model<T> {

    }

    /**
     * The presenter type P lets a view keep its concrete presenter type without casting.
     */
    interface View2<P extends Presenter> {
        /**
         * Attach a presenter.
         *
         * @param presenter The presenter to attach.
         */
        void attach(P presenter);
    }

    interface Presenter {

        void start();
    }


}
