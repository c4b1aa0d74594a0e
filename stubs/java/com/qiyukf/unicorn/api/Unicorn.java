// Stand-in for the Qiyu customer-service SDK (not rebuilt): there is no session to end.
package com.qiyukf.unicorn.api;

public class Unicorn {
    public static void logout() {
    }
}
