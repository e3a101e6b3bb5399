/*
 * Mutable holder for four int slots of position data used while rendering. The class gives the
 * slots no meaning of its own, so each caller decides what slots one to four hold and in what
 * order they are filled.
 */
package com.syraria.xinzha;

/**
 * 实时渲染用的一组位置数据（如匹配的起点、终点，以及链接中 [] 与 () 的长度）。
 */
public class Datum_RealTimeRender {
    /**
     * All four slots start at 0, which looks the same as a real position 0. A caller cannot tell
     * an unset slot from a match at the very start of the text.
     */
    public int Value_Datum_RealTimeRender;
    public int Value_Datum_RealTimeRender_2;
    public int Value_Datum_RealTimeRender_3;
    /**
     * Nothing relates the slots to each other. For example, an end value is never checked to be at
     * or after a start value.
     */
    public int Value_Datum_RealTimeRender_4;

    public int getValue_Datum_RealTimeRender() {
        return Value_Datum_RealTimeRender;
    }

    public void setValue_Datum_RealTimeRender(int value_Datum_RealTimeRender) {
        Value_Datum_RealTimeRender = value_Datum_RealTimeRender;
    }

    public int getValue_Datum_RealTimeRender_2() {
        return Value_Datum_RealTimeRender_2;
    }

    public void setValue_Datum_RealTimeRender_2(int value_Datum_RealTimeRender_2) {
        Value_Datum_RealTimeRender_2 = value_Datum_RealTimeRender_2;
    }

    public int getValue_Datum_RealTimeRender_3() {
        return Value_Datum_RealTimeRender_3;
    }

    public void setValue_Datum_RealTimeRender_3(int value_Datum_RealTimeRender_3) {
        Value_Datum_RealTimeRender_3 = value_Datum_RealTimeRender_3;
    }

    public int getValue_Datum_RealTimeRender_4() {
        return Value_Datum_RealTimeRender_4;
    }

    public void setValue_Datum_RealTimeRender_4(int value_Datum_RealTimeRender_4) {
        Value_Datum_RealTimeRender_4 = value_Datum_RealTimeRender_4;
    }
}
