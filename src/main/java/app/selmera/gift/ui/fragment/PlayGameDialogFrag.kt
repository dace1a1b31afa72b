/*
 * Runs a full-screen, non-cancelable two-player game sheet, dice or RSP depending on
 * GameManager.currentGame, and draws a red side and a blue side chosen by each GameStatus.color.
 * GameManager drives it: the callbacks registered in onViewCreated and the button handlers call
 * refreshSelfStatus or refreshPeerStatus, and these branch in refreshUserView on each user's
 * state. A round plays a roll or gesture animation for each side. Once both users' isResultEndAnim
 * are true, a full-screen PAG result plays, preceded for RSP by a middle SVGA, and per-side SVGA
 * win/lose animations follow. Flags kept on the shared GameStatus objects decide which step runs
 * next.
 */
package app.selmera.gift.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.selmera.base.mvp.ui.fragment.BaseBottomSheetDialogFrag
import app.selmera.base.view.DialogViewGenerator
import app.selmera.base.view.ToastUtils
import app.selmera.base.viewbindingdelegate.viewBinding
import app.selmera.gift.R
import app.selmera.gift.databinding.GiftDialogFragPlayGameBinding
import app.selmera.gift.ui.game.GameStatus
import app.selmera.gift.ui.manager.GameManager
import app.selmera.gift.ui.viewmodel.PlayGameViewModel
import com.syralia.ext.bindClick
import com.syralia.ext.makeGone
import com.syralia.ext.makeInvisible
import com.syralia.ext.makeVisible
import com.syralia.ext.setVisibleOrGone
import com.syralia.ext.setVisibleOrInvisible
import com.syralia.utils.LogUtils
import com.syralia.utils.RtlUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGView

/**
 * 玩游戏弹窗
 */
class PlayGameDialogFrag : BaseBottomSheetDialogFrag() {

    companion object {
        /**
         * The arguments Bundle is always set, but it is empty.
         */
        fun createInstance() = PlayGameDialogFrag().apply {
            arguments = Bundle()
        }
    }

    /**
     * Binds through requireView(), so binding may only be touched while the fragment has a view.
     */
    private val binding by viewBinding { fragment: Fragment ->
        GiftDialogFragPlayGameBinding.bind(fragment.requireView())
    }

    private val viewModel: PlayGameViewModel by viewModels()

    /**
     * Each of these three stays null until its decode in initSvga completes, and stays null if
     * that decode fails. While it is null, playSvga skips that animation.
     */
    var drawEntity: SVGAVideoEntity? = null
    var winEntity: SVGAVideoEntity? = null
    var loseEntity: SVGAVideoEntity? = null

    /**
     * Kept so that onDismiss can close the confirm dialog if it is still open.
     */
    private var exitDialog: Dialog? = null

