/*
 * A coupon's title, amount, content and has_get flag as public fields.
 */
package com.quavizo.app.core.data.model;

public class ExtraCoupon {
    public String title;
    public String amount;
    public String content;
    public int has_get;
}
