/*
 * Keeps an open counter in the default MMKV store and offers one read and two increments, all
 * under the same key.
 */
package com.syraria.xinzha;

import com.tencent.mmkv.MMKV;

/**
 * 打开次数计数器（穿山甲广告限制用），存于 MMKV 的 "FirstTimeOpenXinZha"，未写入时为 0。
 */
public class FirstTimeOpenXinZha
{
    MMKV mmkv = MMKV.defaultMMKV();

    public int GetFirstTimeOpen()
    {
        return mmkv.decodeInt("FirstTimeOpenXinZha", 0);
    }

    /**
     * 记下本次打开：计数 +1
     */
    public void SetFirstTimeOpen()
    {
        // Read, then write: a stored value of 4 becomes 5. SetFirstTimeOpenPlusOne below performs
        // the identical update.
        mmkv.encode("FirstTimeOpenXinZha", GetFirstTimeOpen() + 1);
    }

    /**
     * 计数再 +1
     */
    public void SetFirstTimeOpenPlusOne()
    {
        mmkv.encode("FirstTimeOpenXinZha", GetFirstTimeOpen() + 1);
    }
}
