/*
 * Holds a purchase as strings: gid, money, payWay, type and userName.
 */
package com.quavizo.app.core.data.model;

/**
 * A purchase uploaded for ad attribution.
 */
public class AdData {
    public String gid;
    public String money;
    public String payWay;
    public String type;
    public String userName;
}
