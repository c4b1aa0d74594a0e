/*
 * Wraps a single int count, num, parsed from the reply.
 */
package com.quavizo.app.core.vm.vip.data;

public class VipNum {
    public int num;
}
