/*
 * Keeps a global list of tag names with timestamps, serialized with Gson under the key "AllTag".
 * Insertion is skipped for a name already present, so names stay unique within the list.
 */
package com.syraria.xinzha;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DatabaseTag {

    MMKV mmkv = MMKV.defaultMMKV();

    /**
     * The name comparison is exact and case-sensitive. E.g. with ["work"] stored, inserting "work"
     * saves nothing, while "Work" is appended.
     */
    public void InsertAllTag(String TagNameAll, String AllTagTimeTag)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("AllTag");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AllTag>>()
        {
        }.getType();
        ArrayList<AllTag> alltag = gson.fromJson(ToJsonListStr, type);
        if (alltag == null)
        {
            alltag = new ArrayList<>();
        }

        // k is raised above 5 when the tag already exists, so it is not added twice
        int k = 2;
        for(int i=0; i<alltag.size(); i++) {
            if(alltag.get(i).getTagNameAll().equals(TagNameAll)) {
                k = 10;
            }
        }
        if(k <= 5) {
            AllTag NewNewItem = new AllTag(TagNameAll, AllTagTimeTag);
            alltag.add(NewNewItem);
            Gson NewGson = new Gson();
            String ToJsonNewListStr = NewGson.toJson(alltag);
            MMKV.defaultMMKV().encode("AllTag", ToJsonNewListStr);
        }


    }

    public ArrayList<AllTag> GetAllTag()
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("AllTag");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AllTag>>()
        {
        }.getType();
        ArrayList<AllTag> alltag = gson.fromJson(ToJsonListStr, type);
        if (alltag == null)
        {
            alltag = new ArrayList<>();
        }
        return alltag;
    }

    /**
     * Removes the entries named AllTagName and saves the list back. An unknown name still rewrites
     * the list unchanged. Only this list is changed; per-document tag records stay.
     */
    public void DeleteOneOfAllTag(String AllTagName)
    {
        String ToJsonListStr = MMKV.defaultMMKV().decodeString("AllTag");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<AllTag>>()
        {
        }.getType();
        ArrayList<AllTag> AllTagItem = gson.fromJson(ToJsonListStr, type);
        if (AllTagItem == null)
        {
            AllTagItem = new ArrayList<>();
        }

        for(int i=0; i<AllTagItem.size(); i++) {
            if(AllTagItem.get(i).getTagNameAll().equals(AllTagName)) {
                AllTagItem.remove(i);
            }
        }
        Gson NewGson = new Gson();
        String ToJsonNewListStr = NewGson.toJson(AllTagItem);
        MMKV.defaultMMKV().encode("AllTag", ToJsonNewListStr);
    }

}
