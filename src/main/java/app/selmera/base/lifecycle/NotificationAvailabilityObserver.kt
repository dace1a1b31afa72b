/*
 * Decides when to ask the user to turn on notifications, counting comment and follow actions
 * separately. The companion triggers route to one shared rule per action. checkAndPrompt reads the
 * persisted action count and close count, derives a threshold, and shows
 * NotificationAvailabilityDialog on the top activity once that threshold is reached. Closing the
 * dialog raises the close count and so the next threshold, while enabling notifications clears the
 * counters. The keys the subclasses return must match the literal key strings in the reset code,
 * or those resets miss them.
 */
package app.selmera.base.lifecycle

import android.view.View
import androidx.lifecycle.LifecycleObserver
import app.selmera.base.BaseApplication
import app.selmera.comp.base.dialog.NotificationAvailabilityDialog
import app.selmera.lib.base.manager.EventBusHelper
import app.selmera.lib.base.util.ClickHelper
import app.selmera.lib.base.util.SpUtils

/**
 * 通知可用性检测与弹窗提示观察者
 *
 * 该类负责：
 * 1. 检测通知权限是否开启
 * 2. 通过累计行为（评论、关注）触发弹窗
 * 3. 控制弹窗最多关闭两次
 * 4. 记录关闭次数和触发阈值
 * 5. 提供对外调用方法 onCommentTrigger() / onFollowTrigger()
 */
class NotificationAvailabilityObserver() : LifecycleObserver {


    /**
     * One instance of each rule exists per process. Their in-memory fields are rewritten on every
     * call, so the persisted counters hold the real state.
     */
    companion object {
        /** 评论触发规则实例 */
        private val commentRule = CommentDialogRule()

        /** 关注触发规则实例 */
        private val followRule = FollowDialogRule()

        /**
         * 对外方法
         *
         * 外部评论按钮点击后调用此方法
         */
        @JvmStatic
        fun onCommentTrigger() {
            commentRule.checkAndPrompt()
        }

        /**
         * 对外方法
         *
         * 外部关注按钮点击后调用此方法
         */
        @JvmStatic
        fun onFollowTrigger() {
            followRule.checkAndPrompt()
        }
    }

    /**
     * 基础行为规则类
     */
    abstract class DialogRule {

        /**
         * 累计触发次数 key
         */
        protected abstract fun cumulativeKey(): String

        /**
         * 关闭次数 key
         */
        protected abstract fun closeTimesKey(): String

        /**
         * 累计触发次数（内存态）
         */
        private var showCount = 0

        /**
         * 当前触发阈值
         */
        private var threshold = 0

        /**
         * 展示弹窗
         */
        private fun showDialog(spKey: String) {

            // With no foreground activity nothing is shown, but checkAndPrompt still saves the
            // incremented count.
            val activity = BaseApplication.getTopActivity()?: return

            val dialog = NotificationAvailabilityDialog(activity).apply { show() }

            // Confirming only arms a focus listener; the counters are reset later, when the window
            // regains focus with notifications enabled.
            dialog.setConfirmClickListener { confirmView ->
                bindFocusReset(dialog, spKey, confirmView)
            }

            dialog.setCloseClickListener { closeView ->
                onCloseClicked(spKey, dialog, closeView)
            }
        }

        /**
         * 绑定窗口焦点变化监听观察（确认）按钮是否有打开通知权限，进而关闭弹窗及重置计数
         */
        private fun bindFocusReset(dialog: NotificationAvailabilityDialog, spKey: String, view: View?) {
            dialog.setFocusListener(object : NotificationAvailabilityDialog.WindowFocusListener {
                override fun onFocusChange(focus: Boolean) {
                    if (focus && ClickHelper.isNotificationEnabled(BaseApplication.getContext())) {

                        // Removing the listener first makes the reset run once, even if focus
                        // changes again.
                        dialog.clearFocusListener()

                        // Dismissal is posted on the confirm view, so with a null view the dialog
                        // stays open although the counters are reset.
                        view?.postDelayed({
                            dialog.dismiss()
                        }, 500)

                        SpUtils.put(BaseApplication.getContext(), "CUMULATIVE_NUMBER_OF_FOLLOWS", 0)
                        SpUtils.put(BaseApplication.getContext(), "CUMULATIVE_NUMBER_OF_COMMENTS", 0)
                        // Only this rule's close count is cleared here, whereas checkAndPrompt
                        // clears all four keys.
                        SpUtils.put(BaseApplication.getContext(), spKey, 0)

                        EventBusHelper.postEvent(84)
                    }
                }
            })

        }

        /**
         * 关闭按钮点击逻辑
         */
        private fun onCloseClicked(spKey: String, dialog: NotificationAvailabilityDialog, view: View?) {

            val closeTimes = SpUtils.getInt(BaseApplication.getContext(), spKey)

            // Read, add one, write back: going from 0 to 1 raises the next threshold from 5 to 15.
            SpUtils.put(BaseApplication.getContext(), spKey, closeTimes + 1)

            dialog.dismiss()
        }

        /**
         * 检查是否满足弹窗触发条件
         */
        fun checkAndPrompt() {

            // 已开启通知权限则清空计数
            if (ClickHelper.isNotificationEnabled(BaseApplication.getContext())) {
                SpUtils.put(BaseApplication.getContext(), "CUMULATIVE_NUMBER_OF_FOLLOWS", 0)
                SpUtils.put(BaseApplication.getContext(), "CUMULATIVE_NUMBER_OF_COMMENTS", 0)
                SpUtils.put(BaseApplication.getContext(), "CLOSE_DIALOG_TIMES_FOR_FOLLOW", 0)
                SpUtils.put(BaseApplication.getContext(), "CLOSE_DIALOG_TIMES_FOR_COMMENT", 0)
                return
            }

            // Stored count plus this action, so 4 stored comments give a showCount of 5.
            showCount = SpUtils.getInt(BaseApplication.getContext(), cumulativeKey()) + 1

            val closeTimes = SpUtils.getInt(BaseApplication.getContext(), closeTimesKey())

            // 当前阶段阈值判断
            threshold = when (closeTimes) {
                // With no closes, the fifth action prompts. Showing does not reset the count, so
                // every later action prompts again until the dialog is closed or notifications are
                // enabled.
                0 -> {
                    5
                }

                1 -> {
                    15
                }

                else -> {
                    // After two closes showCount cannot reach this in practice, so the rule stops
                    // prompting.
                    Int.MAX_VALUE
                }
            }

            // 达到阈值则弹窗
            if (showCount >= threshold) {

                // 触发弹窗
                showDialog(closeTimesKey())
            }

            // 保存累计次数
            SpUtils.put(BaseApplication.getContext(), cumulativeKey(), showCount)
        }
    }

    /**
     * 评论行为规则
     */
    class CommentDialogRule : DialogRule() {

        override fun cumulativeKey(): String {
            return "CUMULATIVE_NUMBER_OF_COMMENTS"
        }

        override fun closeTimesKey(): String {
            return "CLOSE_DIALOG_TIMES_FOR_COMMENT"
        }
    }

    /**
     * 关注行为规则
     */
    class FollowDialogRule : DialogRule() {

        override fun cumulativeKey(): String {
            return "CUMULATIVE_NUMBER_OF_FOLLOWS"
        }

        override fun closeTimesKey(): String {
            return "CLOSE_DIALOG_TIMES_FOR_FOLLOW"
        }
    }
}
