package com.lenovo.lenovoservice.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class StringUtils {
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9\\u4e00-\\u9fa5]");
    /** Patterns isMatch can check against: 0 is a mainland mobile number. */
    private static final Pattern[] PATTERNS = {Pattern.compile("^1[3-9]\\d{9}$")};

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when s holds anything but letters, digits and Chinese characters (a serial number may not). */
    public static boolean isConSpeCharacters(String s) {
        return s != null && SPECIAL.matcher(s).find();
    }

    /** True when a name holds a special character (spaces allowed). */
    public static boolean isConSpe(String s) {
        return s != null && SPECIAL.matcher(s.replace(" ", "")).find();
    }

    public static boolean isMatch(String s, int pattern) {
        return s != null && PATTERNS[pattern].matcher(s).matches();
    }
}
