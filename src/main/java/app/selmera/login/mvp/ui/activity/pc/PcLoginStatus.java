/*
 * Maps login page states to the int codes 10 to 13 and back.
 */
package app.selmera.login.mvp.ui.activity.pc;

/**
 *  电脑登录页面状态
 **/

public enum PcLoginStatus {
  NORMAL(10),  // 正常状态
  INVALID(11),  // 过期状态
  FAILED(12), // 失败状态
  LOGGING(13);  // 在线状态

  private final int value;

  private PcLoginStatus(int value) {
    this.value = value;
  }

  /**
   * Any code outside 10 to 13 gives null, so callers must check the result.
   */
  public static PcLoginStatus getStatus(int value) {
    switch (value) {
      case 10:
        return NORMAL;
      case 11:
        return INVALID;
      case 12:
        return FAILED;
      case 13:
        return LOGGING;
      default:
        return null;
    }
  }

  /**
   * Null or any other input falls back to 10, the NORMAL code.
   */
  public static int getValue(PcLoginStatus pcLoginStatus) {
    if (pcLoginStatus == NORMAL) {
      return 10;
    }
    if (pcLoginStatus == INVALID) {
      return 11;
    }
    if (pcLoginStatus == FAILED) {
      return 12;
    }
    if (pcLoginStatus == LOGGING) {
      return 13;
    }
    return 10;
  }
}
