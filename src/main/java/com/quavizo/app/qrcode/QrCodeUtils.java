package com.quavizo.app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.whjy.yunyouxi.R;
import com.quavizo.app.core.util.display.DisplayUtils;

import java.util.Hashtable;

/**
 * QR code generation utility.
 *
 * Uses zxing QRCodeWriter to generate QR code bitmaps with optional center logo overlay.
 */
public class QrCodeUtils {

    /**
     * Create QR code bitmap, trimmed to a small margin around the code.
     *
     * @param context the context
     * @param content text to encode
     * @param widthPix width of QR code
     * @param heightPix height of QR code
     * @param addLogo whether to add logo in the center
     * @return bitmap of the QR code, or null if the text is empty or encoding fails
     */
    public static Bitmap createQrCode(Context context, String content, int widthPix, int heightPix, boolean addLogo) {
        try {
            // Null or empty text returns null without encoding anything.
            if (TextUtils.isEmpty(content) || content.length() < 1) {
                return null;
            }
            // Each side that is zero or negative falls back to 144dp on its own, so only one side
            // may be replaced.
            if (widthPix <= 0) {
                widthPix = DisplayUtils.dip2px(context, 144.0f);
            }
            if (heightPix <= 0) {
                heightPix = DisplayUtils.dip2px(context, 144.0f);
            }

            // Configure hints
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Non-ASCII text is encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The logo covers part of the code, so the highest error correction keeps it readable.
            hints.put(EncodeHintType.ERROR_CORRECTION, "H");
            // Generate QR bit matrix
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];

            // position of the first dark module, used to trim the white border
            boolean isFirstDarkPixel = true;
            // This many pixels of white margin are kept on each side after trimming.
            int margin = 6;
            int cropLeft = 0;
            int cropTop = 0;
            // In a row-major scan, the first dark pixel is the top-left corner of the code. Its x
            // and y give the left and top white margins.
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = Color.BLACK;
                        if (isFirstDarkPixel) {
                            isFirstDarkPixel = false;
                            cropTop = y;
                            cropLeft = x;
                        }
                    } else {
                        pixels[y * widthPix + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            // Trimming and the logo only happen when the left margin is wider than 6 px. Otherwise
            // the untrimmed bitmap is returned and addLogo has no effect.
            if (cropLeft > margin) {
                cropLeft -= margin;
                cropTop -= margin;
                // The top margin can still be under 6 px here. A negative start skips trimming and
                // skips the logo.
                if (cropLeft >= 0 && cropTop >= 0) {
                    // The crop assumes equal margins on opposite sides. For example, with a 400 px
                    // width and the first dark pixel at x=30, the crop starts at 24 and is 400 -
                    // 48 = 352 px wide.
                    bitmap = Bitmap.createBitmap(bitmap, cropLeft, cropTop,
                            widthPix - cropLeft * 2, heightPix - cropTop * 2);
                    // add logo
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    if (addLogo) {
                        // toRoundedCorners draws into its argument, and a Canvas needs a mutable
                        // bitmap, so a mutable ARGB copy is passed.
                        Bitmap processedLogo = toRoundedCorners(logo.copy(Bitmap.Config.ARGB_8888, true));
                        bitmap = overlayLogo(bitmap, processedLogo);
                    }
                    return bitmap;
                }
            }

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Create QR code bitmap without logo.
     * @param context the context
     * @param content text to encode
     * @param widthPix width
     * @param heightPix height
     * @return bitmap
     */
    public static Bitmap createQrCode(Context context, String content, int widthPix, int heightPix) {
        return createQrCode(context, content, widthPix, heightPix, false);
    }

    /**
     * Overlay a logo bitmap onto the center of a QR code bitmap.
     * @param bitmap the QR code bitmap
     * @param logo the logo to overlay
     * @return the bitmap with logo overlaid; null if the QR bitmap is null or empty,
     *         the QR bitmap unchanged if the logo is null or empty
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }
        // logo takes a quarter of the QR code width
        float scaleFactor = srcWidth * 1.0f / 4 / logoWidth;
        Bitmap combined = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(combined);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling is about the center, so a logo placed centered in unscaled coordinates stays
            // centered. The center uses integer division.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null instead of the plain code, and createQrCode passes
            // that null on.
            combined = null;
            e.getStackTrace();
        }
        return combined;
    }

    /**
     * Convert logo bitmap to rounded corners.
     * @param logo the original bitmap, must be mutable
     * @return rounded corner bitmap
     */
    public static Bitmap toRoundedCorners(Bitmap logo) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        int width = logo.getWidth();
        int h = logo.getHeight();
        // round radius
        int roundPx = 12;
        RectF rectF = new RectF(0, 0, width, h);
        // The returned result is a new square whose side equals logo's width. The drawing below
        // only changes logo itself, which is why logo must be mutable.
        Bitmap convertedBitmap = roundBitmap(logo, width, roundPx);
        Canvas canvas = new Canvas(logo);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        canvas.drawBitmap(convertedBitmap, 0, 0, paint);
        return convertedBitmap;
    }

    /**
     * Scale a bitmap to a square and round its corners.
     * @param bitmap the bitmap to round
     * @param pixels the side length in pixels
     * @param roundPx the corner radius
     * @return the rounded bitmap
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int pixels, int roundPx) {
        // Input that is not square is stretched to pixels by pixels, so its aspect ratio is not
        // kept.
        if (bitmap.getWidth() != pixels || bitmap.getHeight() != pixels) {
            bitmap = Bitmap.createScaledBitmap(bitmap, pixels, pixels, false);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The source rectangle is inset 6 px on each side, so the outer border is cut away. For
        // example, the middle 132x132 of a 144 px image is stretched over the full 144 px.
        Rect rect = new Rect(6, 6, bitmap.getWidth() - 6, bitmap.getHeight() - 6);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // The rounded rectangle must be painted before the bitmap. SRC_IN keeps bitmap pixels only
        // where this shape is, which leaves the corners transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }
}
