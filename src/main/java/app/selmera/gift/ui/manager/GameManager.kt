package app.selmera.gift.ui.manager

import app.selmera.comp.base.util.CallState
import app.selmera.comp.pay.bean.GameMenu
import app.selmera.comp.pay.bean.request.OperateGame
import app.selmera.comp.pay.network.getPayApiService
import app.selmera.database.constants.MsgType
import app.selmera.gift.R
import app.selmera.gift.ui.game.GameStatus
import app.selmera.lib.base.util.GsonUtils
import app.selmera.lib.message.bean.message.PhoneGameMessage
import app.selmera.remote.util.MessageHelper
import app.selmera.router.RouterNavigation
import com.syralia.utils.LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The mini games played during a call (dice and rock-paper-scissors). Both sides keep the same
 * state: each move travels to the peer as a [PhoneGameMessage] (chat type 15) and comes back
 * through [handleGameMessage]; the dice number is drawn by the server (/v1/game/operate).
 *
 * [opponentUser] (also [selfUser]) is the logged-in user's side and [myUser] the peer's, as the
 * play dialog reads them; [peerUser] is the red side (color 0) and [localUser] the blue one. The
 * inviter plays red.
 */
object GameManager {

    const val TYPE_INVITE = 1
    const val TYPE_ACCEPT = 2
    const val TYPE_REFUSE = 3
    const val TYPE_CANCEL = 4
    const val TYPE_RESULT = 5

    private const val INVITE_TIMEOUT_MS = 30_000L

    /** A game start or end kept for the call screen while it is not shown. */
    class PendingMessage(val messageBody: Body) {
        class Body(val callUuid: String?, val status: Int)
    }

    /** One move or a ready flag, the data of a RESULT message. */
    private class Move(val action: String? = null, val value: Int = 0)

    val logPrefix = "[game]"
    val instance: GameManager get() = this

    private val scope = MainScope()
    private var menus: List<GameMenu>? = null
    private var sending = false
    private var inviteTime = 0L
    private var token: String? = null
    private var pendingMessage: PendingMessage? = null

    var currentGame: String? = null
        private set
    var opponentUser: GameStatus? = null
        private set
    var myUser: GameStatus? = null
        private set

    val selfUser: GameStatus? get() = opponentUser
    val peerUser: GameStatus? get() = if (opponentUser?.color == 0) opponentUser else myUser
    val localUser: GameStatus? get() = if (opponentUser?.color == 0) myUser else opponentUser

    private var openCallback: (() -> Unit)? = null
    private var messageCallback: ((PhoneGameMessage) -> Unit)? = null
    private var startCallback: (() -> Unit)? = null
    private var peerExitCallback: (() -> Unit)? = null
    private var actionCallback: (() -> Unit)? = null

    val onOpenCallback: (() -> Unit)? get() = openCallback

    /** True while a game runs and its dialog is hidden. */
    @get:JvmName("sendingNow")
    val isSending: Boolean get() = sending

    fun isSending() = sending

    fun setSending(sending: Boolean) {
        this.sending = sending
    }

    fun setOnOpenCallback(callback: (() -> Unit)?) {
        openCallback = callback
    }

    fun setOnMessageCallback(callback: ((PhoneGameMessage) -> Unit)?) {
        messageCallback = callback
    }

    fun setOnStartCallback(callback: (() -> Unit)?) {
        startCallback = callback
    }

    fun setOnPeerExitCallback(callback: (() -> Unit)?) {
        peerExitCallback = callback
    }

    fun setOnActionCallback(callback: (() -> Unit)?) {
        actionCallback = callback
    }

    fun clearCallbacks() {
        openCallback = null
        messageCallback = null
        startCallback = null
        peerExitCallback = null
        actionCallback = null
    }

    /** The games the server offers, named by the app's strings. */
    fun getMenus(): List<GameMenu>? = menus

    fun setMenus(list: List<GameMenu>?) {
        list?.forEach { it.nameStrRes = nameOf(it.game) }
        menus = list
    }

    fun findMenu(game: String?): GameMenu? = menus?.find { it.game == game }

    private fun nameOf(game: String?): Int? = when (game) {
        "dice" -> R.string.game_name_dice
        "RSP" -> R.string.game_name_rsp
        else -> null
    }

    fun isPlaying() = opponentUser != null && myUser != null

    fun isInviteTimedOut() = System.currentTimeMillis() - inviteTime > INVITE_TIMEOUT_MS

    fun bothUsersIdle() = opponentUser?.state == GameStatus.STATE_IDLE && myUser?.state == GameStatus.STATE_IDLE

    fun clearPendingMessage() {
        pendingMessage = null
    }

    fun consumePendingMessage(block: (PendingMessage) -> Unit) {
        val message = pendingMessage ?: return
        pendingMessage = null
        block(message)
    }

    fun invite(game: String?) {
        val newToken = UUID.randomUUID().toString()
        token = newToken
        currentGame = game
        inviteTime = System.currentTimeMillis()
        send(TYPE_INVITE, game, newToken)
    }

    fun acceptInvite(token: String, game: String) {
        send(TYPE_ACCEPT, game, token)
        start(token, game, false)
    }

    fun reject(token: String, game: String) {
        send(TYPE_REFUSE, game, token)
    }

