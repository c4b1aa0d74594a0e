/*
 * Loads images into ImageViews with Glide: plain, with a placeholder, with rounded corners, or as
 * a bordered circle. displayImage is an alias of loadImage, and loadIcon is an alias of
 * loadRoundImage. The shaped variants attach a BitmapTransformation whose getId gives Glide a
 * cache key that changes with its settings.
 */
package com.quavizo.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    /** Corners rounded by 5dp. */
    public static void loadRoundImage(Context context, String url, ImageView view) {
        // The 5 is in dp; RoundedCornerTransform converts it to pixels with the screen density.
        Glide.with(context).load(url).transform(new RoundedCornerTransform(context, 5)).into(view);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        loadRoundImage(context, url, view);
    }

    /** A circle with a border of borderWidth px in the colour resource borderColor. */
    public static void loadCircleImage(Context context, String url, ImageView view, int placeholder, int borderWidth, int borderColor) {
        Glide.with(context).load(url).placeholder(placeholder)
                .transform(new CircleTransform(context, borderWidth, ContextCompat.getColor(context, borderColor))).into(view);
    }

    private static class CircleTransform extends BitmapTransformation {
        private final int borderWidth;
        private final int borderColor;

        CircleTransform(Context context, int borderWidth, int borderColor) {
            super(context);
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output is a square of the shorter side, so a 200x300 bitmap gives 200x200 with
            // radius 100. The shader has no offset, so the circle shows the source's top-left
            // 200x200 square, not its centre.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the border inside the bitmap: width 4 draws at radius 98, covering 96 to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
            return result;
        }

        @Override
        public String getId() {
            // Width and colour are part of the id, so results with different borders aren't shared
            // in Glide's cache.
            return "CircleTransform" + borderWidth + "_" + borderColor;
        }
    }
}
