/*
 * Resolves the server base address for the current environment and defines the relative endpoint
 * paths that callers append to it. ENV is shared mutable static state: it starts as the release
 * environment and is replaced whenever refreshENVApi copies the runtime's environment. Both URL
 * getters read it on every call, so their results follow the most recent refresh. When the active
 * environment supplies an empty base URL, the release environment falls back to BASE_URL and any
 * other falls back to BASE_URL_ALPHA. The shop entry URL is that same base plus the shop page
 * path, while the remaining constants are plain path fragments beginning with a slash.
 */
package com.dalnoza.rxhttp.api;

import androidx.annotation.NonNull;

import com.dalnoza.teldano.app.KRuntime;

import teldano.appmanager.Environment;

/**
 * define api urls here.
 */

public class ApiURL {
    /**
     * Fallback host for the release environment, used by both getters when ENV_RELEASE reports an
     * empty base URL; it has no trailing slash, which matters because every endpoint path begins
     * with one.
     */
    public static final String BASE_URL = "http://203.0.113.1";
    /**
     * Fallback for every non-release environment whose own base URL is empty; unlike the release
     * fallback it includes an explicit port, and it also has no trailing slash, so appended paths
     * join cleanly.
     */
    public static final String BASE_URL_ALPHA = "http://192.168.1.143:8080";
    /**
     * Defaults to release so the getters work before any refresh, and refreshENVApi overwrites it
     * from the runtime. Nothing caches a derived URL, so a new value takes effect on the next
     * getter call, but strings already built keep the old host.
     */
    public static Environment ENV = Environment.ENV_RELEASE;

    /**
     * Gets the result in two steps: it takes the environment's own base URL, and only if that is
     * the empty string does it choose a fallback by comparing ENV with ENV_RELEASE. For example,
     * release with "" gives BASE_URL, any other environment with "" gives BASE_URL_ALPHA, and any
     * non-empty value is returned exactly as the environment provides it.
     */
    @NonNull
    public static String getBaseURL() {
        // Read once into a local, so the emptiness test and the returned value come from a single
        // read of the environment's URL.
        final String baseUrl = ENV.getBaseUrl();
        // Only the empty string triggers a fallback; a non-empty value is returned unchanged, with
        // no trimming or slash normalising, so callers receive it exactly as the environment
        // defines it.
        if (baseUrl.isEmpty()) {
            // Identity comparison against the ENV_RELEASE constant: every other environment gets
            // the alpha address, so a new environment added without its own base URL is sent to
            // BASE_URL_ALPHA.
            return ENV == Environment.ENV_RELEASE ? BASE_URL : BASE_URL_ALPHA;
        } else return baseUrl;
    }

    /**
     * Copies the runtime's current environment into ENV; call it after the runtime environment
     * changes, since the getters never consult KRuntime themselves.
     */
    public static void refreshENVApi() {
        final Environment env = KRuntime.getEnv();
        // The value is stored as given, with no comparison to the previous one; both getters pick
        // it up on their next call.
        ENV = env;
    }

    /**
     * Applies the same empty-string fallback as getBaseURL and then appends APP_shop_H5. For a
     * base B the result is B + "/shop/index.html#", so an empty release base yields BASE_URL
     * followed by that path.
     */
    @NonNull
    public static String getBaseShopURL() {
        String baseUrl = ENV.getBaseUrl();
        // The nested ternary reads as follows: if the URL is empty, release gives BASE_URL and
        // anything else gives BASE_URL_ALPHA; if it is not empty, the environment's URL is fetched
        // from ENV a second time.
        baseUrl = baseUrl.isEmpty() ? ENV == Environment.ENV_RELEASE ? BASE_URL : BASE_URL_ALPHA : ENV.getBaseUrl();
        // APP_shop_H5 ends in '#', so text appended to this result becomes the URL fragment rather
        // than a server path; appending APP_shop_H5_orders, for example, gives B +
        // "/shop/index.html#/pages/my/dingdan/dingdan".
        return baseUrl + APP_shop_H5;
    }

