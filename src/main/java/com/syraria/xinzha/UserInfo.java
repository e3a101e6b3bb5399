/*
 * Holds one user's six string fields and moves them through Android's Parcelable mechanism. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them. The sync
 * class gets each request's user ID from getSyraRiaID.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

class UserInfo implements Parcelable {
    public String SyraRiaID;
    public String PhoneNumber;
    public String Nickname;
    public String LoginTime;
    public String UserRegisterTime;
    public String Avatar;

    public UserInfo(String SyraRiaID, String PhoneNumber, String Nickname, String LoginTime, String UserRegisterTime, String Avatar) {
        this.SyraRiaID = SyraRiaID;
        this.PhoneNumber = PhoneNumber;
        this.Nickname = Nickname;
        this.LoginTime = LoginTime;
        this.UserRegisterTime = UserRegisterTime;
        this.Avatar = Avatar;
    }

    /**
     * The reads must stay in the same order as the writes in writeToParcel. Reordering either side
     * would put values into the wrong fields.
     */
    protected UserInfo(Parcel in) {
        SyraRiaID = in.readString();
        PhoneNumber = in.readString();
        Nickname = in.readString();
        LoginTime = in.readString();
        UserRegisterTime = in.readString();
        Avatar = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Every request in SyncXinZhaMarkdownDoc reads the user ID through this getter.
     */
    public String getSyraRiaID() {
        return SyraRiaID;
    }

    public void setSyraRiaID(String syraRiaID) {
        SyraRiaID = syraRiaID;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getLoginTime() {
        return LoginTime;
    }

    public void setLoginTime(String loginTime) {
        LoginTime = loginTime;
    }

    public String getUserRegisterTime() {
        return UserRegisterTime;
    }

    public void setUserRegisterTime(String userRegisterTime) {
        UserRegisterTime = userRegisterTime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SyraRiaID);
        dest.writeString(PhoneNumber);
        dest.writeString(Nickname);
        dest.writeString(LoginTime);
        dest.writeString(UserRegisterTime);
        dest.writeString(Avatar);
    }
}
