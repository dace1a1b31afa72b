/*
 * Integer codes for how an account signs in, with zero as the unknown default.
 */
package app.selmera.database.constants;

public class AccountType {

    public static final int DEFAULT   = 0; // 未知
    public static final int FACEBOOK  = 1; // Facebook
    public static final int PASSWORD  = 2; // 密码
    public static final int GOOGLE    = 3; // Google
}