    //app版本
    public static final String APP_appversion = "/appversion/list";
    //app服务条款
    public static final String APP_service = "/apppeizhi/info";
    //第三方开关
    public static final String APP_switch = "/apppeizhi/kefuzongkongzhizhuangtai";
    //单独禁言 1 是, 0否
    public static final String APP_group_mute_member = "/appqun/onlyjinyan";
    //获取用户信息
    public static final String APP_user_info = "/appuser/info";
    //发送第三方登录验证码
    public static final String APP_Login_send_SMS = "/applogin/scsendLoginSMS";
    //发送第一次登陆验证码
    public static final String APP_First_Login_SMS = "/applogin/sendLoginSMS";
    //用户登陆
    public static final String APP_Login = "/applogin/login";
    //第三方登录
    public static final String APP_Login_SMS = "/applogin/scloginYzm";
    //首次登陆短信验证码
    public static final String APP_First_Login_verify = "/applogin/loginYzm";
    //获取用户签名
    public static final String APP_getUserSig = "/appuser/getUserSig";
    //修改朋友圈背景图片
    public static final String APP_postDynamicBg = "/appuser/updateDongTaiBeiJing";
    //图片转移服务器
    public static final String APP_feedback_uploadImg = "/appfankui/uploadImgDuo";
    //提交意见反馈
    public static final String APP_feedback = "/appfankui/save";
    //帮助与反馈类型
    public static final String APP_help_subject_list = "/appbangzhufankui/leixinglist";
    //帮助与反馈列表
    public static final String APP_help_list = "/appbangzhufankui/list";
    //找回支付密码短信验证码
    public static final String APP_paypass_SMS = "/appjiaoyipass/sheZhiJiaoPassSendSMS";
    //支付密码状态
    public static final String APP_paypass_state = "/appuser/jiaoyistate";
    //设置交易密码
    public static final String APP_paypass_modify = "/appjiaoyipass/updateJiaoYiPass";
    //支付密码验证
    public static final String APP_paypass_verify = "/appjiaoyipass/jiaoYiPassJiaoYan";
    //发送转账验证码
    public static final String APP_allopatry_SMS = "/appjiaoyipass/sendYDYZMSMS";
    //找回登录密码短信验证码
    public static final String APP_pwd_SMS = "/appuserpass/zhaoHuiSendSMS";
    //找回登录密码
    public static final String APP_pwd_retrieve = "/appuserpass/zhaoHuiPass";


