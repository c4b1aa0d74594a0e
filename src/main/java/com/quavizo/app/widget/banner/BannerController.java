/*
 * Turns each banner entry into a centre-cropped ImageView, loads its picture through
 * GlideImageLoader with a placeholder, and makes a tap open that entry through
 * MainPageBuilder.openBannerJump. All the views then become the pages of the banner's adapter.
 * init must be called after construction and builds every page at once; calling it again builds
 * fresh views and a new adapter.
 */
package com.quavizo.app.widget.banner;

import android.view.View;
import android.widget.ImageView;

import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.view.main.newtype.pagebuilder.MainPageBuilder;
import com.quavizo.app.core.view.main.newtype.pagebuilder.PageListAdapter;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.widget.banner.newtype.NewBannerView;
import com.whjy.yunyouxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a banner with one picture per entry; a tap follows the entry's jump.
 */
public class BannerController {
    private final BaseActivity activity;
    private final List<MainPageData.BannerData> list;
    private final NewBannerView banner;

    public BannerController(BaseActivity activity, List<MainPageData.BannerData> list, NewBannerView banner, boolean flag) {
        this.activity = activity;
        // Kept by reference, so later changes to the list reach the banner only when init runs
        // again.
        this.list = list;
        this.banner = banner;
    }

    public void init() {
        List<View> views = new ArrayList<>();
        for (MainPageData.BannerData data : list) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.loadImage(activity, data.pic, image, R.mipmap.img_placeholder_v_2);
            // data is captured per loop pass, so each image opens its own entry; every tap creates
            // a new MainPageBuilder.
            image.setOnClickListener(v -> new MainPageBuilder(activity).openBannerJump(data));
            views.add(image);
        }
        // An empty list gives an adapter with no pages.
        banner.setAdapter(new PageListAdapter(views));
    }
}
