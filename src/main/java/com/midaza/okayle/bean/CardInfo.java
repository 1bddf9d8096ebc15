/*
 * Bank card record that Gson fills from the annotated keys and that is passed between components
 * as a Parcelable. copy() duplicates an instance through the nine-argument constructor. The parcel
 * is positional: writeToParcel and the Parcel constructor both use the order bankCode, bankName,
 * tailNumber, id, IDNumber, userId, phone, holderName, cardNumber, which differs from the order
 * the fields are declared in. Any field added or reordered must change in both places together.
 */
package com.midaza.okayle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardInfo implements Parcelable {
    @SerializedName("bankcode")
    public String mBankCode;
    @SerializedName("housiwei")
    public String mTailNumber;
    @SerializedName("yinhangkahao")
    public String mCardNumber;
    @SerializedName("bankname")
    public String mBankName;
    @SerializedName("id")
    public int mId;
    @SerializedName("shenfenzhenghao")
    public String mIDNumber;
    @SerializedName("userid")
    public int mUserId;
    @SerializedName("yhphone")
    public String mPhone;
    @SerializedName("yhxingming")
    public String mHolderName;

    /**
     * Creates an empty card: the String fields start as null and mId and mUserId as 0 until Gson
     * or the caller assigns them.
     */
    public CardInfo() {
    }

    public String getBankCode() {
        return mBankCode;
    }

    public String getBankName() {
        return mBankName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public String getHolderName() {
        return mHolderName;
    }

    public String getIDNumber() {
        return mIDNumber;
    }

    public int getId() {
        return mId;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getTailNumber() {
        return mTailNumber;
    }

    public int getUserId() {
        return mUserId;
    }

    /**
     * Passes the fields in the constructor's parameter order, not the declaration order. Most
     * parameters are Strings, so swapping two of them would still compile while putting values in
     * the wrong fields. The Strings are shared with the original but are immutable, so reassigning
     * a field on either object leaves the other unchanged.
     */
    public CardInfo copy(){
        return new CardInfo(mBankCode,mBankName,mTailNumber,mId,mIDNumber,mUserId,mPhone,mHolderName,mCardNumber);
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has to line up with the matching read in the Parcel constructor. For example,
     * moving writeInt(mId) ahead of writeString(mTailNumber) would make the reader's third
     * readString consume the int slot and shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBankCode);
        dest.writeString(this.mBankName);
        dest.writeString(this.mTailNumber);
        dest.writeInt(this.mId);
        dest.writeString(this.mIDNumber);
        dest.writeInt(this.mUserId);
        dest.writeString(this.mPhone);
        dest.writeString(this.mHolderName);
        dest.writeString(this.mCardNumber);
    }

    /**
     * The parameter order here (bankCode, bankName, tailNumber, id, ...) is the order copy()
     * relies on.
     */
    public CardInfo(String bankCode, String bankName, String tailNumber, int id, String IDNumber, int userId, String phone, String holderName, String cardNumber) {
        this.mBankCode = bankCode;
        this.mBankName = bankName;
        this.mTailNumber = tailNumber;
        this.mId = id;
        this.mIDNumber = IDNumber;
        this.mUserId = userId;
        this.mPhone = phone;
        this.mHolderName = holderName;
        this.mCardNumber = cardNumber;
    }

    public CardInfo(Parcel in) {
        this.mBankCode = in.readString();
        this.mBankName = in.readString();
        this.mTailNumber = in.readString();
        this.mId = in.readInt();
        this.mIDNumber = in.readString();
        this.mUserId = in.readInt();
        this.mPhone = in.readString();
        this.mHolderName = in.readString();
        this.mCardNumber = in.readString();
    }
}
