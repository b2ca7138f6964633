/*
 * Small helpers for repeating and joining strings and for testing them for null, empty or
 * whitespace-only content.
 */
package com.ralrolor.hotline.util;

public class StringUtils {

    /**
     * The separator goes only between copies: repeat("a", ",", 3) gives "a,a,a", and a number of
     * zero or less gives an empty string.
     */
    public static String repeat(String word, String separator, int number) {
        String seperator = "";
        StringBuilder builder = new StringBuilder();
        for (int i=0; i<number; i++) {
            builder.append(seperator).append(word);
            seperator = separator;
        }
        return builder.toString();
    }

    public static String join(String[] elements, String separator) {
        String seperator = "";
        StringBuilder builder = new StringBuilder();
        for (String element: elements) {
            builder.append(seperator).append(element);
            seperator = separator;
        }
        return builder.toString();
    }

    /**
     * Unlike isEmpty, a string of only whitespace such as "  " also counts as blank.
     */
    public static boolean isBlank(String string) {
        return string == null || string.length() == 0 || string.trim().isEmpty();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isNullOrEmpty(String string) {
        return isEmpty(string);
    }

}
