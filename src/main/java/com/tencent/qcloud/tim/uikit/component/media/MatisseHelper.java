package com.tencent.qcloud.tim.uikit.component.media;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import app.image.GlideImageEngine;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Opens the picture picker for a result and reads the picked file back.
 */
public final class MatisseHelper {

    private MatisseHelper() {
    }

    public static void selectImage(Activity activity, int maxSelectable, int requestCode) {
        selectImage(activity, maxSelectable, requestCode, true);
    }

    /**
     * withGif false leaves animated GIFs out of the choice.
     */
    public static void selectImage(Activity activity, int maxSelectable, int requestCode, boolean withGif) {
        Set<MimeType> types = MimeType.ofImage();
        if (!withGif) {
            types = EnumSet.copyOf(types);
            types.remove(MimeType.GIF);
        }
        Matisse.from(activity)
                .choose(types)
                .maxSelectable(maxSelectable)
                .imageEngine(new GlideImageEngine())
                .forResult(requestCode);
    }

    /**
     * The file path of the first picked picture, or null when none came back.
     */
    @Nullable
    public static String obtainSelectedPath(Intent data) {
        List<String> paths = Matisse.obtainPathResult(data);
        return paths == null || paths.isEmpty() ? null : paths.get(0);
    }
}
