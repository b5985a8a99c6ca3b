/*
 * Validates 18-character ID numbers by format, embedded birth date and weighted checksum.
 * Validates mainland mobile numbers by pattern.
 */
package com.obletro.oldmen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * 身份证号、手机号校验
 */
public class ValidateUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位身份证号：前 17 位数字、出生日期有效、末位校验码正确（x 大小写均可）
     */
    public static boolean validateIdCard(String idCard) {
        // The pattern is the first gate, so charAt and substring below always see exactly 18
        // characters with digits in the first 17.
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates, such as month 13 or day 32, instead of
        // rolling them into the next month or year.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight, and sum % 11 picks the
            // expected last character. A sum of 189 gives 189 % 11 = 2, and CHECK_CODES[2] is 'X'.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    /**
     * 大陆手机号：1 开头的 11 位数字，第二位 3-9
     */
    public static boolean validateMobilePhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isPhone(String phone) {
        // Same check as validateMobilePhone.
        return validateMobilePhone(phone);
    }
}
