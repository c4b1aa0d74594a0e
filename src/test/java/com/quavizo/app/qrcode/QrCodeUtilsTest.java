/*
 * Renders a link into QR bitmaps with QrCodeUtils, with and without a logo, and decodes both with
 * ZXing's QRCodeReader to show that the logo keeps the code readable. The centre pixel of the logo
 * version must be neither opaque black nor opaque white, so something other than QR modules was
 * drawn there. An empty text gives null.
 */
package com.quavizo.app.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeUtilsTest {
    private static final String LINK = "http://127.0.0.1:18080/share?gameid=1&uid=1001";

    @Test
    public void linkDecodesBackWithAndWithoutLogo() throws Exception {
        Bitmap plain = QrCodeUtils.createQrCode(RuntimeEnvironment.getApplication(), LINK, 400, 400);
        Bitmap logo = QrCodeUtils.createQrCode(RuntimeEnvironment.getApplication(), LINK, 400, 400, true);
        assertEquals(LINK, decode(plain));
        assertEquals(LINK, decode(logo));
        // The pixel is compared with 0xff000000 and 0xffffffff, which are opaque black and opaque
        // white in ARGB.
        int centre = logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
        assertNotEquals(0xff000000, centre);
        assertNotEquals(0xffffffff, centre);
        assertNull(QrCodeUtils.createQrCode(RuntimeEnvironment.getApplication(), "", 400, 400, true));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and decode throws if no code
        // is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
