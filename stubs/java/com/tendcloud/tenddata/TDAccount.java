// Stand-in for the TalkingData analytics SDK's account types (not rebuilt).
package com.tendcloud.tenddata;

public class TDAccount {
    public enum AccountType {
        /**
         * Only REGISTERED here; TalkingData's AccountType has more values.
         */
        REGISTERED
    }
}
