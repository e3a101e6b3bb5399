/*
 * Holds a tag name and a time tag as two strings that can be passed in a Parcel. writeToParcel
 * writes the name and then the time, and the Parcel constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild instances and makes arrays of the requested
 * size.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

//实现类 重写了所有方法的Parcelable接口
class AllTag implements android.os.Parcelable {
    public String TagNameAll;

    public String AllTagTimeTag;

    public AllTag(String TagNameAll, String AllTagTimeTag) {
        this.TagNameAll = TagNameAll;
        this.AllTagTimeTag = AllTagTimeTag;
    }

    public String getTagNameAll() {
        return TagNameAll;
    }

    public void setTagNameAll(String TagNameAll) {
        this.TagNameAll = TagNameAll;
    }

    public String getAllTagTimeTag() {
        return AllTagTimeTag;
    }

    public void setAllTagTimeTag(String AllTagTimeTag) {
        this.AllTagTimeTag = AllTagTimeTag;
    }

    /**
     * Read order must match writeToParcel; swapping the two reads would put the time in the name
     * field.
     */
    protected AllTag(Parcel in) {
        TagNameAll = in.readString();
        AllTagTimeTag = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TagNameAll);
        dest.writeString(AllTagTimeTag);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects, such as file descriptors, are inside.
        return 0;
    }

    public static final Creator<AllTag> CREATOR = new Creator<AllTag>() {
        @Override
        public AllTag createFromParcel(Parcel in) {
            return new AllTag(in);
        }

        @Override
        public AllTag[] newArray(int size) {
            return new AllTag[size];
        }
    };
}
