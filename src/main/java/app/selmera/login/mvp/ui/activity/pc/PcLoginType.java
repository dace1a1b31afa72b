package app.selmera.login.mvp.ui.activity.pc;

/** What a scanned code asks for, by the "type" of its scan info (3 is a login on the PC). */
public enum PcLoginType {
  LOGIN_OFFICIAL(1),
  BOND(2),
  LOGIN_PC(3),
  MODIFY_PASSWORD(4);

  private final int value;

  PcLoginType(int value) {
    this.value = value;
  }

  public static PcLoginType transformToPcLoginType(int value) {
    for (PcLoginType type : values()) {
      if (type.value == value) {
        return type;
      }
    }
    return LOGIN_PC;
  }
}
