/*
 * Adds a picture URL field to a jump target.
 */
package com.quavizo.app.core.data.model.jump;

/**
 * A jump shown as a picture (interstitial, start-up ad).
 */
public class AppJumpInfoBean extends AppBaseJumpInfoBean {
    public String pic;

    /**
     * page_type and param start null until they are filled in afterwards.
     */
    public AppJumpInfoBean() {
        super(null, null);
    }
}