    override fun dialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun dialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getTheme(): Int {
        return R.style.Base_Dialog_Common_NoDim
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gift_dialog_frag_play_game, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both callbacks call into binding. Clearing them here stops GameManager from refreshing
        // views that no longer exist.
        GameManager.setOnActionCallback(null)
        GameManager.setOnPeerExitCallback(null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The reference is dropped only when the dialog was still showing; a dialog that is
        // already closed keeps its reference.
        if (exitDialog?.isShowing == true) {
            exitDialog?.dismiss()
            exitDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset here and set to true only by ivHide just before dismissing, so the flag marks
        // whether the sheet was left through hide.
        GameManager.setSending(false)

        // With cancel and outside-touch disabled, the sheet closes only through ivHide or the
        // confirmed exit.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        setDraggable(false)
        // 清理旧的动作回调
        GameManager.setOnActionCallback(null)
        // 注册回调：刷新对端状态
        GameManager.setOnActionCallback {
            // Despite the name, refreshPeerStatus redraws GameManager.myUser's side.
            refreshPeerStatus(true)
        }
        // 注册回调：刷新对端状态
        GameManager.setOnPeerExitCallback(null)
        GameManager.setOnPeerExitCallback {
            refreshPeerStatus(true)
        }
        binding.ivHide.bindClick {
            GameManager.setSending(true)
            GameManager.onOpenCallback?.invoke()
            dismiss()
        }
        binding.ivExit.bindClick {
            showExitDialog {
                GameManager.exit()
                dismiss()
                ToastUtils.showResCentered(R.string.game_you_exit_game)
            }
        }
        // These empty listeners make both views clickable, so while they are visible they take the
        // touches meant for the buttons beneath.
        binding.scoreResultAnim.bindClick {  }
        binding.shieldView.bindClick {  }
        initSvga()
        initOperateView()
        // Called with false, so opening the sheet never shows the next-game toast. The two refresh
        // calls below draw both users' current states.
        refreshStartState(false)
        refreshSelfStatus(false)
        refreshPeerStatus(false)
        //保证PagView的宽高为正方形
        binding.scoreResultAnim.post {
            val layoutParams: ViewGroup.LayoutParams = binding.scoreResultAnim.layoutParams
            layoutParams.height = binding.scoreResultAnim.width
            binding.scoreResultAnim.layoutParams = layoutParams
        }
    }

    fun showShieldView() {
        binding.shieldView.makeVisible()
    }

    private fun showExitDialog(onExit: () -> Unit) {
        // The second button runs onExit. The first button only closes the confirm dialog, and the
        // game continues.
        exitDialog = DialogViewGenerator.showConfirmStyleDialog(
            context = requireContext(),

            contentText = getString(R.string.game_exit_tip),
            contentGravity = Gravity.CENTER,
            contentColorRes = R.color.color_323233,

            firstBtnRes = R.string.game_continue_play,
            firstBtnColorRes = R.color.white,
            firstBgColorRes = R.drawable.gra_ff3982_ff6e6e_r100,

            secondBtnRes = R.string.game_exit,
            secondBtnColorRes = R.color.color_F43579,
            secondBgColorRes = R.drawable.rect_ffffff_s1_e1e1e6_r360,

            secondClick = onExit,
        )
    }

    private fun initOperateView() {
        binding.tvNext.bindClick {
            // Marks opponentUser ready, then redraws its side with the start tip allowed. If both
            // users are idle by then, refreshStartState shows the toast.
            GameManager.ready(GameManager.opponentUser)
            refreshSelfStatus(true)
            binding.tvNext.makeGone()
        }
        binding.tvPlay.bindClick {
            playDice()
        }
        binding.tvShear.bindClick {
            sendAction(2)
        }
        binding.tvStone.bindClick {
            sendAction(1)
        }
        binding.tvCloth.bindClick {
            sendAction(3)
        }
    }

    private fun initSvga() {

        // Chains the RSP result: when the middle SVGA finishes, the flag set here and
        // showResultAnim start the full-screen PAG.
        binding.middleRspResultSvgaAnim.setCallback(object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onFinished() {
                GameManager.opponentUser?.isResultRspEndAnim = true
                LogUtils.logInfo(GameManager.logPrefix + " showRspAnimResult hide")
                showResultAnim()
            }
        })
        // These calls only decode assets and store the entities; nothing plays here.
        playSvgaFile("game/gift_game_draw.svga") {
            drawEntity = it
        }
        playSvgaFile("game/gift_game_win.svga") {
            winEntity = it
        }
        playSvgaFile("game/gift_game_lose.svga") {
            loseEntity = it
        }
    }

    /**
     * Rolls for opponentUser. It returns at once when there is no opponentUser, so tvPlay stays
     * visible.
     */
    private fun playDice() = lifecycleScope.launch {
        val opponentUser = GameManager.opponentUser ?: return@launch
        binding.tvPlay.makeGone()
        val gameAnim = pickViewByUser(opponentUser, binding.redGameAnim, binding.blueGameAnim)
        val isRed = opponentUser.color == 0
        gameAnim.makeVisible()
        // The cast below requires game_dice_red and game_dice_blue to be animation drawables;
        // otherwise it throws ClassCastException.
        gameAnim.setImageResource(if (isRed) R.drawable.game_dice_red else R.drawable.game_dice_blue)
        (gameAnim.drawable as AnimationDrawable).start()
        val tvStatusWait = pickViewByUser(opponentUser, binding.tvRedStatusWait, binding.tvBlueStatusWait)
        tvStatusWait.makeInvisible()
        // The callback's block waits until the fragment is resumed. The 2000 ms delay then lets
        // the roll animation run before the result replaces it.
        GameManager.sendDiceAction(GameManager.opponentUser) { running ->
            lifecycleScope.launchWhenResumed {
                delay(2000)
                gameAnim.setImageDrawable(null)
                gameAnim.makeInvisible()
                binding.ivHide.isEnabled = GameManager.opponentUser?.hasResult() == true
                // When running is false, the wait text and tvPlay come back, so the player can
                // press play and call playDice again.
                if (running) {
                    val diceResultImg = pickViewByUser(opponentUser, binding.redResult, binding.blueResult)
                    // The result image is set only once. A refresh that already showed it just
                    // re-checks whether both sides are done.
                    if (opponentUser.isResultEndAnim) {
                        handleDiceResult(diceResultImg, gameAnim)
                    } else {
                        val diceImgId = viewModel.diceDrawable(isRed, opponentUser.operateResult)
                        diceResultImg.setImageResource(diceImgId)
                        opponentUser.isResultEndAnim = true
                        handleDiceResult(diceResultImg, gameAnim)
                    }
                } else {
                    tvStatusWait.makeVisible()
                    binding.tvPlay.makeVisible()
                }
            }
        }
    }

    /**
     * Names are swapped against the users: this one draws myUser, and refreshSelfStatus draws
     * opponentUser.
     */
    private fun refreshPeerStatus(canShowStartTip: Boolean) {
        refreshUserStatus(GameManager.myUser, canShowStartTip)
    }

    private fun refreshSelfStatus(canShowStartTip: Boolean) {
        refreshUserStatus(GameManager.opponentUser, canShowStartTip)
    }

    private fun refreshUserStatus(gameUser: GameStatus?, canShowStartTip: Boolean) {
        // A null user is not red, so pickViewByUser falls back to every blue view.
        val isRed = gameUser?.color == 0
        val tvStatusWait = pickViewByUser(gameUser, binding.tvRedStatusWait, binding.tvBlueStatusWait)
        val tvStatus = pickViewByUser(gameUser, binding.tvRedStatus, binding.tvBlueStatus)
        val diceResultImg = pickViewByUser(gameUser, binding.redResult, binding.blueResult)
        val gameAnim = pickViewByUser(gameUser, binding.redGameAnim, binding.blueGameAnim)
        val tvScore = pickViewByUser(gameUser, binding.tvRedScore, binding.tvBlueScore)
        refreshUserView(
            isRed, gameUser, tvStatusWait, tvStatus, diceResultImg, gameAnim, tvScore, canShowStartTip
        )
    }

    private fun refreshUserView(
        isRed: Boolean,
        gamUser: GameStatus?,
        statusWait: View,
        tvStatus: AppCompatTextView,
        result: ImageView,
        gameAnim: ImageView,
        tvScore: AppCompatTextView,
        canShowStartTip: Boolean
    ) {

        // Computed before the null check, so ivHide is updated even when gamUser is null.
        binding.ivHide.isEnabled = GameManager.opponentUser?.hasResult() == true
        if (gamUser == null) {
            return
        }

        // The side whose color matches opponentUser is labelled game_me. For example, color 1 puts
        // game_me on blue; any other color, or no opponentUser, puts it on red.
        if (GameManager.opponentUser?.color == 1) {
            binding.blueFlag.setText(R.string.game_me)
            binding.redFlag.setText(R.string.game_peer)
        } else {
            binding.blueFlag.setText(R.string.game_peer)
            binding.redFlag.setText(R.string.game_me)
        }

        statusWait.makeInvisible()
        updateStatusText(gamUser, tvStatus)

        when (gamUser.state) {
            0 -> {
                if (GameManager.bothUsersIdle()) {
                    refreshStartState(canShowStartTip)
                } else {
                    // If gamUser.isLoginSelf, other is myUser, otherwise opponentUser. Other in
                    // state 1 resets for a new roll, and any other state, including null, shows
                    // both results.
                    val other = if (gamUser.isLoginSelf) GameManager.myUser else GameManager.opponentUser
                    when (other?.state) {
                        1 -> refreshDiceState()
                        else -> showResultImages()
                    }
                }
                updateScores()
            }

            1 -> {
                // Hide stays disabled while a move is in progress.
                binding.ivHide.isEnabled = false
                when (GameManager.currentGame) {
                    "dice" -> {
                        tvStatus.makeInvisible()
                        playPeerDice(isRed, gamUser, result, gameAnim)
                    }

                    "RSP" -> {
                        // The login user's own pick is shown at once without animation. The middle
                        // RSP animation is tried only when a result exists; showRspAnimResult
                        // still waits for both isResultEndAnim flags.
                        if (gamUser.isLoginSelf) {
                            gamUser.isResultEndAnim = true
                            result.makeVisible()
                            result.setImageResource(viewModel.rpsDrawable(gamUser.operateResult))
                            if (gamUser.hasResult()) {
                                val selfUser = GameManager.myUser
                                val image = pickViewByUser(selfUser, binding.redResult, binding.blueResult)
                                image.setImageResource(viewModel.rpsDrawable(selfUser?.operateResult))
                                showRspAnimResult()
                            }
                        } else {
                            playPeerRsp(gamUser, isRed, gameAnim, result)
                        }
                    }
                }
            }

            2 -> {
                // State 2 only shows both stored results and the result animations.
                showResultImages()
            }
        }
    }

    private fun getRspBackgroundRes(isRed: Boolean): Int {
        return if (isRed) {
            R.drawable.rect_4cffffff_l4
        } else {
            R.drawable.rect_4cffffff_r4
        }
    }

    private fun updateStatusText(gameUser: GameStatus?, tvStatus: AppCompatTextView) {
        val isRed = gameUser?.color == 0
        // A null tip leaves the text invisible. This covers a null user, an unknown state, and
        // state 1 in any game but RSP. A null background keeps the previous one.
        var tip: Int? = null
        var background: Int? = null
        when (gameUser?.state) {
            0 -> {
                tip = R.string.game_prepared
                background = if (isRed) {
                    R.drawable.gra_7b46f6_de82ff_l4
                } else {
                    R.drawable.gra_7b46f6_de82ff_r4
                }
            }

            1 -> {
                if (GameManager.currentGame == "RSP") {
                    tip = R.string.game_action_stone
                    background = getRspBackgroundRes(isRed)
                }
            }

            2 -> {
                tip = R.string.game_prepare
                background = getRspBackgroundRes(isRed)
            }
        }
        tvStatus.setVisibleOrInvisible(tip != null)
        tip?.let { tvStatus.setText(it) }
        background?.let { tvStatus.setBackgroundResource(it) }
    }

    private fun updateScores() {
        // These use localUser and peerUser rather than myUser and opponentUser. Blue shows
        // localUser's wins, red shows peerUser's, and a missing count shows "0".
        binding.tvBlueScore.text = GameManager.localUser?.winCount?.toString() ?: "0"
        binding.tvRedScore.text = GameManager.peerUser?.winCount?.toString() ?: "0"
    }

    private fun refreshStartState(canShowStartTip: Boolean) {
        // Nothing happens unless GameManager reports both users idle.
        if (!GameManager.bothUsersIdle()) {
            return
        }
        if (canShowStartTip) {
            ToastUtils.showResCentered(R.string.game_next_game_begins)
        }
        when (GameManager.currentGame) {
            "dice" -> binding.tvPlay.makeVisible()
            "RSP" -> setRspButtonsVisible(true)
        }
        // Both sides go back to the waiting look, and the middle draw animation is stopped.
        refreshUserState(GameManager.opponentUser)
        refreshUserState(GameManager.myUser)
        binding.middleResultAnim.makeInvisible()
        binding.middleResultAnim.stopAnimation()
    }

    private fun playSvga(svgaView: SVGAImageView, videoItem: SVGAVideoEntity?) {
        if (videoItem == null) {
            return
        }
        svgaView.makeVisible()
        svgaView.setVideoItem(videoItem)
        // Steps to frame 0 and starts playback, so an entity reused from an earlier round restarts
        // from the beginning.
        svgaView.stepToFrame(0, true)
    }

    private fun refreshUserState(gamUser: GameStatus?) {
        // Color 0 resets the red side and color 1 the blue side. A null user or any other color
        // changes nothing.
        when (gamUser?.color) {
            0 -> {
                resetRedView()
            }

            1 -> {
                resetBlueView()
            }

            else -> {
            }
        }
    }

    private fun resetRedView() {
        binding.tvRedStatusWait.makeVisible()
        binding.tvRedStatus.makeInvisible()

        binding.redResultAnim.makeInvisible()
        binding.redResultAnim.E();
        binding.redGameAnim.makeInvisible()
        // Clearing the drawable also drops any dice or RSP frame animation left from the last
        // round.
        binding.redGameAnim.setImageDrawable(null)
        binding.redResult.makeInvisible()
    }

    private fun resetBlueView() {
        binding.tvBlueStatusWait.makeVisible()
        binding.tvBlueStatus.makeInvisible()

        binding.blueResultAnim.makeInvisible()
        binding.blueResultAnim.E();
        binding.blueGameAnim.makeInvisible()
        binding.blueGameAnim.setImageDrawable(null)
        binding.blueResult.makeInvisible()
    }

    /**
     * Unlike refreshStartState, this has no idle check and no toast, and it resets only
     * opponentUser's side.
     */
    private fun refreshDiceState() {
        when (GameManager.currentGame) {
            "dice" -> binding.tvPlay.makeVisible()
            "RSP" -> setRspButtonsVisible(true)
        }
        refreshUserState(GameManager.opponentUser)
        binding.middleResultAnim.makeInvisible()
        binding.middleResultAnim.stopAnimation()
    }

    private fun showResultImages() {
        val diceImgId1: Int
        val diceImgId2: Int
        when(GameManager.currentGame) {
            "dice" ->{
                // Red always shows peerUser's pick and blue shows localUser's. Any game other than
                // dice or RSP gets resource 0 for both.
                diceImgId1 = viewModel.diceDrawable(true, GameManager.peerUser?.operateResult)
                diceImgId2 = viewModel.diceDrawable(false, GameManager.localUser?.operateResult)
            }
            "RSP" ->{
                diceImgId1 = viewModel.rpsDrawable(GameManager.peerUser?.operateResult)
                diceImgId2 = viewModel.rpsDrawable(GameManager.localUser?.operateResult)
            }
            else ->{
                diceImgId1 = 0
                diceImgId2 = 0
            }
        }
        binding.redResult.makeVisible()
        binding.redResult.setImageResource(diceImgId1)
        binding.blueResult.makeVisible()
        binding.blueResult.setImageResource(diceImgId2)
        refreshResultAnims()
    }

    private fun refreshResultAnims() {

        // Refreshes hide first, then returns if there is no opponentUser, so the result animations
        // need one.
        binding.ivHide.isEnabled = GameManager.opponentUser?.hasResult() == true
        val opponentUser = GameManager.opponentUser ?: return

        updateStatusViews()

        val resultAnim = pickViewByUser(
            opponentUser, binding.redResultAnim, binding.blueResultAnim
        )
        val selfResultAnim = pickViewByUser(
            GameManager.myUser, binding.redResultAnim, binding.blueResultAnim
        )
        // For result 1 the opponentUser side plays lose and the myUser side plays win. Result 2
        // swaps them, result 3 plays only the middle draw, and any other value plays nothing.
        when (opponentUser.result) {
            1 -> {
                playSvga(resultAnim, loseEntity)
                playSvga(selfResultAnim, winEntity)
            }

            3 -> {
                playSvga(binding.middleResultAnim, drawEntity)
            }

            2 -> {
                playSvga(resultAnim, winEntity)
                playSvga(selfResultAnim, loseEntity)
            }
        }
    }

    private fun showResultAnim() {
        val opponentUser = GameManager.opponentUser ?: return
        // Any result other than 1, 2 or 3 returns before the shield or states change.
        val path = when (opponentUser.result) {
            2 -> "assets://game/gift_game_win_screen.pag"
            1 -> "assets://game/gift_game_lose_screen.pag"
            3 -> "assets://game/gift_game_draw_screen.pag"
            else -> return
        }
        // The shield blocks the buttons while the PAG plays. Setting both states to 2 makes
        // updateStatusViews show tvNext.
        binding.shieldView.makeVisible()
        GameManager.opponentUser?.state = 2
        GameManager.myUser?.state = 2
        updateStatusViews()
        // Played once. On its end the view is released and the shield hidden, and
        // refreshResultAnims starts the per-side win/lose SVGAs.
        playPagAnim(binding.scoreResultAnim, path, 1) {
            binding.scoreResultAnim.makeInvisible()
            binding.scoreResultAnim.stop()
            binding.scoreResultAnim.flush()

            binding.shieldView.makeInvisible()
            refreshResultAnims()
        }
    }

    private fun updateStatusViews() {
        updateStatusText(GameManager.peerUser, binding.tvRedStatus)
        updateStatusText(GameManager.localUser, binding.tvBlueStatus)
        updateScores()
        // A null opponentUser also counts as not 0, so tvNext shows in that case too.
        if (GameManager.opponentUser?.state != 0) {
            binding.tvNext.makeVisible()
        } else {
            binding.tvNext.makeGone()
        }

    }

    /**
     * Only color 0 selects redView. A null user, or any other color, gets blueView.
     */
    private fun <T> pickViewByUser(selfUser: GameStatus?, redView: T, blueView: T): T {
        return if (selfUser?.color == 0) redView else blueView
    }

    private fun handleDiceResult(diceResultImg: ImageView, gameAnim: View) {
        diceResultImg.makeVisible()
        gameAnim.makeInvisible()
        val opponentUser = GameManager.opponentUser ?: return
        // Each side's roll finishing calls this. Whichever side finishes second, once both flags
        // are true, starts showResultAnim.
        if (opponentUser.isResultEndAnim && GameManager.myUser?.isResultEndAnim == true) {
            showResultAnim()
        }
    }

    private fun playPeerDice(
        isRed: Boolean,
        gamUser: GameStatus,
        result: ImageView,
        gameAnim: ImageView
    ) {
        // If the roll was already animated, for example on a repeated refresh, the animation is
        // not replayed; only the end check runs again.
        if (gamUser.isResultEndAnim) {
            handleDiceResult(result, gameAnim)
        } else {
            gameAnim.makeVisible()
            gameAnim.setImageResource(if (isRed) R.drawable.game_dice_red else R.drawable.game_dice_blue)
            (gameAnim.drawable as AnimationDrawable).start()
            // Waits until resumed and then 2000 ms, as the self roll in playDice does, before the
            // rolled face replaces the animation.
            lifecycleScope.launchWhenResumed {
                delay(2000)
                gameAnim.setImageDrawable(null)
                val diceImgId = viewModel.diceDrawable(isRed, gamUser.operateResult)
                result.setImageResource(diceImgId)
                gamUser.isResultEndAnim = true
                handleDiceResult(result, gameAnim)
            }
        }
    }

    private fun playPeerRsp(gamUser: GameStatus, isRed: Boolean, gameAnim: ImageView, result: ImageView) {
        gameAnim.makeVisible()
        gameAnim.setImageResource(R.drawable.game_rsp)
        (gameAnim.drawable as AnimationDrawable).start()
        lifecycleScope.launchWhenResumed {
            delay(2000)
            // Marked done first, so the self branch in refreshUserView can see both flags. A
            // neutral red or blue image is shown until a real pick exists.
            gamUser.isResultEndAnim = true
            gameAnim.setImageDrawable(null)
            gameAnim.makeInvisible()
            result.makeVisible()
            val rspImgId = if (isRed) R.drawable.gift_ic_game_result_red else R.drawable.gift_ic_game_result_blue
            result.setImageResource(rspImgId)
            if (gamUser.hasResult()) {
                LogUtils.logInfo(GameManager.logPrefix + "  handlerPeerRspResult1")
                // When a pick exists, the neutral image stays for 300 ms before the actual gesture
                // replaces it.
                delay(300)
                val diceImgId = viewModel.rpsDrawable(gamUser.operateResult)
                result.setImageResource(diceImgId)
                showRspAnimResult()
            }
        }
    }

    private fun showRspAnimResult() {
        // Runs only when both users finished their pick animation. isResultRspEndAnim, set before
        // decoding, stops a second call from replaying it.
        if (!(GameManager.opponentUser?.isResultEndAnim == true && GameManager.myUser?.isResultEndAnim == true)) {
            return
        }
        val opponentUser = GameManager.opponentUser
        if (opponentUser?.isResultRspEndAnim == true) {
            return
        }
        opponentUser?.isResultRspEndAnim = true
        LogUtils.logInfo(GameManager.logPrefix + " showRspAnimResult")

        val leftPath = "game/gift_game_rsp_left.svga"
        val rightPath = "game/gift_game_rsp_right.svga"
        val gameAnim = binding.middleRspResultSvgaAnim
        when (opponentUser?.result) {
            2 -> {
                // The file depends on color and RTL. In LTR with result 2, opponent color 0 plays
                // the right file; with result 1, color 1 plays the right file. RTL flips both
                // tests.
                val isSelfBlue = if (RtlUtil.isRtl()) opponentUser?.color == 1 else opponentUser?.color == 0
                val path = if (isSelfBlue) rightPath else leftPath
                playRspSvga(gameAnim, path)
            }

            1 -> {
                val isSelfBlue = if (RtlUtil.isRtl()) opponentUser?.color == 0 else opponentUser?.color == 1
                val path = if (isSelfBlue) rightPath else leftPath
                playRspSvga(gameAnim, path)
            }

            3 -> {
                val path = "game/gift_game_rsp_draw.svga"
                playRspSvga(gameAnim, path)
            }
        }
    }

    private fun playRspSvga(svgaView: SVGAImageView, sourceGameAnim: String?) {
        SVGAParser(requireContext()).decodeFromAssets(sourceGameAnim.orEmpty(), object : SVGAParser.ParseCompletion {
            override fun onError() {
                // On a failed decode only the flag that onFinished would set is set; nothing
                // plays, and showResultAnim is not started from here.
                GameManager.opponentUser?.isResultRspEndAnim = true
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // lifecycleScope runs on the main thread, so the view is updated there, and
                // nothing runs once the fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    svgaView.setVideoItem(videoItem)
                    svgaView.stepToFrame(0, true)
                    LogUtils.logInfo("${GameManager.logPrefix} showRspAnimResult playSvga")
                }
            }
        })
    }

