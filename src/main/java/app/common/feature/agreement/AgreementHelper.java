/*
 * Turns a tip text into styled text in which the user-agreement and privacy-policy phrases are
 * tappable links, and opens the agreement container page when one is tapped. buildAgreementText
 * marks each phrase through setClickableSpan. A tap passes the matching URL from ConfigInfo to
 * openAgreementPage, which hands a title and an optional URL to openContainerPage and the
 * USER_AGREEMENTS route.
 */
package app.common.feature.agreement;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.tencent.qcloud.tim.uikit.base.ContainerActivity;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.router.Routes;
import com.tencent.qcloud.tim.uikit.utils.ThemeManager;
import com.midaza.okayle.R;

import app.common.IntentExtras;

public class AgreementHelper {

    public static void openAgreementPage(Context context, int title, String url) {
        openContainerPage(context, title,  url);
    }

    /**
     * Both phrases must occur in tips: if one is absent, indexOf gives -1 and setSpan rejects the
     * negative start. configInfo may be null, and then the page opens with no URL.
     */
    public static SpannableStringBuilder buildAgreementText(@NonNull Context context, @NonNull CharSequence tips, @Nullable ConfigInfo configInfo) {
        String userAgreement = context.getString(R.string.user_agreement);
        String privacyPolicy = context.getString(R.string.privacy_policy);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);

        setClickableSpan(spannableStringBuilder, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The configInfo fields are read at tap time, not when the text is built.
                String userProtocol = configInfo != null ? configInfo.protocol : null;
                openAgreementPage(context, R.string.title_user_agreement, userProtocol);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Drops the default link underline and colors the phrase with the theme's primary
                // color, which is read again on each draw.
                ds.setUnderlineText(false);
                int primaryColor = ThemeManager.getPrimaryColor();
                ds.setColor(primaryColor);
            }
        });

        setClickableSpan(spannableStringBuilder, privacyPolicy, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String privacy = configInfo != null ? configInfo.privacy : null;
                openAgreementPage(context, R.string.title_privacy_policy, privacy);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                int primaryColor = ThemeManager.getPrimaryColor();
                ds.setColor(primaryColor);
            }
        });

        return spannableStringBuilder;
    }

    public static void setClickableSpan(SpannableStringBuilder builder, String span, ClickableSpan clickable) {
        String tips = builder.toString();
        // Only the first match is linked: for tips "x A A" and span "A", indexOf gives 2 and only
        // characters 2 to 3 are marked.
        int index = tips.indexOf(span);
        builder.setSpan(clickable, index, index + span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void openContainerPage(@NonNull Context context, @StringRes int title, @Nullable String uri) {
        Bundle bundle = new Bundle();
        bundle.putString(IntentExtras.EXTRA_TITLE, context.getString(title));
        // A null or empty URL leaves EXTRA_EXTRA out of the bundle, while the title is always put.
        if (!TextUtils.isEmpty(uri)) {
            bundle.putString(IntentExtras.EXTRA_EXTRA, uri);
        }

        ContainerActivity.start(context, Routes.USER_AGREEMENTS.path,bundle);
    }
}
