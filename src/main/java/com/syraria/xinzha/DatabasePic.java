/*
 * Stores images attached to documents as base64 strings, using the same two layers as the document
 * store. A Gson-serialized PicList index under "PicList" pairs each image key with its document
 * key and timestamp, and each image is a parcelable XinZhamarkdownPic stored under its image key.
 * Images are linked to a document only through its key, which GetOneDocAllPic filters on.
 * InsertPic uploads through CloudSync for a logged-in user with an unexpired VIP; the FromCloud
 * and update methods change local data only.
 */
package com.syraria.xinzha;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class DatabasePic
{
    MMKV mmkv = MMKV.defaultMMKV();

    /**
     * Creates an image record for a document and appends its index entry, then uploads it when
     * allowed.
     */
    public void InsertPic(String DocDatabaseName, String PicBase64)
    {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        String DateTimeStr = sdf.format(new Date());
        // Tags fall in 1000..9998 as in Database.InsertDBItem. Image key = "XZ" + document key +
        // tag + timestamp + tag + "PIC", so each key embeds the document key it belongs to.
        int RandomTag0 = (int) (Math.random() * (9999 - 1000)) + 1000;
        int RandomTag1 = (int) (Math.random() * (9999 - 1000)) + 1000;
        String PicDatabaseName = ("XZ" + DocDatabaseName) + RandomTag0 + DateTimeStr + RandomTag1 + "PIC";

        String ToJsonListStr = MMKV.defaultMMKV().decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        // Null when no image has been stored yet.
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }
        PicList.add(new PicList(PicDatabaseName, DocDatabaseName, DateTimeStr));
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);

        XinZhamarkdownPic NewPicItem = new XinZhamarkdownPic(PicDatabaseName, DocDatabaseName, PicBase64, DateTimeStr);
        mmkv.encode(PicDatabaseName, NewPicItem);

        // Upload requires a logged-in user and an unexpired VIP. The DetectVIP call can clear an
        // expired VIP record.
        if(Objects.equals(mmkv.decodeString("logged_in"), "logged_in")) {
            DatabaseVIP databaseVIP = new DatabaseVIP();
            String VIPTimeDetection = databaseVIP.DetectVIP();
            if(VIPTimeDetection.equals("未过期")) {

                CloudSync cloudSync = new CloudSync();
                cloudSync.AddOrUpdateXinZhaMarkdownPic(PicDatabaseName, DocDatabaseName, PicBase64, DateTimeStr);
            }
        }
    }

    /**
     * Stores an image received from the cloud under its existing key and timestamp and appends an
     * index entry. It does not look for an entry with the same key already in the list.
     */
    public void InsertPicFromCloud(String PicDatabaseName, String DocDatabaseName, String PicBase64, String PicTimeTag)
    {

        XinZhamarkdownPic NewPicItem = new XinZhamarkdownPic(PicDatabaseName, DocDatabaseName, PicBase64, PicTimeTag);
        PicList NewPicListItem = new PicList(PicDatabaseName, DocDatabaseName, PicTimeTag);

        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }
        PicList.add(NewPicListItem);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);

        mmkv.encode(PicDatabaseName, NewPicItem);
    }

    /**
     * Deletes by image key rather than by position: matching index entries and the stored image
     * are removed, and the remaining list is saved back.
     */
    public void DeletePic(String PicDatabaseName)
    {
        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);

        for (int i = 0; i < PicList.size(); i++)
        {
            if (PicList.get(i).PicDatabaseName.equals(PicDatabaseName))
            {
                PicList.remove(i);
                mmkv.remove(PicDatabaseName);
            }
        }

        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);
    }

    /**
     * Replaces the image data under an existing key and stamps the current time, then copies that
     * time into each matching index entry so that list and record agree. Makes no cloud call.
     */
    public void UpdatePic(String PicDatabaseName, String PicBase64)
    {
        XinZhamarkdownPic PicData = mmkv.decodeParcelable(PicDatabaseName, XinZhamarkdownPic.class);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH:mm:ss");
        String DateTimeStr = sdf.format(new Date());

        PicData.setPicBase64(PicBase64);
        PicData.setPicTimeTag(DateTimeStr);
        mmkv.encode(PicDatabaseName, PicData);

        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);

        for (int i = 0; i < PicList.size(); i++) {
            if (PicList.get(i).PicDatabaseName.equals(PicDatabaseName)) {
                PicList.get(i).setPicTimeTag(DateTimeStr);
            }
        }

        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);
    }

    /**
     * Cloud counterpart of UpdatePic: it also sets the record's document key to DocDatabaseName
     * and keeps the cloud timestamp rather than the current time.
     */
    public void UpdatePicFromCloud(String PicDatabaseName, String DocDatabaseName, String PicBase64, String PicTimeTag)
    {
        XinZhamarkdownPic PicData = mmkv.decodeParcelable(PicDatabaseName, XinZhamarkdownPic.class);

        PicData.setDocDatabaseName(DocDatabaseName);
        PicData.setPicBase64(PicBase64);
        PicData.setPicTimeTag(PicTimeTag);
        mmkv.encode(PicDatabaseName, PicData);

        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);

        for (int i = 0; i < PicList.size(); i++) {
            if (PicList.get(i).PicDatabaseName.equals(PicDatabaseName)) {
                PicList.get(i).setPicTimeTag(PicTimeTag);
            }
        }

        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);
    }

    /**
     * Direct lookup by image key that does not read the index.
     */
    public XinZhamarkdownPic SelectPic(String PicDatabaseName)
    {
        return mmkv.decodeParcelable(PicDatabaseName, XinZhamarkdownPic.class);
    }

    public ArrayList<PicList> GetPicList()
    {
        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }
        return PicList;
    }

    /**
     * Position counts entries in index order, which is insertion order, the same order GetPicList
     * returns.
     */
    public XinZhamarkdownPic GetPicDBItem(int Position)
    {
        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }

        String PicDatabaseName = PicList.get(Position).getPicDatabaseName();
        return mmkv.decodeParcelable(PicDatabaseName, XinZhamarkdownPic.class);
    }

    /**
     * Position-based delete: the stored image is removed, then its index entry. Later positions
     * shift down by one.
     */
    public void DeletePicDBItem(int Position)
    {
        String ToJsonListStr = mmkv.decodeString("PicList");
        ArrayList<PicList> PicList = new Gson().fromJson(ToJsonListStr, new TypeToken<ArrayList<PicList>>()
        {
        }.getType());
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }

        String PicDatabaseName = PicList.get(Position).getPicDatabaseName();
        mmkv.remove(PicDatabaseName);

        PicList.remove(Position);
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(PicList);
        mmkv.encode("PicList", ToJsonNewListStr);
    }

    /**
     * Collects the stored images whose index entry has exactly the given document key, in index
     * order. An unknown key or an empty index gives an empty list.
     */
    public ArrayList<XinZhamarkdownPic> GetOneDocAllPic(String DocDatabaseName)
    {
        String ToJsonListStr = mmkv.decodeString("PicList");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PicList>>()
        {
        }.getType();
        ArrayList<PicList> PicList = gson.fromJson(ToJsonListStr, type);
        if (PicList == null)
        {
            PicList = new ArrayList<>();
        }

        ArrayList<XinZhamarkdownPic> OneDocPic = new ArrayList<>();
        for (int i = 0; i < PicList.size(); i++) {
            if (PicList.get(i).getDocDatabaseName().equals(DocDatabaseName)) {
                XinZhamarkdownPic PicData = mmkv.decodeParcelable(PicList.get(i).getPicDatabaseName(), XinZhamarkdownPic.class);
                OneDocPic.add(PicData);
            }
        }
        return OneDocPic;
    }

}
