/*
 * Small static helpers for checking a phone number, copying to the clipboard, formatting a time,
 * and telling whether a time has passed.
 */
package com.quavizo.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches must cover the whole string, so "12345678901" passes, but "1234567890" (10
        // digits) or a number with a prefix or spaces fails; null gives false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
        // Always returns true; the clip is stored with a null label.
        return true;
    }

    /** Formats a time in milliseconds; an empty pattern means "MM-dd HH:mm". */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(TextUtils.isEmpty(pattern) ? "MM-dd HH:mm" : pattern, Locale.CHINA).format(new Date(time));
    }

    /** 0 while the time (milliseconds) is still ahead, 1 once it has passed. */
    public static int getTimeStatus(long time) {
        // A time equal to the current moment counts as passed and gives 1.
        return time > System.currentTimeMillis() ? 0 : 1;
    }
}
