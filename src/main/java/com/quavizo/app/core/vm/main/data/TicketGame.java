/*
 * Extends the home page's game row with a pft string.
 */
package com.quavizo.app.core.vm.main.data;

/**
 * A coupon game: a game row plus its coupon amount.
 */
public class TicketGame extends MainPageData.GameItemData {
    public String pft;
}
