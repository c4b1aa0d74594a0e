/*
 * Builds the small colored labels shown on game items, each a TextView whose background is a
 * GradientDrawable made in code. createBigTag, createSmallTag, createTicketTag, createStrokeTag
 * and createPlainTag each inflate a detached layout and return its root, while applyTagStyle
 * restyles a TextView the caller already holds. The variants differ mainly in gradient direction,
 * fill and corner radii, and several read the shared cornerRadius field. Color arguments are hex
 * strings parsed at call time.
 */
package com.quavizo.app.core.view.main.newtype.gameitem;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.whjy.yunyouxi.R;
import com.quavizo.app.App;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.utils.res.ColorUtil;
import com.quavizo.app.widget.expand.DensityUtil;

public class GameTagViews {

    //创建大型标签视图
    public View createBigTag(String tagStr, String textColor, String beginColor, String endColor) {
        // 2dp converted to pixels at the current density, used for all four corners below.
        float radius = DensityUtil.dip2px(App.getContext(), 2);
        // Inflated with a null parent, so the caller must add the returned root to a container
        // itself.
        View tag = LayoutInflater.from(App.getContext()).inflate(R.layout.item_game_main_tag_big, null);
        TextView tv_main_tag = tag.findViewById(R.id.tag_text);
        tv_main_tag.setText(tagStr);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the small
        // and stroke tags instead pass a color resource id as a second argument to
        // ColorUtil.parseColor.
        tv_main_tag.setTextColor(Color.parseColor(textColor));

        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置实心
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(90);
        // No orientation is set, so the no-argument GradientDrawable default of top-to-bottom
        // applies: beginColor at the top, endColor at the bottom.
        gradientDrawable.setColors(new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
        // Eight values are x/y pairs for top-left, top-right, bottom-right and bottom-left.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The gradient goes on the inner TextView, not on the inflated root.
        tv_main_tag.setBackground(gradientDrawable);
        return tag;
    }

    //创建小型标签视图
    public View createSmallTag(String tagStr, String textColor, String beginColor, String endColor) {
        // The same small layout is reused by createStrokeTag and createPlainTag.
        View tag = LayoutInflater.from(App.getContext()).inflate(R.layout.item_game_main_tag_small, null);
        TextView tv_main_tag = tag.findViewById(R.id.tag_text);
        tv_main_tag.setText(tagStr);
        tv_main_tag.setTextColor(ColorUtil.parseColor(textColor, R.color.color_ff8f19));

        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置实心
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Left-to-right puts beginColor at the left edge.
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
        // Top-left stays square and the other three corners use twice cornerRadius, that is 10dp;
        // at density 2 that is 20px.
        gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadius * 2, cornerRadius * 2,
                cornerRadius * 2, cornerRadius * 2, cornerRadius * 2, cornerRadius * 2});
        tv_main_tag.setBackground(gradientDrawable);
        return tag;
    }

    //圆角基准半径
    public float cornerRadius = DensityUtil.dip2px(App.getContext(), 5);

    //创建券标签视图
    public View createTicketTag(String tagStr, String textColor, String beginColor, String endColor) {
        // 12dp, giving the ticket tag a more rounded, pill-like outline than the 2dp big tag.
        float radius = DensityUtil.dip2px(App.getContext(), 12);
        View tag = LayoutInflater.from(App.getContext()).inflate(R.layout.item_game_main_tag_ticket, null);
        TextView tv_main_tag = tag.findViewById(R.id.tag_text);
        tv_main_tag.setText(tagStr);
        tv_main_tag.setTextColor(Color.parseColor(textColor));

        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置实心
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius,
                radius, radius, radius, radius, radius});
        tv_main_tag.setBackground(gradientDrawable);
        return tag;
    }

    /**
     * Styles an existing TextView instead of inflating one, so nothing is returned.
     */
    public void applyTagStyle(TextView textView, String text, String textColor, String beginColor, String endColor) {
        textView.setText(text);
        textView.setTextColor(Color.parseColor(textColor));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(90);
        gradientDrawable.setColors(new int[]{Color.parseColor(beginColor), Color.parseColor(endColor)});
        // Pairs run top-left, top-right, bottom-right, bottom-left, so only the top-right and
        // bottom-left corners are rounded, by 5dp.
        gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius});
        textView.setBackground(gradientDrawable);
    }
    /**
     * Outlined variant: white fill with a 1dp border in the text color.
     */
    public View createStrokeTag(String tagStr, String textColor) {
        View tag = LayoutInflater.from(App.getContext()).inflate(R.layout.item_game_main_tag_small, null);
        TextView tv_main_tag = tag.findViewById(R.id.tag_text);
        tv_main_tag.setText(tagStr);
        tv_main_tag.setTextColor(ColorUtil.parseColor(textColor, R.color.color_ff8f19));

        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置实心
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setGradientRadius(90);
        // The same parsed color is used for border and text so the two always match.
        gradientDrawable.setStroke(DensityUtil.dip2px(App.getContext(), 1),ColorUtil.parseColor(textColor, R.color.color_ff8f19));
        // Both gradient stops are white, which makes the fill a solid color.
        gradientDrawable.setColors(new int[]{ResUtils.getColor(R.color.white), ResUtils.getColor(R.color.white)});

        gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadius * 2, cornerRadius * 2,
                cornerRadius * 2, cornerRadius * 2, cornerRadius * 2, cornerRadius * 2});
        tv_main_tag.setBackground(gradientDrawable);
        return tag;
    }

    /**
     * Uses fixed resources for text color and background, so no color strings are parsed here.
     */
    public View createPlainTag(String tagStr) {
        View tag = LayoutInflater.from(App.getContext()).inflate(R.layout.item_game_main_tag_small, null);
        TextView tv_main_tag = tag.findViewById(R.id.tag_text);
        tv_main_tag.setText(tagStr);
        tv_main_tag.setTextColor(ResUtils.getColor(R.color.color_ff4e00));
        tv_main_tag.setBackgroundResource(R.drawable.a_test_bg5);

        return tag;
    }
}
