package com.tencent.qcloud.tim.uikit.component.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import com.zhihu.matisse.MimeType;

/**
 * 本地媒体工具类.
 */
public class LocalMediaUtil {

    public static final String HTTP_SCHEME = "http";

    public static final String HTTPS_SCHEME = "https";

    /**
     * 支持本地资源.
     */
    public static final String LOCAL_RESOURCE_SCHEME = "res";

    public static final String LOCAL_ASSET_SCHEME = "asset";

    public static final String DATA_SCHEME = "data";

    /**
     * Limit in seconds. fromUri compares it against the cursor duration scaled by 1000.
     */
    public static final int MAX_VIDEO_LENGTH = 15;

    public static final Uri LOCAL_CONTACT_IMAGE_URI = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo");

    @Nullable
    public static String getSchemeOrNull(@Nullable Uri uri) {
        // A null Uri yields null, so every isXxxUri check below returns false for null.
        return (uri == null) ? null : uri.getScheme();
    }

    /**
     * Checks if the {@link Uri} is a local content URI.
     */
    public static boolean isLocalContentUri(@Nullable Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(getSchemeOrNull(uri));
    }

    /**
     * Checks if the {@link Uri} is a qualified resource identifier.
     */
    public static boolean isQualifiedResourceUri(@Nullable Uri uri) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(getSchemeOrNull(uri));
    }

    /**
     * Checks if the {@link Uri} is a local resource identifier.
     */
    public static boolean isLocalResourceUri(@Nullable Uri uri) {
        return LOCAL_RESOURCE_SCHEME.equals(getSchemeOrNull(uri));
    }

    /**
     * Checks if the {@link Uri} is a local asset identifier.
     */
    public static boolean isLocalAssetUri(@Nullable Uri uri) {
        return LOCAL_ASSET_SCHEME.equals(getSchemeOrNull(uri));
    }

    /**
     * Checks if the {@link Uri} is a data URI.
     */
    public static boolean isDataUri(@Nullable Uri uri) {
        return DATA_SCHEME.equals(getSchemeOrNull(uri));
    }

    public static boolean isLocalFileUri(@Nullable Uri uri) {
        return ContentResolver.SCHEME_FILE.equals(getSchemeOrNull(uri));
    }

    /**
     * Returns null when the video is too long or the query throws. When the provider gives no
     * cursor, only the MIME type and, for file Uris, the path are filled in.
     */
    public static LocalMedia fromUri(ContentResolver contentResolver, Uri uri) {
        LocalMedia media = new LocalMedia();
        String mimeType = contentResolver.getType(uri);
        media.setMimeType(mimeType);
        // try-with-resources closes the cursor on every return path.
        try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
            if (cursor == null) {
                if (isLocalFileUri(uri)) {
                    media.setPath(uri.getPath());
                }
                return media;
            }
            if (cursor.moveToNext()) {
                // Duration is read and checked only when MimeType.isVideo accepts the MIME type. For example,
                // 15000 passes and 15001 is rejected with a toast.
                if (MimeType.isVideo(mimeType)) {
                    // A provider without a duration column gives 0, which passes.
                    int durationIndex = cursor.getColumnIndex("duration");
                    long duration = durationIndex == -1 ? 0 : cursor.getLong(durationIndex);
                    if (duration > MAX_VIDEO_LENGTH * 1000) {
                        ToastUtil.toastShortMessage("单个视频时长不得超过" + MAX_VIDEO_LENGTH + "秒");
                        return null;
                    }
                    media.setDuration(duration);
                }
                if (isLocalContentUri(uri)) {
                    // For content Uris the path comes from the DATA column, left unset if the
                    // provider lacks it. File Uris use their own path.
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index != -1) {
                        media.setPath(cursor.getString(index));
                    }
                } else if (isLocalFileUri(uri)) {
                    media.setPath(uri.getPath());
                }
                int orientationIndex = cursor.getColumnIndex("width");
                int imageIndex = cursor.getColumnIndex("height");
                if (orientationIndex != -1) {
                    media.setWidth(cursor.getInt(orientationIndex));
                }
                if (imageIndex != -1) {
                    media.setHeight(cursor.getInt(imageIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return media;
    }
}
