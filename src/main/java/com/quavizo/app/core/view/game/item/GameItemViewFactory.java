/*
 * Builds standalone views for game and comment content. Each returned view is laid out for a
 * FlexboxLayout or left for the caller to size. Comment and random-game views get FlexboxLayout
 * params so they can be added to a flex container straight away. Game items are sized so that
 * three fit in each row. The two tag views are inflated with the application context and a null
 * root, so they carry no layout params and the caller must set them.
 */
package com.quavizo.app.core.view.game.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.whjy.yunyouxi.R;
import com.quavizo.app.App;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.util.ScreenUtils;
import com.quavizo.app.core.view.main.newtype.gameitem.GameTagViews;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.utils.res.ResUtils;
import com.quavizo.app.widget.expand.DensityUtil;

public class GameItemViewFactory {

    /**
     * 控制圆角大小
     */
    public float cornerRadius = DensityUtil.dp2px(App.getInstance(), 3.0F);

    /**
     * 显示评论
     */
    public View createCommentView(Activity activity, BaseFragment fragment, CommentInfoVo.DataBean data) {
        // A new CommentItemBuilder is created for each comment, and its view is given full-width,
        // wrap-height flex params.
        View view = new CommentItemBuilder(activity, fragment).build(data);
        view.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * 显示单个游戏
     */
    public View createRandomGameView(Activity activity, MainPageData.GameItemData data) {

        View view = LayoutInflater.from(activity).inflate(R.layout.item_main_random_game, null, false);

        ImageView icon = view.findViewById(R.id.game_icon);
        TextView tag = view.findViewById(R.id.tag);
        TextView gameType = view.findViewById(R.id.game_type);
        TextView gameName = view.findViewById(R.id.game_name);
        TextView actionName = view.findViewById(R.id.action_name);

        // Color.parseColor throws IllegalArgumentException for a malformed colour string, so a
        // label with a bad textColor makes this method throw. Without a label, the tag is hidden
        // so that it takes up no space.
        if (data.headLabel != null) {
            new GameTagViews().applyTagStyle(tag, data.headLabel.label_name,data.headLabel.textColor, data.headLabel.beginColor, data.headLabel.endColor);
            tag.setTextColor(Color.parseColor(data.headLabel.textColor));
            tag.setText(data.headLabel.label_name);
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }

        // The action button always gets the same background, orange text and an empty label,
        // whatever the game data holds.
        actionName.setBackgroundResource(R.drawable.a_test_bg8);
        actionName.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
        actionName.setText("");

        GlideImageLoader.displayImage(activity, data.gameicon, icon);
        gameName.setText(data.gamename);
        gameType.setText(data.genre_str);

        // This is a third of the screen width minus 12dp. For example, on a 1080px-wide screen
        // where 12dp is 36px, each item is 360 - 36 = 324px wide.
        int gameItemWidth = ScreenUtils.getScreenWidth(activity) / 3 - ScreenUtils.dp2px(activity, 12.0F);
        view.setLayoutParams(new FlexboxLayout.LayoutParams(gameItemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT));

        return view;
    }


    /**
     * colorStart and colorEnd go through Color.parseColor, so both must be valid colour strings or
     * the call throws. The gradient runs from start to end across the tag text's background, and
     * all corners use cornerRadius.
     */
    public View createGradientTagView(String text, String colorStart, String colorEnd) {
        View tagBigView = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_game_main_tag_big, null);
        TextView tagText = tagBigView.findViewById(R.id.tag_text);
        tagText.setText(text);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//设置渐变色条类型
        gradientDrawable.setGradientRadius(90);//设置渐变半径
        gradientDrawable.setColors(new int[]{Color.parseColor(colorStart), Color.parseColor(colorEnd)});//设置颜色数组
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});//设置四个角，每个角有两个数组成，第一个数组为 x 抽的圆角半径和y轴的圆角半径
        tagText.setBackground(gradientDrawable);
        return tagBigView;
    }

    /**
     * Styling comes from the item_game_blue_tag layout itself; only the text is set here.
     */
    public View createBlueTagView(String text) {
        View blueTagView = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_game_blue_tag, null);
        TextView tagText = blueTagView.findViewById(R.id.tag_text);
        tagText.setText(text);
        return blueTagView;
    }
}
