/*
 * One entry of the cloud picture list: the picture's database name, the name of the document it
 * belongs to, its time tag and its delete tag, all kept as strings. CloudSync.GetCoPicList builds
 * these from the server reply, and Parcelable lets the lists cross Android component boundaries.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

class CompareablePicList implements Parcelable {
    public String PicDatabaseName;
    public String DocDatabaseName;
    public String PicTimeTag;
    public String PicDeleteTag;

    public CompareablePicList(String PicDatabaseName, String DocDatabaseName, String PicTimeTag, String PicDeleteTag) {
        this.PicDatabaseName = PicDatabaseName;
        this.DocDatabaseName = DocDatabaseName;
        this.PicTimeTag = PicTimeTag;
        this.PicDeleteTag = PicDeleteTag;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: PicDatabaseName,
     * DocDatabaseName, PicTimeTag, PicDeleteTag. Since every value is a string, a mismatched order
     * shifts values into the wrong fields with no error.
     */
    protected CompareablePicList(Parcel in) {
        PicDatabaseName = in.readString();
        DocDatabaseName = in.readString();
        PicTimeTag = in.readString();
        PicDeleteTag = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild objects from a Parcel; newArray only
     * allocates, leaving every element null.
     */
    public static final Creator<CompareablePicList> CREATOR = new Creator<CompareablePicList>() {
        @Override
        public CompareablePicList createFromParcel(Parcel in) {
            return new CompareablePicList(in);
        }

        @Override
        public CompareablePicList[] newArray(int size) {
            return new CompareablePicList[size];
        }
    };

    public String getPicDatabaseName() {
        return PicDatabaseName;
    }

    public void setPicDatabaseName(String picDatabaseName) {
        PicDatabaseName = picDatabaseName;
    }

    public String getDocDatabaseName() {
        return DocDatabaseName;
    }

    public void setDocDatabaseName(String docDatabaseName) {
        DocDatabaseName = docDatabaseName;
    }

    public String getPicTimeTag() {
        return PicTimeTag;
    }

    public void setPicTimeTag(String picTimeTag) {
        PicTimeTag = picTimeTag;
    }

    public String getPicDeleteTag() {
        return PicDeleteTag;
    }

    public void setPicDeleteTag(String picDeleteTag) {
        PicDeleteTag = picDeleteTag;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PicDatabaseName);
        dest.writeString(DocDatabaseName);
        dest.writeString(PicTimeTag);
        dest.writeString(PicDeleteTag);
    }
}
