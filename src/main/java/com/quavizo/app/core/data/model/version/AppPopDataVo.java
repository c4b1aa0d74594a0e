/*
 * Typed BaseVo response whose data is a picture jump; getData returns null when the response
 * carries none.
 */
package com.quavizo.app.core.data.model.version;

import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.jump.AppJumpInfoBean;

/**
 * The start-up ad popup: its picture and the jump its tap follows.
 */
public class AppPopDataVo extends BaseVo {
    private AppJumpInfoBean data;

    public AppJumpInfoBean getData() {
        return data;
    }
}
