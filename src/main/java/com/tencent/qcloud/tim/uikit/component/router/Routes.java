/*
 * Registry of navigation targets, each pairing a display title, an ARouter path and a
 * RouteConstants type; entries built with the two-argument constructor get TYPE_NONE.
 */
package com.tencent.qcloud.tim.uikit.component.router;

/**
 * 路由路径规范:
 * 1、所有的路径前缀为服务名
 * 2、第二段表示模块/分组
 */
public enum Routes {

    /**
     * APP TAB
     * 首页
     */
    MAIN("main", "/app/main"),
    /**
     * 登录
     */
    LOGIN("login", "/app/login"),
    /**
     * 聊天
     */
    CHAT("chat", "/app/chat"),
    /**
     * 二维码
     */
    QR_CODE("qr_code", "/app/qrcode"),
    /**
     * 搜索
     */
    SEARCH("search", "/app/search"),

    /**
     * 通信录
     */
    CONTACTS("contacts", "/app/fragment/contacts", RouteConstants.TYPE_PERSON),

    /**
     * 用户协议
     */
    USER_AGREEMENTS("user_agreements", "/app/fragment/agreements", RouteConstants.TYPE_PERSON),

    /**
     * This lone semicolon ends the constant list, so new entries go above it, each followed by a
     * comma.
     */
    ;

    public final String title;
    public final String path;
    public final int    type;

    Routes(String title, String path) {
        this(title, path, RouteConstants.TYPE_NONE);
    }

    Routes(String title, String path, int type) {
        this.title = title;
        this.path = path;
        this.type = type;
    }
}
