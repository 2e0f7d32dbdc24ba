package com.beldetor.business.aution.utils;

import java.math.BigDecimal;

/**
 * 价格格式化
 */
public class PriceFormatter {

    /**
     * Yuan (a number or numeric text) in units of ten thousand, at most two decimals, without
     * trailing zeros: 125000 gives "12.5", 80000 gives "8". Null or text that is no number gives
     * "0".
     */
    public static String formatTenThousand(Object value) {
        BigDecimal number = toDecimal(value);
        return plain(number.divide(BigDecimal.valueOf(10000)).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /** The number with at most two decimals and no trailing zeros: 500.0 gives "500". */
    public static String formatDecimal(Object value) {
        return plain(toDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    private static BigDecimal toDecimal(Object value) {
        if (value == null) return BigDecimal.ZERO;
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal number) {
        BigDecimal stripped = number.stripTrailingZeros();
        return stripped.signum() == 0 ? "0" : stripped.toPlainString();
    }
}
