/*
 * Record for one note: its title, the name of its storage database and a time tag. All three are
 * set by the constructor, and only the title and the time tag have setters.
 */
package com.syraria.xinzha;

/**
 * 札记列表中的一项，Gson 以 JSON 数组形式存入 MMKV 的 "DocList"。
 * 字段名即存储的 JSON 键名（DocTitle、DatabaseName、TimeTag），不可改名。
 */
public class DocList {
    public String DocTitle;
    /**
     * Has no setter, although the public field itself can still be written.
     */
    public String DatabaseName;
    /**
     * Kept as a plain string. The code here neither parses nor orders it.
     */
    public String TimeTag;

    public DocList(String DocTitle, String DatabaseName, String TimeTag) {
        this.DocTitle = DocTitle;
        this.DatabaseName = DatabaseName;
        this.TimeTag = TimeTag;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String docTitle) {
        DocTitle = docTitle;
    }

    public String getDatabaseName() {
        return DatabaseName;
    }

    public String getTimeTag() {
        return TimeTag;
    }

    public void setTimeTag(String timeTag) {
        TimeTag = timeTag;
    }
}
