/*
 * Holds one Markdown document record, carrying the same eight values AddOrUpdateXinZhaMarkdownDoc
 * sends, and makes it Parcelable. Seven fields are strings and EditCount is an int. The Parcel
 * constructor and writeToParcel handle them in one shared order, with EditCount seventh, so both
 * must change together.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

public class XinZhaMarkdownElement implements Parcelable {
    public String DatabaseName;
    public String DocTitle;
    public String DocContent;
    public String TimeTag;
    public String DoctagStr;
    public String TagDatabase;
    /**
     * The only int field, read and written with readInt/writeInt at the seventh position, between
     * TagDatabase and UsageTime.
     */
    public int EditCount;
    public String UsageTime;

    /**
     * Parameter order here, starting with DatabaseName, differs from the order
     * AddOrUpdateXinZhaMarkdownDoc takes, which starts with DocTitle, so callers passing values
     * from one to the other must map them by name.
     */
    public XinZhaMarkdownElement(String DatabaseName, String DocTitle, String DocContent, String TimeTag, String DoctagStr, String TagDatabase, int EditCount, String UsageTime){
        this.DatabaseName = DatabaseName;
        this.DocTitle = DocTitle;
        this.DocContent = DocContent;
        this.TimeTag = TimeTag;
        this.DoctagStr = DoctagStr;
        this.TagDatabase = TagDatabase;
        this.EditCount = EditCount;
        this.UsageTime = UsageTime;
    }

    /**
     * Reads in the exact order writeToParcel writes. If one side is changed alone, every later
     * field would receive the wrong value.
     */
    protected XinZhaMarkdownElement(Parcel in) {
        DatabaseName = in.readString();
        DocTitle = in.readString();
        DocContent = in.readString();
        TimeTag = in.readString();
        DoctagStr = in.readString();
        TagDatabase = in.readString();
        EditCount = in.readInt();
        UsageTime = in.readString();
    }

    /**
     * Android uses this factory to rebuild elements and typed arrays from a Parcel.
     */
    public static final Creator<XinZhaMarkdownElement> CREATOR = new Creator<XinZhaMarkdownElement>() {
        @Override
        public XinZhaMarkdownElement createFromParcel(Parcel in) {
            return new XinZhaMarkdownElement(in);
        }

        @Override
        public XinZhaMarkdownElement[] newArray(int size) {
            return new XinZhaMarkdownElement[size];
        }
    };

    public String getDatabaseName() {
        return DatabaseName;
    }

    public void setDatabaseName(String databaseName) {
        DatabaseName = databaseName;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String docTitle) {
        DocTitle = docTitle;
    }

    public String getDocContent() {
        return DocContent;
    }

    public void setDocContent(String docContent) {
        DocContent = docContent;
    }

    public String getTimeTag() {
        return TimeTag;
    }

    public void setTimeTag(String timeTag) {
        TimeTag = timeTag;
    }

    public String getDoctagStr() {
        return DoctagStr;
    }

    public void setDoctagStr(String doctagStr) {
        DoctagStr = doctagStr;
    }

    public String getTagDatabase() {
        return TagDatabase;
    }

    public void setTagDatabase(String tagDatabase) {
        TagDatabase = tagDatabase;
    }

    public int getEditCount() {
        return EditCount;
    }

    public void setEditCount(int editCount) {
        EditCount = editCount;
    }

    public String getUsageTime() {
        return UsageTime;
    }

    public void setUsageTime(String usageTime) {
        UsageTime = usageTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DatabaseName);
        dest.writeString(DocTitle);
        dest.writeString(DocContent);
        dest.writeString(TimeTag);
        dest.writeString(DoctagStr);
        dest.writeString(TagDatabase);
        dest.writeInt(EditCount);
        dest.writeString(UsageTime);
    }
}
