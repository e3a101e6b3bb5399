/*
 * Pairs an int index with a title. Both are set in the constructor, and only getters are offered.
 */
package com.syraria.xinzha;

/**
 * 搜索/收藏结果中的一项：Index 为该札记在 DocList 中的位置，DocTitle 为其标题。
 */
public class SearchXinZhaMarkdownElement {
    /**
     * The index is not checked against any list size here.
     */
    public int Index;
    public String DocTitle;

    public SearchXinZhaMarkdownElement(int Index, String DocTitle) {
        this.Index = Index;
        this.DocTitle = DocTitle;
    }

    public int getIndex() {
        return Index;
    }

    public String getDocTitle() {
        return DocTitle;
    }
}
