/*
 * Shared Intent extra keys, request codes and small int enums used to build navigation between
 * screens. The IntDef annotations let lint check arguments. The TYPE values also serve as the type
 * of each Routes entry, and RouteDistributor writes its extras under the EXTRA keys.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由参数键、请求码与类型定义
 */
public class RouteConstants {
    public static final String EXTRA_PATH     = "extra_path";
    public static final String EXTRA_TYPE     = "extra_type";
    public static final String EXTRA_PAGE     = "extra_page";
    public static final String EXTRA_FROM     = "extra_from";
    public static final String EXTRA_RESTART  = "extra_restart";

    /**
     * These codes come back in the launching Activity's onActivityResult, so they must differ from
     * any other request code that Activity uses.
     */
    public static final int REQUEST_CODE_LOGIN      = 256;
    public static final int REQUEST_CODE_SEARCH     = 336;
    public static final int TYPE_NONE               = 0;
    public static final int TYPE_PERSON             = 1;
    public static final int TYPE_GROUP              = 2;
    public static final int SEARCH_FROM_LOOKUP      = 0;
    public static final int SEARCH_FROM_CONTACTS    = 1;
    public static final int SEARCH_FROM_MEMBERS     = 2;
    public static final int SEARCH_CARD_FROM_CONTACTS = 3;
    public static final int SEARCH_FROM_CONVERSATIONS = 4;

    /**
     * With SOURCE retention the check exists only for lint and the compiler; at runtime these are
     * plain ints, and nothing rejects an out-of-range value.
     */
    @IntDef({
            TYPE_NONE,
            TYPE_PERSON,
            TYPE_GROUP,
    })
    @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Unlike Type, this annotation may not be placed on fields, only on parameters and methods.
     */
    @IntDef({
            SEARCH_FROM_LOOKUP,
            SEARCH_FROM_CONTACTS,
            SEARCH_FROM_MEMBERS,
            SEARCH_CARD_FROM_CONTACTS,
            SEARCH_FROM_CONVERSATIONS
    })
    @Target({ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchFrom {
    }

}
