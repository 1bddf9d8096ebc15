/*
 * Shows shop classifications as a grid of titled icons, plus one trailing "all classifications"
 * entry after the list's last item. onBindViewHolder binds each name to its row's title. The icon
 * is loaded as a bitmap through GlideEngine and handed to ClassificationPicListener, which draws
 * it as the title's compound drawable on the UI thread. Tapping a real entry opens its
 * classification page in X5WebActivity with the menu enabled. Tapping the trailing entry sends an
 * event carrying the classify tab id.
 */
package com.midaza.okayle.ui.modules.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Classification;
import com.midaza.okayle.ui.modules.web.X5WebActivity;

import app.network.api.ShopApi;
import app.module.core.ui.modules.web.WebParams;
import app.insets.ColorResolver;
import app.insets.CompoundDrawableHelper;
import app.insets.ViewGroupExtensionsKt;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.List;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.ClassificationViewHolder> {

  public final Context context;
  public final List<Classification> classifications;

  public ClassificationAdapter(@NonNull Context context, @NonNull List<Classification> classifications) {
    this.context = context;
    this.classifications = classifications;
  }

  @Override
  public void onBindViewHolder(@NonNull ClassificationViewHolder holder, int position) {
    // The one extra position that getItemCount reports is index == size, and it falls to the else
    // branch. With 3 classifications, positions 0–2 bind data and position 3 binds the "all"
    // entry.
    if (position < classifications.size()) {
      Classification classification = classifications.get(position);

      holder.titleView.setText(classification.getName());
      // The image is not loaded into an ImageView target; the listener receives the bitmap and
      // sets it as the title's compound drawable.
      GlideEngine.loadBitmap(classification.getPic(), new ClassificationPicListener(holder));
      holder.titleView.setOnClickListener(view -> {
        String url = ShopApi.buildClassificationPageUrl(classification);
        WebParams params = WebParams.create().setMenuEnabled(true);
        X5WebActivity.start(context, url, params);
      });
    } else {
      // Extra last item: the "all classifications" entry
      holder.titleView.setText(R.string.all_classifications);
      Drawable drawable = ColorResolver.getDrawable(R.drawable.ic_classify_all);
      CompoundDrawableHelper.setDrawable(holder.titleView, drawable);

      holder.titleView.setOnClickListener(view -> {
        // Raises an event with the classify tab id instead of opening a web page as real entries
        // do.
        MessageEventHelper.sendEvent(6, R.id.main_rb_tab_classify);
      });
    }
  }

  @NonNull
  @Override
  public ClassificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = ViewGroupExtensionsKt.inflate(parent, R.layout.item_classification);
    return new ClassificationViewHolder(view);
  }

  @Override
  public int getItemCount() {
    // One more than the list size, so the trailing entry always appears; an empty list still
    // yields a count of 1.
    return classifications.size() + 1;
  }

  public static class ClassificationPicListener implements RequestListener<Bitmap> {

    /**
     * Held weakly so a pending load does not keep the row's view alive; if the view is collected
     * first, the bitmap is simply not shown.
     */
    public final WeakReference<TextView> textViewRef;

    public ClassificationPicListener(ClassificationViewHolder holder) {
      this.textViewRef = new WeakReference<>(holder.titleView);
    }

    private void showBitmap(Bitmap bitmap) {
      // Glide may report from another thread, so the drawable is applied through the UI-thread
      // runner.
      BackgroundTasks.getInstance().runOnUiThread(() -> {
        TextView textView = textViewRef.get();
        if (textView == null) {
          return;
        }
        Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
        CompoundDrawableHelper.setDrawable(textView, drawable);
      });
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
      showBitmap(resource);
      // Returning false tells Glide the listener did not consume the result, so normal delivery to
      // the target still happens.
      return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
      // A failed load changes nothing on the title; false leaves Glide's default failure handling
      // in place.
      return false;
    }
  }

  public static class ClassificationViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public ClassificationViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.item_classification_title);
    }
  }
}
