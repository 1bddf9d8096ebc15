/*
 * Wraps the Fresco image pipeline to show images in SimpleDraweeView and ImageView, read the
 * memory and disk caches, fetch or prefetch images, and build URIs and rounded drawables. Each
 * display overload builds a request and a controller that reuses the view's old controller; the
 * String and File forms turn their input into a Uri and hand it on. displayWithImageView tries
 * obtainCachedImage first, which calls isInCache, then obtainCachedBitmap, then decodes the disk
 * file found by obtainCachedFile; fetchImage runs only after a miss. The pipeline methods rely on
 * Fresco having been initialized. The class keeps no state besides the TAG constant.
 */
package com.tencent.qcloud.tim.uikit.component.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.RoundedBitmapDrawable;
import com.facebook.drawee.drawable.RoundedColorDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * this class is the encapsulation of fresco.
 */
public class FrescoUtil {

    /**
     * Tag passed to every Log.e call in this class.
     */
    public static final String TAG = "FrescoUtil";

    /**
     * ResizeOptions downsamples the decode toward width by height, and controllerListener receives
     * the load events; passing the view's current controller to setOldController lets the builder
     * reuse it instead of allocating a new one.
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull String url, int width, int height, ControllerListener<ImageInfo> controllerListener) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new ResizeOptions(width, height)).build();
        final PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(sdv.getController()).setImageRequest(request).setControllerListener(controllerListener).build();
        sdv.setController(controller);
    }

    /**
     * 通过Uri显示
     *
     * @param sdv
     * @param url
     * @param width
     * @param height
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull Uri url, int width, int height) {
        // Same as the listener overload but with no listener; for example 200 by 200 for a small
        // slot keeps a large source from being decoded at full size.
        final ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(url)
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build();
        final PipelineDraweeController controller =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(sdv.getController()).setImageRequest(request).build();
        sdv.setController(controller);
    }

    /**
     * Parses the string exactly as given, so the caller must supply the scheme, for example
     * through genFileUriString for plain paths.
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull String url, int width, int height) {
        display(sdv, Uri.parse(url), width, height);
    }

    /**
     * @param sdv
     * @param url
     */
    public static void display(@NonNull SimpleDraweeView sdv, @Nullable String url) {
        // Unlike the other overloads this sets the URI directly with no ResizeOptions and turns on
        // autoplay, so animated images start once loaded; url may be null per its annotation.
        final PipelineDraweeController controller =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(sdv.getController())
                        .setUri(url)
                        .setAutoPlayAnimations(true)
                        .build();
        sdv.setController(controller);
    }

    /**
     * cacheSmallFirst stores the download in Fresco's small-image disk cache instead of the main
     * one; obtainCachedFile checks both, so either choice can be found later.
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull Uri uri, boolean cacheSmallFirst) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setCacheChoice(cacheSmallFirst ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT).build();
        final PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(sdv.getController()).setImageRequest(request).build();
        sdv.setController(controller);
    }

    /**
     * String form of the cache-choice overload, parsed without adding a scheme.
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull String string, boolean cacheSmallFirst) {
        display(sdv, Uri.parse(string), cacheSmallFirst);
    }

    /**
     * display image with file
     *
     * @param sdv
     * @param path
     */
    public static void display(@NonNull SimpleDraweeView sdv, @NonNull File path) {
        // A missing file is only logged, and the view keeps whatever it showed before.
        if (!path.exists()) {
            Log.e(TAG, "display: error, file not exists");
            return;
        }
        sdv.setImageURI(getFileUri(path.getAbsolutePath()));
    }

