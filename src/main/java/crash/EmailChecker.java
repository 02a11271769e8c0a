/*
 * Each check runs a precompiled pattern; the e-mail is trimmed before matching but the password is
 * not, and any space in a password fails it.
 */
package crash;

import java.util.regex.Pattern;

/**
 * Format checks for account input: e-mail addresses and passwords. Null is never valid.
 */
public class EmailChecker {

    /**
     * The domain must end in a label of two or more letters, so a domain ending in a one-letter or
     * numeric label fails.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 6 to 20 visible characters, at least one letter and one digit.
     */
    private static final Pattern PASSWORD = Pattern.compile(
            "^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]{6,20}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
