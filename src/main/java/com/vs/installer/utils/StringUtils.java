/*
 * Holds small string helpers: a null-or-empty test and the decoding of literal backslash-u escapes
 * left in text.
 */
package com.vs.installer.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Matches a backslash, a u and exactly four hex digits, and captures the digits; the doubled
     * escaping makes the regex see one literal backslash.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns each \\uXXXX escape into its character, e.g. "\\u5e94\\u7528" into "应用".
     */
    public static String unicodeToString(String str) {
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The four digits are read in base 16, so "0041" gives 65, the character A.
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        // Copies the text after the last match, or the whole string when nothing matched.
        matcher.appendTail(sb);
        return sb.toString();
    }
}
