/*
 * Holds a user's VIP type and VIP time as two strings and makes them Parcelable. GetUserVIPRequest
 * updates an instance through its setters and stores it in MMKV through this Parcelable form. The
 * reads and writes follow the same type-then-time order.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

public class XinZhaVIP implements Parcelable {

    public String VIPType;
    public String VIPTime;

    public XinZhaVIP(String VIPType,String VIPTime){

        this.VIPType = VIPType;
        this.VIPTime = VIPTime;

    }

    /**
     * Reads VIPType then VIPTime, matching writeToParcel, which MMKV relies on when decoding the
     * stored "VIP" entry.
     */
    protected XinZhaVIP(Parcel in) {
        VIPType = in.readString();
        VIPTime = in.readString();
    }

    public static final Creator<XinZhaVIP> CREATOR = new Creator<XinZhaVIP>() {
        @Override
        public XinZhaVIP createFromParcel(Parcel in) {
            return new XinZhaVIP(in);
        }

        @Override
        public XinZhaVIP[] newArray(int size) {
            return new XinZhaVIP[size];
        }
    };

    public String getVIPType() {
        return VIPType;
    }

    /**
     * Called by GetUserVIPRequest to overwrite the stored value in place before the object is
     * saved again.
     */
    public void setVIPType(String VIPType) {
        this.VIPType = VIPType;
    }

    public String getVIPTime() {
        return VIPTime;
    }

    public void setVIPTime(String VIPTime) {
        this.VIPTime = VIPTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(VIPType);
        dest.writeString(VIPTime);


    }
}
