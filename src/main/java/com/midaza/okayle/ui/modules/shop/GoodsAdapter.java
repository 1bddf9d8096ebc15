/*
 * Binds a list of goods to product cards and opens a goods detail page in X5WebActivity when a
 * card is tapped. Each card shows a cover image loaded by URI, the name, a formatted price whose
 * first character is drawn smaller, and the sold count. The adapter keeps the caller's list and
 * its context. Its item count is exactly the list size.
 */
package com.midaza.okayle.ui.modules.shop;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnoza.rxhttp.utils.StringUtil;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Goods;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import app.network.api.ShopApi;
import app.module.core.ui.modules.web.WebParams;
import app.insets.ViewGroupExtensionsKt;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {

  public final Context context;
  public final List<Goods> goods;

  public GoodsAdapter(@NonNull Context context, @NonNull List<Goods> goods) {
    this.context = context;
    this.goods = goods;
  }

  @Override
  public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
    Goods item = goods.get(position);
    holder.coverImage.setImageURI(item.getMainPic());
    holder.titleText.setText(item.getName());

    // The true flag makes 11 a dp value rather than pixels. A new span is built per bind so each
    // price text gets its own instance.
    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);

    String moneyCharArray = StringUtil.transformMoney(item.getMoney());
    SpannableStringBuilder spanString = new SpannableStringBuilder(moneyCharArray);
    // Range [0, 1) shrinks only the first character of the formatted money string. The string must
    // be non-empty, or setSpan throws.
    spanString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    holder.priceText.setText(spanString);

    Resources res = holder.itemView.getResources();
    // The saled_count string resource takes the sold count as its format argument.
    holder.saledCountText.setText(res.getString(R.string.saled_count, item.getSaledCount()));
    // The whole card is clickable; the detail URL is built from the item captured for this
    // position.
    holder.itemView.setOnClickListener(view -> {
      String url = ShopApi.buildGoodsDetailUrl(item);
      WebParams params = WebParams.create().setMenuEnabled(true);
      X5WebActivity.start(context, url, params);
    });
  }

  @NonNull
  @Override
  public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_goods);
    return new GoodsViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // No extra entries here, unlike ClassificationAdapter's trailing item.
    return goods.size();
  }

  public static class GoodsViewHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView coverImage;
    public TextView titleText;
    public TextView priceText;
    public TextView saledCountText;

    public GoodsViewHolder(@NonNull View itemView) {
      super(itemView);
      coverImage = itemView.findViewById(R.id.goods_sdv_image);
      titleText  = itemView.findViewById(R.id.goods_tv_title);
      priceText  = itemView.findViewById(R.id.goods_tv_price);
      saledCountText = itemView.findViewById(R.id.goods_tv_saled_count);
    }
  }
}
