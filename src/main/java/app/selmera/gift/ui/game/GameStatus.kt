/*
 * Holds mutable game state: phase, last operation, outcome, win count, color and two animation
 * flags; callers check outcomes through the two has-methods and clear a round with reset.
 */
package app.selmera.gift.ui.game

class GameStatus(
    var state: Int = STATE_IDLE,
    var operateResult: Int = OPERATE_NONE,
    var isLoginSelf: Boolean = false,
    var result: Int = 0,
    var winCount: Int = 0,
    var color: Int = 0,
    var isResultEndAnim: Boolean = false,
    var isResultRspEndAnim: Boolean = false
) {

    companion object {
        //idle
        const val STATE_IDLE = 0
        //playing
        const val STATE_PLAYING = 1

        const val RESULT_NONE = 0
        const val RESULT_WIN = 1
        const val RESULT_LOSE = 2

        const val OPERATE_NONE = 0
        const val OPERATE_CALL = 1
        const val OPERATE_RAISE = 2
        const val OPERATE_FOLD = 3
    }

    /**
     * True for CALL, RAISE or FOLD, since OPERATE_NONE is 0 and the others are positive.
     */
    fun hasOperateResult() = operateResult > 0

    fun hasResult() = result > 0

    /**
     * Clears only per-round outcome fields; state, isLoginSelf, winCount and color keep their
     * values.
     */
    fun reset(){
        isResultEndAnim = false
        isResultRspEndAnim = false
        operateResult = OPERATE_NONE
        result = RESULT_NONE
    }

}
