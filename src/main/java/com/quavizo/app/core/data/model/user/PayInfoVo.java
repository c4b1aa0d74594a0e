/*
 * Payment order details as public fields; total is text, not a number.
 */
package com.quavizo.app.core.data.model.user;

public class PayInfoVo {
    public static class DataBean {
        public String orderid;
        public String total;
        public int paytype;
        /** 0 unpaid, 1 paid. */
        public int status;
    }
}
