/*
 * Shared constants for this package: string keys for values passed between pages, reserved account
 * ids, and integer request and result codes. Nothing here holds state or behaviour.
 */
package com.tencent.qcloud.tim.uikit.modules;

public class TIMConstants {
    //包内页面参数
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * Each key is the literal string used to store and read a value, so sender and receiver must
     * use the same constant.
     */
    public static final String EXTRA_TX_CODE = "extra_tx_code";
    public static final String EXTRA_GROUP_TX_CODE = "extra_group_tx_code";
    public static final String EXTRA_GROUP_INFO = "extra_group_info";
    public static final String EXTRA_CHAT_INFO = "extra_chat_info";
    public static final String EXTRA_MEMBER_COUNT = "extra_member_count";
    public static final String EXTRA_MEMBER_ROLE = "extra_member_role";
    public static final String EXTRA_QUERY_TYPE = "extra_query_type";
    public static final String EXTRA_SELF_MESSAGE = "self_message";
    public static final String EXTRA_QR_CODE = "extra_qr_code";

    //包内其他参数
    public static final String ACCOUNT_MSG_HELPER = "001";
    /**
     * Account ids are kept as strings, so the leading zeros stay part of the id.
     */
    public static final String ACCOUNT_OFFICIAL = "002";
    public static final String ACCOUNT_ADMIN = "administrator";
    public static final String EXTRA_CAMERA_IMAGE_PATH = "camera_image_path";
    public static final String EXTRA_CAMERA_VIDEO_PATH = "camera_video_path";
    public static final String EXTRA_CAMERA_TYPE = "camera_type";
    public static final String EXTRA_IMAGE_PATH = "image_data";
    public static final String EXTRA_IMAGE_WIDTH = "image_width";
    public static final String EXTRA_IMAGE_HEIGHT = "image_height";
    public static final String EXTRA_VIDEO_TIME = "video_time";
    public static final String EXTRA_DATA = "extra_data";

    //包内请求码
    public static final int REQUEST_CODE_GROUP_MANAGE = 0x20;
    public static final int REQUEST_CODE_SELECT_MEMBER = 0x21;
    /**
     * In decimal this is 593, while the two codes above are 32 and 33.
     */
    public static final int REQUEST_CODE_GROUP_ICON = 0x251;

    //包内结果码
    public static final int RESULT_CODE_TRANSFERRED = 0x02;
}
