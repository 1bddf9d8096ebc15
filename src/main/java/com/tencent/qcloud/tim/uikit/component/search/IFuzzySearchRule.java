/*
 * A strategy that decides whether a keyword matches an item's keys.
 */
package com.tencent.qcloud.tim.uikit.component.search;

public interface IFuzzySearchRule {

    /**
     * 是否接受模糊搜索的key
     */
    boolean accept(CharSequence keyword, String sourceKey, String... fuzzyKey);
}
