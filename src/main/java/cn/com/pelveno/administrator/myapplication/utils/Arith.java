package cn.com.pelveno.administrator.myapplication.utils;

import java.math.BigDecimal;

/**
 * Exact decimal sums and differences of money amounts (no binary floating point drift).
 */
public class Arith {

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
