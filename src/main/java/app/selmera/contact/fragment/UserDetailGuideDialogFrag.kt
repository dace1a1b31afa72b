/*
 * Shows a guide dialog whose text bubble and arrow are placed relative to a vertical screen
 * position given by the caller. The companion's show puts that position into the arguments under
 * "position" and shows the dialog. onViewCreated sets the guide text and defers positionGuide with
 * post, because the placement reads view heights that are only measured after layout.
 */
package app.selmera.contact.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.selmera.base.util.DensityUtil
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R

class UserDetailGuideDialogFrag : PayChatGuideDialogFrag() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.tvGuideContent.setText(R.string.contact_friend_detail_guide)

        viewBinding.tvGuideContent.post {
            positionGuide(this)
        }
    }


    companion object {
        fun show(fragManager: FragmentManager, position: Int): UserDetailGuideDialogFrag {
            return UserDetailGuideDialogFrag().apply {
                arguments = Bundle().apply {
                    putInt("position", position)

                }
            }.apply {
                // The tag is the new instance's hash code, so each call is shown under its own
                // tag.
                show(
                    fragManager, hashCode().toString()
                )
            }
        }

        private fun positionGuide(frag: UserDetailGuideDialogFrag) {
            frag.viewBinding.tvGuideContent.apply {
                val guideLayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                // -1 clears the start constraint and 0 is the parent id, so the text is pinned to
                // the parent's end, 26dp in.
                guideLayoutParams.startToStart = -1
                guideLayoutParams.endToEnd = 0
                // The text sits above the given position, offset by the status bar, its own height
                // and half the arrow's height. For example, position 800, status bar 60, text 120
                // and arrow 20 give 800 - 60 - 120 - 10 = 610.
                guideLayoutParams.topMargin = frag.position - ScreenUtil2.getStatusBarHeight()-frag.viewBinding.tvGuideContent.height-(frag.viewBinding.indicatorGuide.height/2)
                guideLayoutParams.marginEnd = DensityUtil.dp2px(26)
                this.layoutParams = guideLayoutParams

            }
            frag.viewBinding.indicatorGuide.apply {
                val arrowLayoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                arrowLayoutParams.startToStart = -1
                // The arrow's end is tied to the text's end, so the arrow follows the repositioned
                // bubble.
                arrowLayoutParams.endToEnd = frag.viewBinding.tvGuideContent.id
                this.layoutParams = arrowLayoutParams
            }
        }
    }

}
