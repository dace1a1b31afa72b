package app.selmera.database.utils;

public class StringUtils {

  /**
   * Checks if it is null or whitespace
   *
   * @param str str
   * @return 是否为空(空白字符)
   */
  public static boolean isNullOrBlank(String str) {
    // Whitespace-only strings count as blank, because trim removes them.
    return (str == null || str.trim().isEmpty());
  }
}
