/*
 * Shows one trade item built only from the fragment arguments, with no network call. newInstance
 * packs gid, gameid and goods_pic into the Bundle, and initView reads the picture and number back
 * and marks the screen loaded.
 */
package com.quavizo.app.core.view.transaction;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.glide.GlideImageLoader;
import com.whjy.yunyouxi.R;

/**
 * A trade on sale: its picture and number.
 */
public class TransactionGoodDetailFragment extends BaseFragment {

    /**
     * All three values are stored as strings; gameid is stored, but nothing here reads it.
     */
    public static TransactionGoodDetailFragment newInstance(String gid, String gameid, String goodsPic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("gameid", gameid);
        bundle.putString("goods_pic", goodsPic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transaction_good_detail;
    }

    @Override
    public int getContentResId() {
        return R.id.good_content;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("商品详情");
        // initView depends on arguments set by newInstance, since getArguments() is read directly.
        GlideImageLoader.loadImage(activity, getArguments().getString("goods_pic"), (ImageView) findViewById(R.id.good_pic));
        ((TextView) findViewById(R.id.good_id)).setText("商品编号：" + getArguments().getString("gid"));
        showSuccess();
    }
}