    /**
     * Actions 1, 2 and 3 come from tvStone, tvShear and tvCloth, as rpsDrawable shows them. Once the action is sent, the
     * opponentUser view is refreshed and the buttons are hidden so no second move can be made.
     */
    private fun sendAction(action: Int) {
        val opponentUser = GameManager.opponentUser
        // The refresh runs with the start tip allowed, so if both users are idle by then, the
        // next-game toast appears.
        GameManager.sendRspAction(action, opponentUser) {
            refreshSelfStatus(true)
            setRspButtonsVisible(false)
        }
    }

    private fun setRspButtonsVisible(isShow: Boolean) {
        // Gone rather than invisible, so the hidden buttons take no layout space.
        binding.tvShear.setVisibleOrGone(isShow)
        binding.tvStone.setVisibleOrGone(isShow)
        binding.tvCloth.setVisibleOrGone(isShow)
    }

    private fun playPagAnim(
        gameAnim: PAGView,
        sourceGameAnim: String?,
        repeatCount: Int,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        // A null path does nothing, and onAnimationEnd is never called.
        if (sourceGameAnim == null) {
            return
        }
        // Stopping before setPath restarts the view cleanly when it still holds an earlier
        // animation.
        gameAnim.stop()
        gameAnim.setPath(sourceGameAnim)
        gameAnim.setRepeatCount(repeatCount)
        gameAnim.setScaleMode(3)

        // A named class gives the listener a this to remove after its end, so listeners added for
        // each round do not pile up.
        class PagEndListener : PAGView.PAGViewListener {
            override fun onAnimationStart(p0: PAGView?) {
            }

            override fun onAnimationEnd(p0: PAGView?) {
                // Only finite runs release the view's cache on end; with a repeat count of 0 or
                // less the view is left as it is.
                if(repeatCount > 0){
                    gameAnim.stop()
                    gameAnim.freeCache()
                    gameAnim.flush()
                }
                onAnimationEnd?.invoke()
                gameAnim.removeListener(this)
            }

            override fun onAnimationCancel(p0: PAGView?) {
            }

            override fun onAnimationRepeat(p0: PAGView?) {
            }
        }

        gameAnim.addListener(PagEndListener())
        gameAnim.play()
        gameAnim.makeVisible()
    }

    /**
     * Decode errors are ignored, so the target entity stays null.
     */
    class VideoCallback(private val onEnd: ((SVGAVideoEntity) -> Unit)?) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            onEnd?.invoke(videoItem)
        }

        override fun onError() {
        }
    }

    private fun playSvgaFile(
        source: String,
        onEnd: ((SVGAVideoEntity) -> Unit)
    ) {
        // Only decodes the asset and hands the entity to onEnd; playSvga plays it later.
        SVGAParser(requireContext()).decodeFromAssets(source, VideoCallback(onEnd))
    }
}
