/*
 * Gson-mapped amount option with an id, an amount and a name, plus a selection flag for UI state.
 * isSelected has no SerializedName, so Gson still maps it by its field name.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

public class RechargeParam {

    @SerializedName("id")
    public int mId;
    @SerializedName("money")
    public double mMoney;
    @SerializedName("name")
    public String mName;
    public boolean isSelected;

    public int getId() {
        return mId;
    }

    public double getMoney() {
        return mMoney;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Flips the flag, so two calls restore the original state.
     */
    public void reverse(){
        isSelected = !isSelected;
    }
}
