/*
 * Groups the emoji presenter and view contracts; the view is generic over a presenter satisfying
 * EmojiPresenterContract.
 */
package mvp.emoji.contract

import app.selmera.comp.base.mvp.contract.base.MvpContracts
import app.selmera.comp.base.mvp.contract.base.PresenterContracts

interface EmojiContract {
    interface EmojiPresenterContract : PresenterContracts.Presenter

    interface EmojiViewContract<P : EmojiPresenterContract> :
        MvpContracts.BaseView<P>
}
