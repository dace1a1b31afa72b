/*
 * Reuses PayChatGuideDialogFrag's layout and binding to show the dating guide text. It then places
 * that text so its bottom edge sits at the stored position, and centres the text and its indicator
 * horizontally. showGuide stores the position under the "position" key and shows the dialog
 * without catching exceptions.
 */
package app.selmera.contact.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.selmera.comp.base.util.ScreenUtil2
import app.selmera.contact.R

class DatingGuideDialogFrag : PayChatGuideDialogFrag() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.tvGuideContent.setText(R.string.contact_dating_guide)
        // Posting defers the adjustment until after layout, so tvGuideContent.height holds the
        // measured height of the new text rather than 0.
        viewBinding.tvGuideContent.post {
            adjustGuideLayout(this)
        }
    }

    override fun getDuration(): Int {
        return 0
    }

    companion object {

        fun showGuide(fragManager: FragmentManager, position: Int): DatingGuideDialogFrag {
            val frag = DatingGuideDialogFrag()
            val bundle = Bundle()
            bundle.putInt("position", position)
            frag.arguments = bundle
            frag.show(fragManager, frag.hashCode().toString())
            return frag
        }

        private fun adjustGuideLayout(frag: DatingGuideDialogFrag) {
            //居中
            var v: View = frag.viewBinding.tvGuideContent
            var lp = v.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // Subtracting the text height puts its bottom edge at position: for example, position
            // 900, a status bar of 60 and a height of 120 give a margin of 720.
            lp.topMargin = frag.position - ScreenUtil2.getStatusBarHeight() - frag.viewBinding.tvGuideContent.height
            v.layoutParams = lp

            v = frag.viewBinding.indicatorGuide
            lp = v.layoutParams as ConstraintLayout.LayoutParams
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            v.layoutParams = lp
        }
    }
}
