/*
 * Gson-mapped category record with an id, a name and a picture string, exposed through getters.
 */
package com.midaza.okayle.bean;

import com.google.gson.annotations.SerializedName;

public class Classification {

    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("pic")
    public String mPic;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPic() {
        return mPic;
    }
}