    /**
     * display image with ImageView
     *
     * @param iv
     * @param uri
     */
    public static void displayWithImageView(ImageView iv, @NonNull Uri uri) {
        // A usable cached bitmap is set at once, skipping any network or decode work.
        final Bitmap bitmap = FrescoUtil.obtainCachedImage(uri);
        if (bitmap != null && !bitmap.isRecycled()) {
            iv.setImageBitmap(bitmap);
            return;
        }
        // On a miss the image is decoded by the pipeline and delivered through the default
        // UI-thread executor, so the callback may set the bitmap directly.
        FrescoUtil.fetchImage(uri, new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmapNew) {
                // A null or recycled result is ignored, leaving the view unchanged.
                if (bitmapNew != null && !bitmapNew.isRecycled()) {
                    iv.setImageBitmap(bitmapNew);
                }
            }

            @Override
            public void onFailureImpl(@NonNull DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Failures are only logged; the view is not cleared or given an error image.
                Log.e(TAG, "onFailureImpl: ", dataSource.getFailureCause());
            }
        });
    }

    /**
     * 获取文件的Uri
     *
     * @param path 文件的绝对路径
     * @return Uri
     */
    @Nullable
    public static Uri getFileUri(@Nullable String path) {
        // Null or empty paths give null from genFileUriString and therefore a null Uri.
        String _path = FrescoUtil.genFileUriString(path);
        if (!TextUtils.isEmpty(_path)) {
            return Uri.parse(_path);
        }
        return null;
    }

    /**
     * 检查ImageUri是否存在于缓存中
     *
     * @param uri netUri or file uri
     * @return true or false
     */
    public static boolean isInCache(@NonNull Uri uri) {
        // Checks the decoded-bitmap memory cache first and then the disk cache synchronously, so
        // this call, and obtainCachedImage through it, can block on disk I/O.
        final ImagePipeline pipeline = Fresco.getImagePipeline();
        return pipeline.isInBitmapMemoryCache(uri) || pipeline.isInDiskCacheSync(uri);
    }

    /**
     * 获取缓存图片
     * null if don't exist.
     *
     * @param uri uri
     * @return bitmap or null
     */
    @Nullable
    public static Bitmap obtainCachedImage(@NonNull Uri uri) {
        // Returns early when neither cache holds the image, so no request is built.
        if (!FrescoUtil.isInCache(uri)) {
            return null;
        }
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        Bitmap bitmap = FrescoUtil.obtainCachedBitmap(request);
        // A memory miss or a recycled copy falls back to the encoded file on disk, which must
        // exist and be non-empty before FileUtil decodes it.
        if (bitmap == null || bitmap.isRecycled()) {
            File itemFile = FrescoUtil.obtainCachedFile(request);
            if (itemFile != null && FileUtil.fileIsExists(itemFile.getAbsolutePath()) && itemFile.length() > 0) {
                bitmap = FileUtil.loadBitmapFromStorage(itemFile);
            }
        }
        return bitmap;
    }

    /**
     * 获取图片的缓存的Bitmap
     *
     * @return bitmap or null
     */
    @Nullable
    public static Bitmap obtainCachedBitmap(@NonNull ImageRequest imageUri) {
        final ImagePipeline pipeline = Fresco.getImagePipeline();
        // Uses the decoded-bitmap cache key; obtainCachedFile uses the encoded key instead, since
        // the memory and disk caches are keyed separately.
        final CacheKey key = pipeline.getCacheKeyFactory().getBitmapCacheKey(imageUri, null);
        CloseableReference<CloseableImage> ref = null;
        try {
            // The reference from get belongs to this method and is closed in the finally block on
            // every path.
            ref = pipeline.getBitmapMemoryCache().get(key);
            // Images that are not a CloseableBitmap, such as animated ones, fail this check and
            // yield null.
            if ((ref != null) && (ref.get() instanceof com.facebook.imagepipeline.image.CloseableBitmap)) {
                final com.facebook.imagepipeline.image.CloseableBitmap bitmap = (com.facebook.imagepipeline.image.CloseableBitmap) ref.get();
                final Bitmap underlying = bitmap.getUnderlyingBitmap();
                // Returns an immutable copy, so the caller's bitmap stays valid after the cache
                // reference is closed; a null config falls back to ARGB_8888.
                return underlying.copy(underlying.getConfig() != null ? underlying.getConfig() : Bitmap.Config.ARGB_8888, false);
            }
        } catch (Exception e) {
            // Any exception is logged with the source URI and the method returns null.
            Log.e(TAG, "obtainCachedBitmap: " + imageUri.getSourceUri(), e);
        } finally {
            CloseableReference.closeSafely(ref);
        }
        return null;
    }

    ////////////////////////////////////////获取缓存////////////////////////////////////////////

    /**
     * obtain cached file
     * can return a File, but actually is a FileBinaryResource or None.
     *
     * @param imageUri image uri;
     * @return File or null
     */
    @Nullable
    public static File obtainCachedFile(@NonNull ImageRequest imageUri) {
        final ImagePipeline pipeline = Fresco.getImagePipeline();
        // Encoded cache key, matching how the disk caches store the undecoded bytes.
        final CacheKey key = pipeline.getCacheKeyFactory().getEncodedCacheKey(imageUri, null);
        final ImagePipelineFactory instance = ImagePipelineFactory.getInstance();

        BinaryResource randomAccessResource = null;
        // The main disk cache is checked first, then the small-image cache used when
        // cacheSmallFirst was set.
        if (instance.getMainFileCache().hasKey(key)) {
            randomAccessResource = instance.getMainFileCache().getResource(key);
        } else if (instance.getSmallImageFileCache().hasKey(key)) {
            randomAccessResource = instance.getSmallImageFileCache().getResource(key);
        }
        // The resource is cast to FileBinaryResource to reach its backing File; null when neither
        // cache holds the key.
        return (randomAccessResource != null) ? ((FileBinaryResource) randomAccessResource).getFile() : null;
    }

    /**
     * fetch image with default executor
     *
     * @param uri
     * @param dataSubscriber
     */
    public static void fetchImage(@NonNull Uri uri, @NonNull DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber) {
        // UiThreadImmediateExecutorService delivers callbacks on the main thread, so subscribers
        // can touch views.
        fetchImage(uri, dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * fetch decoded image
     *
     * @param uri
     * @param dataSubscriber
     * @param executor
     */
    public static void fetchImage(@NonNull Uri uri, @NonNull DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber, @NonNull Executor executor) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // The fetch starts at once and results reach only the subscriber; the DataSource is not
        // returned to the caller.
        final DataSource<CloseableReference<CloseableImage>> ds = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        ds.subscribe(dataSubscriber, executor);
    }

    ////////////////////////////////////////预拉取////////////////////////////////////////////

    /**
     * prefetch image
     * in default executor
     *
     * @param uri
     * @param dataSubscriber
     */
    public static void prefetchImage(@NonNull Uri uri, @NonNull DataSubscriber<Void> dataSubscriber) {
        // CallerThreadExecutor runs callbacks on whichever thread delivers the result rather than
        // the main thread, so this subscriber should not touch views directly.
        prefetchImage(uri, dataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    /**
     * prefetch image
     *
     * @param uri
     * @param dataSubscriber
     * @param executor
     */
    public static void prefetchImage(@NonNull Uri uri, @NonNull DataSubscriber<Void> dataSubscriber, @NonNull Executor executor) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // Only downloads into the disk cache without decoding, hence the Void result; a later
        // display or fetch then reads from disk.
        final DataSource<Void> ds = Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        ds.subscribe(dataSubscriber, executor);
    }

    public static Uri getUriFromDrawableRes(@NonNull Context context, @DrawableRes int id) {
        Resources resources = context.getResources();
        return new Uri.Builder()
                .scheme("android.resource")
                .authority(resources.getResourcePackageName(id))
                .path(resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id))
                .build();
    }

    /**
     * 拉取图片
     * null if download failed
     *
     * @param uri uri
     * @return bitmap Or null
     */
    @Nullable
    public static Bitmap syncFetchImage(@NonNull Uri uri) {
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);

        CloseableReference<CloseableImage> imageReference = null;
        try {
            // waitForFinalResult blocks the calling thread until the pipeline finishes, so call
            // this off the main thread.
            imageReference = DataSources.waitForFinalResult(dataSource);
            if (imageReference != null && imageReference.get() instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                com.facebook.imagepipeline.image.CloseableBitmap staticBitmap = (com.facebook.imagepipeline.image.CloseableBitmap) (imageReference.get());
                final Bitmap underlying = staticBitmap.getUnderlyingBitmap();
                // Copies the bitmap as obtainCachedBitmap does, so the result outlives the
                // reference closed below.
                return underlying.copy(underlying.getConfig() != null ? underlying.getConfig() : Bitmap.Config.ARGB_8888, false);
            }
        } catch (Throwable tr) {
            // Catching Throwable also covers interruption while waiting; every failure returns
            // null.
            Log.e(TAG, "syncFetchImage: " + uri, tr);
        } finally {
            // Both the image reference and the data source are released on every path, including
            // the successful return.
            CloseableReference.closeSafely(imageReference);
            dataSource.close();
        }
        return null;
    }

    public static void placeholder(@NonNull SimpleDraweeView sdv, @DrawableRes int drawableID) {
        // Reuses the view's hierarchy when present so its existing settings are kept, building a
        // default one only otherwise.
        final GenericDraweeHierarchy hierarchy =
                sdv.getHierarchy() != null
                        ? sdv.getHierarchy()
                        : GenericDraweeHierarchyBuilder.newInstance(sdv.getResources()).build();
        // ContextCompat.getDrawable resolves the resource against the view's context and theme.
        hierarchy.setPlaceholderImage(ContextCompat.getDrawable(sdv.getContext(), drawableID));
        sdv.setHierarchy(hierarchy);
    }

    /**
     * obtain drawable res uri string
     * no check :)
     *
     * @param drawable drawable;
     * @return drawable uri
     */
    @NonNull
    public static String genDrawableUriString(@DrawableRes int drawable) {
        final Uri uri = UriUtil.getUriForResourceId(drawable);
        return (uri != null) ? uri.toString() : "res://drawable/" + drawable;
    }

    /**
     * 生成 file uri
     *
     * @param fp 文件绝对路径
     * @return file uri
     */
    @Nullable
    public static String genFileUriString(@Nullable String fp) {
        // Null or empty input returns null, which getFileUri turns into a null Uri.
        if (TextUtils.isEmpty(fp)) {
            return null;
        }

        if (fp.startsWith("file:///")) {
            return fp;
        }

        return "file://" + fp;
    }

    /**
     * 从默认图片初始化RoundedBitmapDrawable,显示圆角效果
     *
     * @param res      resource
     * @param bitmap   bitmap
     * @param rounding round params
     * @return RoundedDrawable
     */
    @NonNull
    public static RoundedBitmapDrawable genRoundedBitmapDrawable(@NonNull Resources res, @NonNull Bitmap bitmap, @NonNull RoundingParams rounding) {
        // Copies circle, border, padding and corner radii from the RoundingParams onto a drawable
        // for the given bitmap, giving a default image the same rounding as the hierarchy.
        final RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(res, bitmap);
        drawable.setCircle(rounding.getRoundAsCircle());
        drawable.setBorder(rounding.getBorderColor(), rounding.getBorderWidth());
        drawable.setPadding(rounding.getPadding());
        drawable.setRadii(rounding.getCornersRadii());
        return drawable;
    }

    /**
     * 从默认图片初始化RoundedColorDrawable,显示圆角效果
     *
     * @param rounding round params
     * @return RoundedDrawable
     */
    @NonNull
    public static RoundedColorDrawable genRoundedColorDrawable(@NonNull RoundingParams rounding) {
        // Applies the same rounding fields, filling the shape with the RoundingParams overlay
        // color.
        final RoundedColorDrawable drawable = new RoundedColorDrawable(rounding.getOverlayColor());
        drawable.setCircle(rounding.getRoundAsCircle());
        drawable.setBorder(rounding.getBorderColor(), rounding.getBorderWidth());
        drawable.setPadding(rounding.getPadding());
        drawable.setRadii(rounding.getCornersRadii());
        return drawable;
    }
}
