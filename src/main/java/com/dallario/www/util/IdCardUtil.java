package com.dallario.www.util;

/**
 * Resident ID card numbers for cross-border orders: the format check (15 digits, or 17 digits and
 * the ISO 7064 check character) and the masked form shown on screen.
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return validDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !validDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECKS.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean validDate(String yyyymmdd) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(yyyymmdd).getTime() <= System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** Keeps the first four and last four characters: 1101**********1234. */
    public static String hideId(String id) {
        if (id == null || id.length() <= 8) {
            return id;
        }
        StringBuilder masked = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(id.substring(id.length() - 4)).toString();
    }
}
