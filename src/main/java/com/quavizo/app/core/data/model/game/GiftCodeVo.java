/*
 * Reads the handed-out code from the response's nested data object.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * A gift pack code handed out (gamecard_get, gamecard_tao).
 */
public class GiftCodeVo extends BaseVo {
    private Data data;

    /**
     * Returns null both when data is missing and when it has no code.
     */
    public String getCode() {
        return data == null ? null : data.code;
    }

    private static class Data {
        String code;
    }
}
