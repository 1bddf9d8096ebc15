/*
 * Parses the JSON payload of a custom chat message with Gson into one flat bean whose fields are
 * shared across several message kinds, each kind filling only the keys it uses. The TYPE_
 * constants name the kind codes as strings. needSkip compares mMsgType with two of those codes and
 * checks mTXCode against the user logged into the IM SDK, to decide whether the current user
 * should skip the message. Being Serializable, a parsed bean can be carried whole between
 * components.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.Serializable;

public class CustomMessageBean implements Serializable {
   /**
    * The codes are strings, not ints, so they must be compared with equals; they are not declared
    * in numeric order, for example 6 comes after 7.
    */
   public static final String TYPE_PACK_SENT = "1";// 红包已发
   public static final String TYPE_PACK_RECEIVED = "2";// 红包已收
   public static final String TYPE_GROUP_NOTIFICATION = "4";// 群通知
   public static final String TYPE_PACK_CLAIMED = "7";// 红包已领
   public static final String TYPE_TRANSFER_CASH = "6";// 转账到账
   public static final String TYPE_EXCLUSIVE_PACK = "8";// 专属红包到账
   public static final String TYPE_SHOCKED = "9";// 好友戳一戳
   public static final String TYPE_SHOCKED_GROUP = "11";// 群组戳一戳
   public static final String TYPE_SEND_CARD = "10";// 好友推荐名片
   public static final String TYPE_SEND_CARD_GROUP = "12";// 群组推荐名片
   public static final String TYPE_IMAGE_FACE = "13";// 表情包

   @SerializedName("msg")
   public String mMsg; // 红包已发 / 名片推荐: 提示文字

   @SerializedName("tengxuncode")
   public String mTXCode; // 红包已收: 领取人腾讯code
              // 群通知: 被踢的腾讯code
              // 戳一戳 : 发起者的腾讯code

   @SerializedName("nicheng")
   public String mNickname; // 红包已收: 提示文字
              // 群通知: 被踢的昵称
              // 戳一戳  : 发起者昵称
              // 转账到账: 转账方昵称
              // 专属红包: 发红包人的昵称

   @SerializedName("jishouid")
   public int mReceiverId;// 红包已收: 领取人id

   @SerializedName("jishounihceng")
   public String mReceiverName; // 红包已收: 领取人昵称

   @SerializedName("jishoutxcode")
   public String mReceiverTxCode; // 红包已收: 领取人腾讯code

   @SerializedName("touxiang")
   public String mAvatarUrl; // 转账到账：转账方头像
                 // 专属红包：发红包人的头像

   @SerializedName("money")
   public float mMoney;// 转账到账：转账金额
               // 专属红包金额

   @SerializedName("zhuanzhangid")
   public int mTransferId;// 转账到账：转账id
               // 专属红包id

   @SerializedName("xiaoxileixing")
   public String mMsgType;// 群通知消息类型

   /**
    * A long, so the server value must be a JSON number; a missing key leaves 0, and a non-numeric
    * value makes Gson fail the whole parse.
    */
   @SerializedName("datetime")
   public long mDateTime;// 群通知日期

   @SerializedName("name")
   public String mName;// 群通知  昵称

   /**
    * Read from the hongbaoid key rather than an id key, and getId returns this value.
    */
   @SerializedName("hongbaoid")
   public int mId;// 群通知  红包id

   @SerializedName("content")
   public String mContent;// 群通知  通知内容

   @SerializedName("beituijiantouxiang")
   public String mCardAvatar;// 名片推荐  被推荐人头像

   @SerializedName("beituijiantengxuncode")
   public String mCardTxCode;// 名片推荐  被推荐人腾讯code

   @SerializedName("beituijiannicheng")
   public String mCardNickname;// 名片推荐  被推荐人昵称

   public String getAvatarUrl() {
      return mAvatarUrl;
   }

   public String getCardAvatar() {
      return mCardAvatar;
   }

   public String getCardTxCode() {
      return mCardTxCode;
   }

   public String getCardNickname() {
      return mCardNickname;
   }

   public long getDateTime() {
      return mDateTime;
   }

   public String getContent() {
      return mContent;
   }

   public String getName() {
      return mName;
   }

   public int getId() {
      return mId;
   }

   public String getMsgType() {
      return mMsgType;
   }

   public String getMsg() {
      return mMsg;
   }

   public String getTXCode() {
      return mTXCode;
   }

   public String getNickname() {
      return mNickname;
   }

   public int getReceiverId() {
      return mReceiverId;
   }

   public float getMoney() {
      return mMoney;
   }

   public int getTransferId() {
      return mTransferId;
   }

   public String getReceiverName() {
      return mReceiverName;
   }

   public String getReceiverTxCode() {
      return mReceiverTxCode;
   }

   /**
    * Returns true only when mMsgType is "2" or "7", the same strings as TYPE_PACK_RECEIVED and
    * TYPE_PACK_CLAIMED, and mTXCode is not the logged-in user's ID. For example, type "7" with
    * mTXCode "u1" while "u2" is logged in gives true; the same message seen by "u1" gives false;
    * any other type gives false whatever mTXCode holds.
    */
   public boolean needSkip() {
      // Read on every call rather than cached, so the result follows the current login.
      String txCode = V2TIMManager.getInstance().getLoginUser();
      // TextUtils.equals treats two nulls as equal, so a bean without mTXCode is not skipped when
      // the SDK returns no login user either.
      return ("2".equals(mMsgType) || "7".equals(mMsgType)) && !TextUtils.equals(mTXCode, txCode);
   }

   @NonNull
   @Override
   public String toString() {
      // mMoney is a float but is printed inside quotes like the string fields.
      final StringBuilder sb = new StringBuilder("CustomMessageBean{");
      sb.append("mAvatarUrl='").append(mAvatarUrl).append('\'');
      sb.append(", mNickname='").append(mNickname).append('\'');
      sb.append(", mReceiverId=").append(mReceiverId);
      sb.append(", mReceiverName='").append(mReceiverName).append('\'');
      sb.append(", mDateTime=").append(mDateTime);
      sb.append(", mName='").append(mName).append('\'');
      sb.append(", mId=").append(mId);
      sb.append(", mMsgType='").append(mMsgType).append('\'');
      sb.append(", mTXCode='").append(mTXCode).append('\'');
      sb.append(", mMsg='").append(mMsg).append('\'');
      sb.append(", mContent='").append(mContent).append('\'');
      sb.append(", mMoney='").append(mMoney).append('\'');
      sb.append(", mTransferId=").append(mTransferId);
      sb.append('}');
      return sb.toString();
   }
}
