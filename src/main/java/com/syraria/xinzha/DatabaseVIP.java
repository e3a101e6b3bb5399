/*
 * Tracks a membership record stored as a parcelable XinZhaVIP under "VIP". The record holds a type
 * that the readers parse as a day count and a start time in yyyy.MM.dd.HH:mm:ss form, and "无" in a
 * field marks no membership. A purchase writes the record with the current time and reports it to
 * the cloud when logged in. DetectVIP compares elapsed minutes with the day count and clears the
 * record once it is exceeded; the document and image stores call it before each upload, so a
 * record must exist by then.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;

import com.tencent.mmkv.MMKV;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class DatabaseVIP
{
    /**
     * Each instance creates its own sync helper and Database. Database creates a DatabaseVIP only
     * inside its methods, so constructing either class does not recurse.
     */
    MMKV mmkv = MMKV.defaultMMKV();
    SyncXinZhaMarkdownDoc sync = new SyncXinZhaMarkdownDoc();
    Database database = new Database();

    /**
     * Initial record with "无" in both fields, which DetectVIP reports as expired; it gives the
     * readers a record to decode.
     */
    public void FirstTimeSetVIP()
    {
        XinZhaVIP vip = new XinZhaVIP("无", "无");
        mmkv.encode("VIP", vip);
    }

    /**
     * Stores a new record whose start time is the current moment, so a repeat purchase restarts
     * the period rather than extending it. The cloud receives the same timestamp.
     */
    public void PurchaseVIP(String VIPName, String VIPTime)
    {
        XinZhaVIP vip = new XinZhaVIP(VIPTime, "");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        Date date = new Date();
        String VIPCurrentTime = sdf.format(date);
        vip.setVIPTime(VIPCurrentTime);
        mmkv.encode("VIP", vip);

        if(Objects.equals(database.GetLoginStatus(), "logged_in")) {
            sync.PurchasedVIP(VIPName, VIPTime, VIPCurrentTime);
        }
    }

    /**
     * Returns "已过期" when either field is "无" or the elapsed time exceeds the period, otherwise
     * "未过期". On expiry it also writes the cleared record back.
     */
    public String DetectVIP() {
        XinZhaVIP vip = mmkv.decodeParcelable("VIP", XinZhaVIP.class);
        String VIPTime;
        if((vip.getVIPType().equals("无")) || (vip.getVIPTime().equals("无"))) {
            VIPTime = "已过期";
        } else {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");

            String dateStart = vip.getVIPTime();

            Date curDate = new Date();
            Date VIPStartDate = null;
            try {
                VIPStartDate = sdf.parse(dateStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Elapsed whole minutes since the start time. Comparing minutes rather than days makes
            // expiry fall at the exact start time plus the period.
            long differenceTime = curDate.getTime() - VIPStartDate.getTime();
            long VIPCTime = TimeUnit.MILLISECONDS.toMinutes(differenceTime);

            // VIP type holds the number of days
            long VIPTotalTime = 24 * 60 * Integer.parseInt(vip.getVIPType());

            // E.g. type "30" gives 24*60*30 = 43200 minutes: at 43200 elapsed minutes the result
            // is still "未过期", and at 43201 the record is cleared.
            if (VIPCTime > VIPTotalTime) {
                vip.setVIPType("无");
                vip.setVIPTime("无");
                mmkv.encode("VIP", vip);

                VIPTime = "已过期";
            } else {
                VIPTime = "未过期";
            }
        }

        return VIPTime;
    }

    public void GetVIPFromCloud() {
        if(Objects.equals(database.GetLoginStatus(), "logged_in")) {
            sync.GetUserVIP();
        }
    }

    /**
     * Remaining whole days as a string ending in "天": the type minus the elapsed days (truncated),
     * floored at 0. E.g. type "30" with 2.5 days elapsed gives 30 - 2 = 28, shown as "28天". It
     * never clears the record.
     */
    public String GetVIPExpirationTime() {
        XinZhaVIP vip = mmkv.decodeParcelable("VIP", XinZhaVIP.class);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");

        String dateStart = vip.getVIPTime();

        Date curDate = new Date();
        Date VIPStartDate = null;
        try {
            VIPStartDate = sdf.parse(dateStart);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String VIPTotalTime;
        // A type of "无" yields "0天" without using the parsed start date.
        if(vip.getVIPType().equals("无")) {
            VIPTotalTime = "0天";
        } else {
            long differenceTime = curDate.getTime() - VIPStartDate.getTime();
            long VIPUsedTime = TimeUnit.MILLISECONDS.toDays(differenceTime);
            long VIPLeftTime = Integer.parseInt(vip.getVIPType()) - VIPUsedTime;
            if(VIPLeftTime > 0) {
                VIPTotalTime = VIPLeftTime + "天";
            } else {
                VIPTotalTime = "0天";
            }
        }
        return VIPTotalTime;
    }

    public XinZhaVIP GetVIP()
    {
        return mmkv.decodeParcelable("VIP", XinZhaVIP.class);
    }

}
