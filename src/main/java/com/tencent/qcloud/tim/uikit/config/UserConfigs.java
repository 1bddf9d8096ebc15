/*
 * Saves and loads lists as JSON array strings under a key, in a per-user SpStore file whose name
 * comes from getSPName. putListData turns a list into a JsonArray: it uses typed adds for boxed
 * Boolean, Long, Float, String and Integer, and a Gson tree with a Uri adapter for any other
 * class. getListData parses the stored string back one element at a time with the same Gson setup.
 * Both methods return early, without touching storage, when no account is logged in.
 */
package com.tencent.qcloud.tim.uikit.config;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.dalnoza.rxhttp.utils.StringUtil;

import teldano.util.SpStore;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class UserConfigs
{
    public static final String DEFAULT_USER_ID = "default";
    /**
     * The %s is filled with the user id, so an id "abc" gives the file name "user_abc_config".
     */
    public static final String SP_NAME         = "user_%s_config";

    /**
     * Returns an empty list, never null, when logged out, when nothing is stored, or when the
     * stored text is not a JSON array. Each element is converted to clz on its own, so a saved
     * list of plain values needs the matching boxed class here.
     */
    public static <T> LinkedList<T> getListData(String key, Class<T> clz)
    {
        LinkedList<T> list = new LinkedList<>();
        if (!AccountManager.instance().isLogin())
        {
            return list;
        }

        final String spName   = getSPName();
        final String listData = SpStore.getString(key, "", spName);
        // The empty default stands for an absent key, and in that case parsing is skipped.
        if (!TextUtils.isEmpty(listData))
        {
            if (!StringUtil.isJSONArray(listData))
            {
                return list;
            }

            // Uses the same Uri adapter as putListData, so Uri fields that were saved as plain
            // strings come back as Uri objects.
            Gson            gson      = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
            JsonArray       jsonArray = JsonParser.parseString(listData).getAsJsonArray();
            Iterator<JsonElement> es        = jsonArray.iterator();
            while (es.hasNext())
            {
                T e = gson.fromJson(es.next(), clz);
                list.add(e);
            }
        }

        return list;
    }

    /**
     * Writes a Uri as its toString text and reads it back with Uri.parse, so Uri fields round-trip
     * as plain JSON strings.
     */
    public static class UriSerializer implements JsonSerializer<Uri>, JsonDeserializer<Uri>
    {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            return Uri.parse(json.getAsString());
        }

        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context)
        {
            return new JsonPrimitive(src.toString());
        }
    }

    public static String getSPName()
    {
        // When logged out, the id "default" is used, which gives the file "user_default_config".
        final String userId = AccountManager.instance().isLogin() ? AccountManager.instance().getTXCode() : DEFAULT_USER_ID;

        return String.format(Locale.ENGLISH, SP_NAME, userId);
    }

    /**
     * Returns true only after a non-empty list has been written. It returns false when logged out,
     * for an empty list (which still overwrites the key with "[]"), or when conversion throws, in
     * which case nothing is written.
     */
    public static <T> boolean putListData(String key, LinkedList<T> list)
    {
        if (!AccountManager.instance().isLogin())
        {
            return false;
        }

        final String  spName    = getSPName();
        // This stays false and is the result of every path that does not reach a successful write.
        final boolean isSaveAll = false;
        JsonArray     jArray    = new JsonArray();
        if (list.isEmpty())
        {
            SpStore.putString(key, jArray.toString(), spName);
            return isSaveAll;
        }

        // Only the first element's class picks the branch, so all elements are expected to share
        // that class. A null first element throws NullPointerException here, outside the try
        // block.
        String clzName = list.get(0).getClass().getSimpleName();
        int    which   = -1;
        // Any class name not listed leaves which at -1, so the list goes to the Gson path.
        switch (clzName)
        {
            case "Boolean":
                which = 0;
                break;
            case "Long":
                which = 1;
                break;
            case "Float":
                which = 2;
                break;
            case "String":
                which = 3;
                break;
            case "Integer":
                which = 4;
                break;
        }

        try
        {
            // In the typed branches, a later element of a different class fails its cast with
            // ClassCastException. That exception is caught below before putString runs, so the key
            // keeps its old value.
            switch (which)
            {
                case 0:
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add((Boolean) list.get(i));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;

                case 1:
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add((Long) list.get(i));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;

                case 2:
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add((Float) list.get(i));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;

                case 3:
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add((String) list.get(i));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;

                case 4:
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add((Integer) list.get(i));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;

                default:
                    // Other objects go through Gson's reflective tree, and any Uri fields are
                    // written as strings by UriSerializer.
                    Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
                    for (int i = 0; i < list.size(); i++)
                    {
                        jArray.add(gson.toJsonTree(list.get(i)));
                    }
                    SpStore.putString(key, jArray.toString(), spName);
                    return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isSaveAll;
    }
}
