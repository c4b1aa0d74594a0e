/*
 * Runs MainActivity under Robolectric with native graphics, backed by StubServer, and renders its
 * window into a PNG. The main looper is pumped for three seconds of wall time so that replies
 * posted back to it get bound. The decor view is then laid out at a fixed 1080×1920 size, drawn,
 * advanced half a second of looper time and drawn again.
 */
package com.quavizo.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavizo.app.core.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: starts the backend stand-in, opens MainActivity as the launcher does and
 * saves a picture of its screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void openMainActivity() throws Exception {
        StubServer.ensureStarted();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deadline is wall-clock time because replies arrive on other threads. A single idle
        // would miss replies still in flight, and the 50 ms sleep lets them land between idles.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs give the same 1080×1920 frame on every run, matching the bitmap below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // pictures fade in from the first draw on: let the fade end, then draw again
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        decor.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and mkdirs creates the target folder
        // when it does not exist yet.
        File out = new File(System.getProperty("user.dir"), "target/main-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + out);
    }
}
