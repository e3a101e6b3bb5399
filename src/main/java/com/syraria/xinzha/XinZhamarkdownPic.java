package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义可序列化类
 */
public class XinZhamarkdownPic implements Parcelable {

    /**
     * 插入的图片在db中的名字
     */
    public String PicDatabaseName;

    /**
     * 图片所属的文档在db中的标识
     */
    public String DocDatabaseName;

    /**
     * 插入图片的base64（编码）
     */
    public String PicBase64;

    /**
     * 插入图片的时间标记
     */
    public String PicTimeTag;

    /**
     * 构造函数
     */
    public XinZhamarkdownPic(String picDatabaseName, String docDatabaseName, String picBase64, String picTimeTag) {
        this.PicDatabaseName = picDatabaseName;
        this.DocDatabaseName = docDatabaseName;
        this.PicBase64 = picBase64;
        this.PicTimeTag = picTimeTag;
    }

    /**
     * Recreate object from Parcel
     * Order of reading from Parcel must be the same as the order in which the fields are added to Parcel in the writeToParcel() method
     */
    protected XinZhamarkdownPic(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. All four are strings, so
        // a swapped order raises no error and just puts values into the wrong fields.
        this.PicDatabaseName = in.readString();
        this.DocDatabaseName = in.readString();
        this.PicBase64 = in.readString();
        this.PicTimeTag = in.readString();
    }

    /**
     * 将字段写入 Parcel。
     * 字段添加到 Parcel 的顺序应与类构造函数（XinZhamarkdownPic(Parcel in)）中的读取顺序一致。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so a null field survives the
        // round trip as null.
        dest.writeString(PicDatabaseName);
        dest.writeString(DocDatabaseName);
        dest.writeString(PicBase64);
        dest.writeString(PicTimeTag);
    }

    /**
     * Creating a static object parcelableCreator that generates instance of your Parcelable class from a Parcel.
     */
    public static final Creator<XinZhamarkdownPic> CREATOR = new Creator<XinZhamarkdownPic>() {
        @Override
        public XinZhamarkdownPic createFromParcel(Parcel in) {
            // Android finds this field by its exact name CREATOR through reflection, so it must
            // stay public, static and final.
            return new XinZhamarkdownPic(in);
        }

        @Override
        public XinZhamarkdownPic[] newArray(int size) {
            // Returns an array of size nulls; the system fills it in.
            return new XinZhamarkdownPic[size];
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

    public String getPicBase64() {
        return PicBase64;
    }

    public void setPicBase64(String picBase64) {
        PicBase64 = picBase64;
    }

    public String getPicTimeTag() {
        return PicTimeTag;
    }

    public void setPicTimeTag(String picTimeTag) {
        PicTimeTag = picTimeTag;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