    /** Leaves the game; the peer is told and both sides end it. */
    fun exit() {
        send(TYPE_CANCEL, currentGame, token)
        end()
    }

    /** Starts the next round for [user]: its move and result are cleared. */
    fun ready(user: GameStatus?) {
        user ?: return
        user.reset()
        user.state = GameStatus.STATE_IDLE
        send(TYPE_RESULT, currentGame, token, Move("ready"))
    }

    /**
     * Rolls the dice for [user]: the server draws the number. [callback] gets false when the
     * roll failed or no game runs, and [user] keeps its state.
     */
    fun sendDiceAction(user: GameStatus?, callback: (Boolean) -> Unit) {
        val gameToken = token
        if (user == null || gameToken == null) {
            callback(false)
            return
        }
        scope.launch {
            val value = try {
                val result = getPayApiService().operateGame(OperateGame(gameToken, CallState.webRtcData.id))
                if (result.code == 0) result.data?.value ?: 0 else 0
            } catch (e: Exception) {
                LogUtils.logWarning("$logPrefix dice failed: ${e.message}")
                0
            }
            if (value <= 0 || token != gameToken) {
                callback(false)
                return@launch
            }
            move(user, "dice", value)
            callback(true)
        }
    }

    /** Plays [action] (1 stone, 2 scissors, 3 cloth) for [user]. */
    fun sendRspAction(action: Int, user: GameStatus?, callback: () -> Unit) {
        user ?: return
        move(user, "RSP", action)
        callback()
    }

    private fun move(user: GameStatus, action: String, value: Int) {
        user.operateResult = value
        user.state = GameStatus.STATE_PLAYING
        send(TYPE_RESULT, currentGame, token, Move(action, value))
        decide()
    }

    /** Takes in a game message from the peer (event 242). */
    fun handleGameMessage(msg: PhoneGameMessage?) {
        msg ?: return
        LogUtils.logInfo("$logPrefix receive ${msg.type} ${msg.game}")
        when (msg.type) {
            TYPE_INVITE -> messageCallback?.invoke(msg)
            TYPE_ACCEPT -> if (msg.token == token) {
                start(msg.token, msg.game, true)
            }
            TYPE_REFUSE -> if (msg.token == token) {
                inviteTime = 0
            }
            TYPE_CANCEL -> if (msg.token == token && isPlaying()) {
                myUser?.state = GameStatus.STATE_IDLE
                sending = false
                token = null
                pendingMessage = PendingMessage(PendingMessage.Body(CallState.webRtcData.token, STATUS_CLOSE))
                peerExitCallback?.invoke()
            }
            TYPE_RESULT -> if (msg.token == token) {
                val peer = myUser ?: return
                val move = GsonUtils.fromJson(msg.data, Move::class.java) ?: return
                if (move.action == "ready") {
                    peer.reset()
                    peer.state = GameStatus.STATE_IDLE
                } else {
                    peer.operateResult = move.value
                    peer.state = GameStatus.STATE_PLAYING
                    decide()
                }
                actionCallback?.invoke()
            }
        }
    }

    private fun start(gameToken: String, game: String, inviter: Boolean) {
        token = gameToken
        currentGame = game
        inviteTime = 0
        opponentUser = GameStatus(isLoginSelf = true, color = if (inviter) 0 else 1)
        myUser = GameStatus(color = if (inviter) 1 else 0)
        val start = startCallback
        if (start != null) {
            start()
        } else {
            pendingMessage = PendingMessage(PendingMessage.Body(CallState.webRtcData.token, STATUS_OPEN))
        }
    }

    private fun end() {
        token = null
        currentGame = null
        sending = false
        inviteTime = 0
        opponentUser = null
        myUser = null
    }

    /**
     * Once both sides have moved, sets each side's result (2 won, 1 lost, 3 draw, as the play
     * dialog shows them) and counts the win.
     */
    private fun decide() {
        val self = opponentUser ?: return
        val peer = myUser ?: return
        if (self.state != GameStatus.STATE_PLAYING || peer.state != GameStatus.STATE_PLAYING || self.hasResult()) {
            return
        }
        val compare = when (currentGame) {
            "RSP" -> if (self.operateResult == peer.operateResult) 0
                else if (self.operateResult % 3 + 1 == peer.operateResult) 1 else -1
            else -> self.operateResult.compareTo(peer.operateResult)
        }
        self.result = if (compare > 0) 2 else if (compare < 0) 1 else 3
        peer.result = if (compare > 0) 1 else if (compare < 0) 2 else 3
        if (compare > 0) self.winCount++ else if (compare < 0) peer.winCount++
    }

    private fun send(type: Int, game: String?, gameToken: String?, move: Move? = null) {
        val peerId = CallState.webRtcData.id ?: return
        val content = PhoneGameMessage(type, game.orEmpty(), gameToken.orEmpty(), move?.let { GsonUtils.toJson(it) }.orEmpty())
        // As the app makes every chat message: its seq, sender and time.
        val message = MessageHelper.createBaseMessage(peerId, UUID.randomUUID().toString())
        message.type = MsgType.PHONE_GAME
        message.content = GsonUtils.toJson(content)
        RouterNavigation.sendCallMessageWithMessage(message)
    }

    /** Statuses of a [PendingMessage]. */
    const val STATUS_OPEN = 1
    const val STATUS_CLOSE = 2
}
