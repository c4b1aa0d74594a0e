/*
 * Holds an upload's dataType, timestamp and imei; encode turns text into AES cipher text in
 * Base64.
 */
package com.quavizo.app.core.data.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body of an OPPO ad conversion upload; the device id goes AES-encrypted and Base64-encoded.
 */
public class OppoAdData {
    public int dataType;
    public long timestamp;
    public String imei;

    public static String encode(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key text is Base64-decoded into raw key bytes, which must be 16, 24 or 32 long or
        // init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"));
        // The UTF-8 bytes are encrypted, and NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
