package com.zenvovel.asdk.core.util;

public class NumberUtil {

    /**
     * 0 when the text is not a whole number.
     */
    public static int parseInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
