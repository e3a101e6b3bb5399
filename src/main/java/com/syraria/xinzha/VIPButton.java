/*
 * Describes one VIP purchase option, with a price ID and five strings for position, price, type,
 * duration and label, and makes it Parcelable. The Parcel constructor reads the int first and then
 * the five strings, in the same order writeToParcel writes them. Any field added must be written
 * and read at the same position on both sides.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

public class VIPButton implements Parcelable {

    /**
     * Written and read with writeInt/readInt, unlike the other fields, so it occupies the first
     * slot in the parcel.
     */
    public int VIPPriceID;
    public String ButtonPosition;
    public String ButtonVIPPrice;
    public String ButtonVIPType;
    public String ButtonVIPTime;
    public String ButtonName;

    public VIPButton(int VIPPriceID, String ButtonPosition, String ButtonVIPPrice, String ButtonVIPType, String ButtonVIPTime, String ButtonName) {
        this.VIPPriceID = VIPPriceID;
        this.ButtonPosition = ButtonPosition;
        this.ButtonVIPPrice = ButtonVIPPrice;
        this.ButtonVIPType = ButtonVIPType;
        this.ButtonVIPTime = ButtonVIPTime;
        this.ButtonName = ButtonName;
    }

    /**
     * Must mirror writeToParcel exactly, with the int first and then the strings in field order. A
     * mismatch would shift every later value into the wrong field.
     */
    protected VIPButton(Parcel in) {
        VIPPriceID = in.readInt();
        ButtonPosition = in.readString();
        ButtonVIPPrice = in.readString();
        ButtonVIPType = in.readString();
        ButtonVIPTime = in.readString();
        ButtonName = in.readString();
    }

    /**
     * Android's required factory for rebuilding this type from a Parcel and creating typed arrays.
     */
    public static final Creator<VIPButton> CREATOR = new Creator<VIPButton>() {
        @Override
        public VIPButton createFromParcel(Parcel in) {
            return new VIPButton(in);
        }

        @Override
        public VIPButton[] newArray(int size) {
            return new VIPButton[size];
        }
    };

    public int getVIPPriceID() {
        return VIPPriceID;
    }

    public void setVIPPriceID(int VIPPriceID) {
        this.VIPPriceID = VIPPriceID;
    }

    public String getButtonPosition() {
        return ButtonPosition;
    }

    public void setButtonPosition(String buttonPosition) {
        ButtonPosition = buttonPosition;
    }

    public String getButtonVIPPrice() {
        return ButtonVIPPrice;
    }

    public void setButtonVIPPrice(String buttonVIPPrice) {
        ButtonVIPPrice = buttonVIPPrice;
    }

    public String getButtonVIPType() {
        return ButtonVIPType;
    }

    public void setButtonVIPType(String buttonVIPType) {
        ButtonVIPType = buttonVIPType;
    }

    public String getButtonVIPTime() {
        return ButtonVIPTime;
    }

    public void setButtonVIPTime(String buttonVIPTime) {
        ButtonVIPTime = buttonVIPTime;
    }

    public String getButtonName() {
        return ButtonName;
    }

    public void setButtonName(String buttonName) {
        ButtonName = buttonName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VIPPriceID);
        dest.writeString(ButtonPosition);
        dest.writeString(ButtonVIPPrice);
        dest.writeString(ButtonVIPType);
        dest.writeString(ButtonVIPTime);
        dest.writeString(ButtonName);
    }
}
