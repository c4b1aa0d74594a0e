/*
 * Plain data holder for one VIP option: vid, name, a price string and days.
 */
package com.quavizo.app.core.vm.vip.data;

public class VipData {
    public int vid;
    public String name;
    public String price;
    public int days;
}