    //发送注册短信验证码
    public static final String APP_Register_SMS = "/appregister/sendRegisterSMS";
    //注册用户
    public static final String APP_Register = "/appregister/register";
    //修改名字 个性签名
    public static final String APP_nick_sign = "/appuser/updateMessage";
    //身份认证
    public static final String APP_identity_auth = "/appuser/updateShiMing";
    //用户通过手机号查询/用户名查询
    public static final String APP_lookup_friends = "/apphaoyou/list";
    //好友列表
    public static final String APP_friend_list = "/apphaoyou/haoyoulist";
    //删除好友
    public static final String APP_delete_friend = "/apphaoyou/del";
    //修改头像
    public static final String APP_upload_avatar = "/appuser/updatetouxiang";
    //获取好友详情
    public static final String APP_friend_info = "/apphaoyou/get";
    //修改好友备注
    public static final String APP_friend_remark = "/apphaoyou/updatebeizhu";
    //发送名片
    public static final String APP_send_business_card = "/apphaoyou/faSongMingPian";
    //申请添加好友
    public static final String APP_friend_apply = "/apphaoyoushengqing/tianjia";
    //请求列表
    public static final String APP_friend_apply_list = "/apphaoyoushengqing/list";
    //请求处理 同意:1 拒绝:2
    public static final String APP_friend_apply_dealing = "/apphaoyoushengqing/chuli";
    //搜索群聊
    public static final String APP_lookup_groups = "/appqun/qunlist";
    //群邀请好友
    public static final String APP_group_invite_friends = "/appqunchengyuan/haoyounotqun";
    //设置群保存通讯录
    public static final String APP_group_blocking_contacts = "/appqun/updateTianJiaState";
    //创建群
    public static final String APP_create_group = "/appqun/chuangjian";
    //退群(清除所有聊天记录 群解散)
    public static final String APP_quit_group = "/appqun/tuiqun";
    //解散群
    public static final String APP_group_dissolve = "/appqun/jieSanQun";
    //群成员列表
    public static final String APP_group_member_list = "/appqunchengyuan/list";
    //修改群成员备注
    public static final String APP_group_nick = "/appqunchengyuan/updateQunMingPian";
    //添加群成员
    public static final String App_group_add_member = "/appqunchengyuan/tianjia";
    //群邀请人信息
    public static final String App_group_inviter_info = "/appqunchengyuan/qunYaoQingInFo";
    //踢人
    public static final String App_group_kick_member = "/appqun/quntiren";
    //修改群名称
    public static final String APP_update_group_name = "/appqun/updateMessage";
    //修改群头像
    public static final String APP_update_group_portrait = "/appqun/updatePic";
    //群设置群管理员
    public static final String APP_group_setting_admin = "/appqun/updateshenfen";
    //群禁言 1 是, 0否
    public static final String APP_group_mute = "/appqun/jinyan";
    //群转让
    public static final String APP_group_transfer = "/appqun/zhuanrang";
    //群搜索验证
    public static final String APP_check_group = "/appqun/jianCe";
    //提交申请
    public static final String APP_group_apply = "/appqunshenqing/tijiao";
    //群邀请确认状态
    public static final String APP_invite_state = "/appqun/updateYaoQingState";
    //申请列表
    public static final String APP_group_apply_list = "/appqunshenqing/shengqinglist";
    //群申请处理 1 同意 2拒绝
    public static final String APP_group_apply_dealing = "/appqunshenqing/chuli";
    //请求群二维码
    public static final String APP_group_qr_code = "/appqun/qunerweima";
    //上传群头像
    public static final String APP_upload_group_avatar = "/appqun/updateQunPic";
    //退群列表
    public static final String APP_group_quit_list = "/appqunchengyuan/dellist";
    //群聊开启红包10 群聊红包是否开启:开启 :0 禁用 :1
    public static final String APP_packet_enabled = "/appqunchengyuan/updateHongBaoState";

    //举报类型列表
    public static final String APP_report_reasons = "/appjubao/leixinglist";
    //提交举报
    public static final String APP_report_submit = "/appjubao/tijiao";
    //上传举报图片
    public static final String APP_report_upload = "/appjubao/uploadImgDuo";

    //转账记录详情
    public static final String APP_transfer_info = "/appzhuanzhang/get";
    //首页导航栏
    public static final String APP_navigation_list = "/appdaohanglan/list";
    //添加个人银行卡
    public static final String APP_bind_card_step1 = "/appyinhangka/bangDingYinHang";
    //确认绑定个人银行卡
    public static final String APP_bind_card_step2 = "/appyinhangka/queRenBangDing";
    //个人银行卡列表
    public static final String APP_card_list = "/appyinhangka/list";
    //银行卡详情s
    public static final String APP_card_info = "/appyinhangka/get";
    //解绑银行卡
    public static final String APP_unbind_card = "/appyinhangka/del";
    //发起提现
    public static final String APP_withdrawal = "/apptixian/shenQing";
    //获取提现手续费
    public static final String APP_service_fee = "/apptixian/shouxvfei";

