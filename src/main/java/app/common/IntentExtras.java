/*
 * Shared constants for moving data between screens: string keys for values put into bundles or
 * intents (AgreementHelper uses EXTRA_TITLE and EXTRA_EXTRA this way), plus integer request,
 * result and event codes.
 */
package app.common;

public class IntentExtras {
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_EXTRA = "extra_extra";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TYPE_INT = "extra_type_int";
    public static final String EXTRA_FLAG = "extra_flag";

    /**
     * These are plain string values rather than bundle keys, so compare them with equals.
     */
    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    public static final String EXTRA_CODED_CONTENT = "extra_coded_content";
    public static final String EXTRA_CODED_BITMAP = "extra_coded_bitmap";
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    public static final String EXTRA_CODED_TYPE = "extra_coded_type";

    /**
     * Request codes run from 0x101 to 0x103, a range apart from the result codes below, so no
     * request code equals a result code.
     */
    public static final int REQUEST_CODE_FIRST = 0x101;
    public static final int REQUEST_CODE_SECOND = 0x102;
    public static final int REQUEST_CODE_THIRD = 0x103;

    /**
     * Result codes are 0x200 and then 0x202 to 0x205; no constant takes 0x201.
     */
    public static final int RESULT_CODE_FIRST = 0x200;
    public static final int RESULT_CODE_SECOND = 0x202;
    public static final int RESULT_CODE_THIRD = 0x203;
    public static final int RESULT_CODE_FOURTH = 0x204;
    public static final int RESULT_CODE_FIFTH = 0x205;

    /**
     * Event codes are three consecutive values from 0x251, then 0x301.
     */
    public static final int EVENT_CODE_FIRST = 0x251;
    public static final int EVENT_CODE_SECOND = 0x252;
    public static final int EVENT_CODE_THIRD = 0x253;
    public static final int EVENT_CODE_FOURTH = 0x301;
}
