/*
 * Holds a sign-in result and formats a coupon's minimum-spend condition as display text.
 */
package com.quavizo.app.core.vm.community.task.data;

/**
 * Sign-in result: points earned and, on some days, a coupon.
 */
public class SignInfo {
    public int integral;
    public Ticket code_info;

    /** The coupon's condition: the least order amount in yuan, 0 for none. */
    public static String getString(int cdt) {
        // For example, cdt 50 gives "满50元可用", while 0 or any negative gives the no-minimum text.
        return cdt <= 0 ? "无门槛使用" : "满" + cdt + "元可用";
    }

    public static class Ticket {
        public String coupon_name;
        public int cdt;
    }
}
