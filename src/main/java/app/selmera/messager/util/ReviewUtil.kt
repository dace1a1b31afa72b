/*
 * Asks Play for an in-app review and shows it on the top activity when the request succeeds. The
 * chain is requestReview, then onReviewTaskComplete, then launch.
 */
package app.selmera.messager.util

import app.selmera.base.BaseApplication
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ReviewUtil {
    /**
     * Created on first use with the application context.
     */
    val manager: ReviewManager by lazy {
        ReviewManagerFactory.create(BaseApplication.getContext())
    }

    private fun launch(reviewInfo: ReviewInfo){
        // If there is no top activity, the review is skipped without notice.
        BaseApplication.getTopActivity()?.apply {
            // Runs in a new MainScope, which uses the main dispatcher.
            MainScope().launch {
                manager.launchReviewFlow(this@apply, reviewInfo)
            }
        }
    }

    private fun onReviewTaskComplete(task:Task<ReviewInfo>){
        // Failed requests are dropped without logging.
        if (task.isSuccessful) {
            task.result.apply {
                launch(this)
            }
        }
    }

    fun requestReview(){
        val task = manager.requestReviewFlow()
        task.addOnCompleteListener { reviewInfoTask ->
            onReviewTaskComplete(reviewInfoTask)
        }
    }
}