    //充值参数
    public static final String APP_recharge_config = "/appchongzhi/canshu";
    //充值
    public static final String APP_recharge_step1 = "/appchongzhi/chongzhione";
    //充值结果确认
    public static final String APP_recharge_step2 = "/appchongzhi/chongzhitwo";
    //修改语言
    public static final String APP_change_language = "/appuser/updateyuyan";
    //系统消息列表
    public static final String APP_sys_messages = "/appxitongxiaoxi/list";
    //系统消息详情
    public static final String APP_sys_message_info = "/appxitongxiaoxi/get";

    //转账
    public static final String APP_transfer_cash = "/appzhuanzhang/zhuanzhang";

    //朋友圈列表
    public static final String APP_dynamic_list = "/appdongtai/list";
    //朋友圈动态发布
    public static final String APP_release_dynamic = "/appdongtai/saveDongTai";
    //个人朋友圈
    public static final String app_dynamic_others = "/appdongtai/taList";
    //朋友圈点赞
    public static final String APP_like_dynamic = "/appdongtai/UpdateDongTaiDianZan";
    //删除朋友圈动态
    public static final String APP_delete_dynamic = "/appdongtai/del";
    //点赞朋友圈评论
    public static final String APP_like_comment = "/appdongtai/UpdateDongTaiPingLunDianZan";
    //朋友圈添加评论
    public static final String APP_replyToDynamic = "/appdongtai/UpdateDongTaiPingLun";
    //朋友圈评论
    public static final String APP_dynamic_comments = "/appdongtai/getDongtaiPingLun";
    //朋友圈评论回复
    public static final String APP_replyToComment = "/appdongtai/pingLunHuiFu";
    //获取朋友圈评论回复列表
    public static final String APP_comment_replies = "/appdongtai/getDongtaiPingLunHuiFu";
    //朋友圈动态详情
    public static final String APP_dynamic_detail = "/appdongtai/getDongtaiDetail";

    //发随机红包
    public static final String APP_sendPack_group = "/apphongbao/fahongbaoQun";
    //领群随机红包
    public static final String APP_receivePack_group = "/apphongbao/lingquQun";
    //查看领取随机红包详情
    public static final String APP_packet_details = "/apphongbao/lingqulist";
    //发送 个人普通红包
    public static final String APP_sendPack_friend = "/apphongbao/faGeRenHongBao";
    //领取 个人普通红包
    public static final String APP_receivePack_friend = "/apphongbao/lingQuGeRen";
    //发送 个人专属红包
    public static final String APP_sendPack_exclusive = "/apphongbao/fazhuanshuHongBao";
    //领取 个人专属红包
    public static final String APP_receivePack_exclusive = "/apphongbao/lingQuZhuanShu";
    //红包记录
    public static final String APP_red_packet_records = "/apphongbaojiLu/list";
    //获取当前红包状态
    public static final String APP_packet_state = "/apphongbao/hongBaoState";

    //商品分类列表
    public static final String APP_shop_classifications = "/shop/appshangpin/leixinglist";
    //商品列表
    public static final String APP_shop_goods_list = "/shop/appshangpin/list";
    //商城banner图
    public static final String APP_shop_banner_list = "/shop/applunbotu/list";


    //商店首页
    public static final String APP_shop_H5 = "/shop/index.html#";

    //商店分类
    public static final String APP_shop_H5_classify = "/pages/tabbar/fenlei/fenlei";

    //商店详情分类
    public static final String APP_shop_H5_classify_info = "/pages/my/type/type";

    //商城订单
    public static final String APP_shop_H5_orders = "/pages/my/dingdan/dingdan";

    //商城地址
    public static final String APP_shop_H5_addresses = "/pages/my/dizhi/dizhi";

    //商城商品详情
    public static final String APP_shop_H5_goods_detail = "/pages/my/spxiangqing/spxiangqing";

    //商城搜索
    public static final String APP_shop_H5_search = "/pages/my/sousuo/sousuo";

    //账单列表
    public static final String APP_bill_list = "/appshourumingxi/list";
}
