// Stand-in for ImageSelector's PreviewActivity (not served): pages through the given images,
// starting at the chosen one.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    /**
     * isSingle and isConfirm are ignored and no result comes back, unlike ImageSelector's own
     * preview, which lets the user select images and confirm.
     */
    public static void openActivity(Activity activity, ArrayList<Image> images, boolean isSingle, int position, boolean isConfirm) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.path);
        }
        activity.startActivity(new Intent(activity, PreviewActivity.class)
                .putStringArrayListExtra("paths", paths).putExtra("position", position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(PreviewActivity.this);
                view.setOnClickListener(v -> finish());
                Glide.with(PreviewActivity.this).load(paths.get(position)).fitCenter().into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
