/*
 * Supplies home banner pages to a ViewPager, one inflated image page per banner. Each image is
 * loaded with rounded corners. A tap opens the banner's URL in X5WebActivity with default web
 * params. The page view itself serves as the page key: instantiateItem adds and returns it,
 * isViewFromObject matches it by identity, and destroyItem removes it.
 */
package com.midaza.okayle.ui.modules.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Banner;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import app.module.core.ui.modules.web.WebParams;
import app.insets.ColorResolver;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {

  public final Context context;
  public final List<Banner> banners;

  public HomeBannerAdapter(@NonNull Context context, @NonNull List<Banner> banners) {
    this.context = context;
    this.banners = banners;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The object is the view returned by instantiateItem, so it is removed from the container
    // directly.
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return banners.size();
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    View view = ViewGroupExtensionsKt.inflate(container, R.layout.item_banner_image);
    // PagerAdapter expects instantiateItem to add its page to the container itself before
    // returning it.
    container.addView(view);
    ImageView imageView = view.findViewById(R.id.item_banner_pic);
    Banner banner = banners.get(position);
    // The dp_10 dimension is resolved to pixels for the corner radius.
    int cornerRadius = ColorResolver.getDimensionPixelSize(R.dimen.dp_10);
    GlideEngine.loadCornerImage(imageView, banner.getImgPath(), cornerRadius);
    imageView.setOnClickListener((v) -> {
      // Default params are used here, so the web menu is not requested, unlike the shop adapters.
      X5WebActivity.start(context, banner.getUrl(), WebParams.create());
    });
    return view;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
    // Identity comparison works because the key object is the page view.
    return view == o;
  }
}
