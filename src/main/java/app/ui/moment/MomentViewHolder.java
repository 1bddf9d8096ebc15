/*
 * Binds one feed record to a list row: author, time, place, text, like and comment counts, and
 * pictures. bind() picks one of three picture layouts from the image count. It keeps the row's
 * grid layout manager and adapter across rebinds. For a single picture, AspectRatioImageListener
 * resizes the view once the image has loaded, so the final size follows the image's own width and
 * height.
 */
package app.ui.moment;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midaza.okayle.R;
import com.midaza.okayle.bean.Dynamic;
import com.midaza.okayle.components.base.BaseActivity;
import com.midaza.okayle.components.base.BaseViewHolder;
import com.midaza.okayle.ui.modules.discovery.DynamicPicAdapter;
import com.midaza.okayle.ui.widget.GridSpaceItemDecoration;

import app.insets.ColorResolver;
import app.insets.CompoundDrawableHelper;
import app.insets.ViewGroupExtensionsKt;
import app.image.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

public class MomentViewHolder extends BaseViewHolder {

    public final BaseActivity activity;
    public final SimpleDraweeView avatar;
    public final TextView nickname;
    public final TextView releaseTime;
    public final TextView location;
    public final TextView content;
    public final LinearLayout picLayout;
    public final RecyclerView picRecycler;
    public final SimpleDraweeView singlePic;
    public final CheckBox likeBox;
    public final TextView commentCount;
    public final LinearLayout commentLayout;

    public DynamicPicAdapter picAdapter;

    /**
     * Views are looked up once here so that bind() can run many times as the row is recycled.
     */
    public MomentViewHolder(BaseActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        avatar = getView(R.id.moment_sdv_avatar);
        nickname = getTextView(R.id.moment_tv_nickname);
        releaseTime = getTextView(R.id.moment_tv_release_time);
        location = getTextView(R.id.moment_tv_location);
        content = getTextView(R.id.moment_tv_content);
        picLayout = getView(R.id.moment_pic_layout);

        picRecycler = getView(R.id.recyc_image_view);
        singlePic = getView(R.id.moment_single_pic);

        likeBox = getView(R.id.moment_cb_like);
        commentCount = getTextView(R.id.moment_tv_comment);
        commentLayout = getView(R.id.moment_ll_comment);

        nickname.getPaint().setFakeBoldText(true);
    }

    public void bind(Dynamic dynamic) {
        ImageLoader.loadHeadImage(itemView.getContext(), dynamic.getPic(), avatar);
        nickname.setText(dynamic.getNickname());
        // The time is placed into the release_time format string, not shown raw.
        releaseTime.setText(activity.getString(R.string.release_time, dynamic.getReleaseTime()));
        location.setText(dynamic.getCity());
        CompoundDrawableHelper.setText(content, dynamic.getMessage());
        // The like box shows the count as its label and the liked state as its check mark.
        likeBox.setText(String.valueOf(dynamic.getLikes()));
        likeBox.setChecked(dynamic.isLiked());
        commentCount.setText(String.valueOf(dynamic.getComments()));

        List<String> urls = dynamic.getImageList();
        // Null and empty image lists both hide the whole picture area.
        if (urls == null || urls.isEmpty()) {
            picLayout.setVisibility(View.GONE);
        } else if (urls.size() == 1) {
            picLayout.setVisibility(View.VISIBLE);
            singlePic.setVisibility(View.VISIBLE);
            picRecycler.setVisibility(View.GONE);

            String url = urls.get(0);
            AspectRatioImageListener imageListener = new AspectRatioImageListener(singlePic);
            com.facebook.drawee.controller.AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setControllerListener(imageListener).setUri(url).build();
            singlePic.setController(build);
        } else {
            picLayout.setVisibility(View.VISIBLE);
            singlePic.setVisibility(View.GONE);
            picRecycler.setVisibility(View.VISIBLE);

            Context context = itemView.getContext();
            // Two images give a two-column grid, and three or more give three columns; for
            // example, five images fill rows of 3 and 2.
            int count = urls.size() > 2 ? 3 : 2;
            // An existing grid manager only has its span count changed, so a recycled row keeps
            // its manager.
            if (picRecycler.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) picRecycler.getLayoutManager()).setSpanCount(count);
            } else {
                picRecycler.setLayoutManager(new GridLayoutManager(context, count));
            }
            // Spacing is 5dp, and the decoration uses the same column count as the grid.
            GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(count, ColorResolver.dpToPx(5));
            ViewGroupExtensionsKt.setItemDecoration(picRecycler, decoration);
            // The adapter is created on the first multi-image bind; later binds only hand it the
            // new record.
            if (picAdapter == null) {
                picAdapter = new DynamicPicAdapter(context, dynamic);
                picRecycler.setAdapter(picAdapter);
            } else {
                picAdapter.setDynamic(dynamic);
            }
        }
    }

    /**
     * Sets the picture view to 200dp on its longer side and scales the other side by the image's
     * aspect ratio.
     */
    public static class AspectRatioImageListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {
        public final SimpleDraweeView draweeView;

        public AspectRatioImageListener(SimpleDraweeView imageView) {
            this.draweeView = imageView;
        }

        /**
         * A failed load leaves the view's size as it was.
         */
        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo drawable) {
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo drawable, @Nullable Animatable animatable) {
            // Without image info there is nothing to measure, so the size is left unchanged.
            if (drawable == null) {
                return;
            }
            com.facebook.imagepipeline.image.QualityInfo quality = drawable.getQualityInfo();
            float width = drawable.getWidth();
            float height = drawable.getHeight();
            // Width over height; for example, 800 by 400 gives 2.0.
            float aspectRatio = width * 1f / height;

            com.facebook.common.logging.FLog.d("Final image received! Size %d x %d", "Quality level %d, good enough: %s, full quality: %s",
                    drawable.getWidth(), drawable.getHeight(), quality.getQuality(), quality.isOfGoodEnoughQuality(), quality.isOfFullQuality());

            ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            // Landscape case: with ratio 2.0 and 200dp at 600px, height is 600 / 2.0 + 0.5 =
            // 300.5, which the cast makes 300; adding 0.5 before the cast rounds to the nearest
            // pixel.
            if (drawable.getWidth() > drawable.getHeight()) {
                layoutParams.width = ColorResolver.dpToPx(200);
                layoutParams.height = (int) (layoutParams.width / aspectRatio + 0.5f);
            } else {
                // Square and portrait images fix the height instead; for example, ratio 0.5 with a
                // 600px height gives a width of 300.
                layoutParams.height = ColorResolver.dpToPx(200);
                layoutParams.width = (int) (layoutParams.height * aspectRatio + 0.5f);
            }
            // The view also gets the ratio, which matches the width and height just set.
            draweeView.setAspectRatio(aspectRatio);
        }
    }
}
