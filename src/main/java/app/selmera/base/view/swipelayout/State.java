package app.selmera.base.view.swipelayout;

/**
 * 状态：左开，右开，关闭<br/>
 * 拖拽或scroll swipe
 */
public enum State {
    /**
     * 左边菜单打开状态
     */
    LEFTOPEN,
    /**
     * 右边菜单打开的状态
     */
    RIGHTOPEN,
    /**
     * 菜单关闭的状态
     */
    CLOSE;
}
