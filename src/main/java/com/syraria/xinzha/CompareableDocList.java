/*
 * Holds one entry of the cloud document list, a document's database name with its time and delete
 * tags, all as strings, and makes it Parcelable so lists can pass between Android components.
 * CloudSync also caches these lists through Gson, which keys the JSON by field name, so renaming a
 * field changes the cached format.
 */
package com.syraria.xinzha;

import android.os.Parcel;
import android.os.Parcelable;

class CompareableDocList implements Parcelable {
    public String DatabaseName;
    public String TimeTag;
    public String DeleteTag;
    public CompareableDocList(String DatabaseName, String TimeTag, String DeleteTag){
        this.DatabaseName = DatabaseName;
        this.TimeTag = TimeTag;
        this.DeleteTag = DeleteTag;
    }
    /**
     * Must read the strings in exactly the order writeToParcel writes them; adding a field means
     * changing both places.
     */
    protected CompareableDocList(Parcel in) {
        DatabaseName = in.readString();
        TimeTag = in.readString();
        DeleteTag = in.readString();
    }

    public static final Creator<CompareableDocList> CREATOR = new Creator<CompareableDocList>() {
        @Override
        public CompareableDocList createFromParcel(Parcel in) {
            return new CompareableDocList(in);
        }

        @Override
        public CompareableDocList[] newArray(int size) {
            return new CompareableDocList[size];
        }
    };

    public String getDatabaseName() {
        return DatabaseName;
    }

    public void setDatabaseName(String databaseName) {
        DatabaseName = databaseName;
    }

    public String getTimeTag() {
        return TimeTag;
    }

    public void setTimeTag(String timeTag) {
        TimeTag = timeTag;
    }

    public String getDeleteTag() {
        return DeleteTag;
    }

    public void setDeleteTag(String deleteTag) {
        DeleteTag = deleteTag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(DatabaseName);
        dest.writeString(TimeTag);
        dest.writeString(DeleteTag);
    }
}
