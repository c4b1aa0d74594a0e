/*
 * Abstract CountDownTimer with a public constructor. Subclasses supply onTick and onFinish,
 * start() begins the countdown, and cancel() stops it.
 */
package com.quavizo.app.widget;

import android.os.CountDownTimer;

/**
 * A countdown on the main thread: onTick every interval, onFinish at the end.
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
