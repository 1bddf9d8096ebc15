/*
 * Matches a keyword against an item's keys without regard to case. It tries the source key first,
 * then each non-empty fuzzy key, and then an abbreviation made from the first character of every
 * non-empty fuzzy key.
 */
package com.tencent.qcloud.tim.uikit.component.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnoza.rxhttp.utils.StringUtil;

public class DefaultSearchRule implements IFuzzySearchRule {
    @Override
    public boolean accept(@NonNull CharSequence keyword, @Nullable String sourceKey, @Nullable String... fuzzyKey) {
        if (sourceKey != null && StringUtil.containsIgnoreCase(sourceKey, keyword)) {
            return true;
        }
        if (fuzzyKey != null && fuzzyKey.length > 0) {
            // This is created lazily, so it stays null when every fuzzy key is empty and the
            // abbreviation check then returns false.
            StringBuilder pinyinSpell = null;
            for (String key : fuzzyKey) {
                // Empty keys are skipped because substring(0, 1) would throw on them.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (StringUtil.containsIgnoreCase(key, keyword)) {
                    return true;
                }
                //能否匹配缩写
                if (pinyinSpell == null) {
                    // For example, fuzzy keys {"zhang", "san"} build "zs", so the keyword "zs"
                    // matches even though neither key contains it.
                    pinyinSpell = new StringBuilder(key.substring(0, 1));
                } else {
                    pinyinSpell.append(key.substring(0, 1));
                }
            }
            //缩写匹配包含
            return pinyinSpell != null && StringUtil.containsIgnoreCase(pinyinSpell, keyword);
        }
        return false;
    }
}
