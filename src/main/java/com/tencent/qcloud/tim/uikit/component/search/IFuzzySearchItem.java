/*
 * Supplies an exact key and alternative keys for search rules to match against.
 */
package com.tencent.qcloud.tim.uikit.component.search;

public interface IFuzzySearchItem {

    /**
     * 源key
     */
    String getSourceKey();

    /**
     * 模糊匹配key
     */
    String[] getFuzzyKey();
}
