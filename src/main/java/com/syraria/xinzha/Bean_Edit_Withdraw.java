/*
 * Mutable holder for one undo snapshot, the full text and a cursor offset, reachable both through
 * public fields and through getter and setter pairs.
 */
package com.syraria.xinzha;

/**
 * 编辑撤销栈中的一条快照：Name 为当时的全文，CursorPosition 为当时的光标位置。
 */
public class Bean_Edit_Withdraw {
    public String Name;
    /**
     * Nothing here checks that the offset lies within Name's length.
     */
    public int CursorPosition;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCursorPosition() {
        return CursorPosition;
    }

    public void setCursorPosition(int cursorPosition) {
        CursorPosition = cursorPosition;
    }
}
