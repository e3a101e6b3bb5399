/*
 * Record for one picture, holding the picture's database name, a second database name and a time
 * tag. All three are set by the constructor.
 */
package com.syraria.xinzha;

/**
 * 图片列表中的一项，Gson 以 JSON 数组形式存入 MMKV 的 "PicList"。
 * 字段名即存储的 JSON 键名（PicDatabaseName、DocDatabaseName、PicTimeTag），不可改名。
 */
public class PicList {
    public String PicDatabaseName;
    public String DocDatabaseName;
    public String PicTimeTag;

    public PicList(String PicDatabaseName, String DocDatabaseName, String PicTimeTag) {
        this.PicDatabaseName = PicDatabaseName;
        this.DocDatabaseName = DocDatabaseName;
        this.PicTimeTag = PicTimeTag;
    }

    public String getPicDatabaseName() {
        return PicDatabaseName;
    }

    public String getDocDatabaseName() {
        return DocDatabaseName;
    }

    public String getPicTimeTag() {
        return PicTimeTag;
    }

    /**
     * Only the time tag has a setter. Both names are fixed at construction unless someone writes
     * the public fields directly.
     */
    public void setPicTimeTag(String picTimeTag) {
        PicTimeTag = picTimeTag;
    }
}
