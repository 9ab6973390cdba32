/*
 * Wraps one private SharedPreferences file named after the app package behind static getters and
 * setters that commit each write at once. init must run first, because every method but clearLoad
 * uses the preferences it opens. Serializable objects are saved as Base64 text of their Java
 * serialization and read back the same way. A search history is kept under one key as a
 * comma-joined string of at most three entries, most recent first, which saveSearchHistory,
 * deleteSearchHistory and getSearchHistory each split and rebuild.
 */
package com.syderix.manage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *记录程序最终的配置状态
 */
public class UiPreference {
    /**
     * Null until init runs; calling any method except clearLoad before then throws
     * NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    private static Context mContext;
    public static final String SEARCH_HISTORY="search_history";

    public static void init(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // commit writes synchronously on the calling thread; its boolean result is ignored here
        // and in the other setters.
        mSharedPreferences.edit().putLong(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).commit();
    }
    public static void putFloat(String key, float value) {
        mSharedPreferences.edit().putFloat(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public static int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }





    public static void saveObject(String key, Serializable value) {
        // A null value is stored as an empty string, which getObject reads back as null rather
        // than keeping the old entry.
        if(value==null){
            putString(key,"");
            return ;
        }
        // If serialization fails, for example on a non-serializable field, the caller is told by
        // an IllegalArgumentException and the old value under the key stays.
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);

            // Preferences hold only primitives and strings, so the serialized bytes become Base64
            // text; getObject decodes with the same DEFAULT flag.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            putString(key, objectVal);
        }catch(IOException e){
            throw new IllegalArgumentException("cannot save " + key, e);
        }

    }

    public static Object getObject(String key){

        Object deputy = null;
        String objectVal = getString(key, "");
        if (!TextUtils.isEmpty(objectVal)) {

            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                // IOException and ClassNotFoundException are swallowed and deputy stays null, so
                // callers cannot tell an unreadable entry from a missing one and must cast the
                // result themselves.
                deputy = ois.readObject();

            } catch (IOException | ClassNotFoundException e) {
            }
        }
        return deputy;
    }

    public static void clearLoad(){
        // Clears every key in the file, not only the search history, and does nothing if init was
        // never called.
        if(mSharedPreferences!=null){
            mSharedPreferences.edit().clear().commit();
        }
    }

    /**
     * 设置搜索记录
     * @param searchHistory
     */
    public static void saveSearchHistory(String searchHistory){

        if(TextUtils.isEmpty(searchHistory)){
            return;
        }

        String str_history = mSharedPreferences.getString(SEARCH_HISTORY,"");
        // Entries are stored with a trailing comma, e.g. "a,b,c,"; split drops trailing empty
        // strings, so this yields [a, b, c].
        String [] arr_history = str_history.split(",");
        List<String > list_history = new ArrayList<>(Arrays.asList(arr_history));
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if(list_history.size()>0){
            for (int i=0;i<list_history.size();i++){
                // Removing an existing match before inserting at the front moves a repeated search
                // to the top instead of storing it twice; e.g. saving b over [a, b, c] gives [b,
                // a, c].
                if(searchHistory.equals(list_history.get(i))){
                    //这个数据保存过
                    list_history.remove(i);
                    break;
                }
            }
        }
        // With nothing stored the list holds one empty string, which is written as an extra
        // trailing comma that split drops on the next read.
        list_history.add(0,searchHistory);
        // Caps the history at three by dropping the oldest; e.g. saving d over [a, b, c] gives [d,
        // a, b, c], then [d, a, b], written as "d,a,b,".
        if(list_history.size()>3){
            list_history.remove(list_history.size()-1);
        }
        StringBuilder tempStr = new StringBuilder();
        for(int i=0;i<list_history.size();i++){
            tempStr.append(list_history.get(i)+",");
        }
        editor.putString(SEARCH_HISTORY,tempStr.toString());
        editor.commit();
    }

    /**
     * 删除搜索记录
     * @param searchHistory
     */
    public static void deleteSearchHistory(String searchHistory){

        if(TextUtils.isEmpty(searchHistory)){
            return;
        }

        String str_history = mSharedPreferences.getString(SEARCH_HISTORY,"");
        String [] arr_history = str_history.split(",");
        List<String > list_history = new ArrayList<>(Arrays.asList(arr_history));
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if(list_history.size()>0){
            for (int i=0;i<list_history.size();i++){
                if(searchHistory.equals(list_history.get(i))){
                    //这个数据保存过
                    list_history.remove(i);
                    break;
                }
            }
            // The list is rewritten even when no entry matched; deleting the only entry stores an
            // empty string.
            StringBuilder tempStr = new StringBuilder();
            for(int i=0;i<list_history.size();i++){
                tempStr.append(list_history.get(i)+",");
            }
            editor.putString(SEARCH_HISTORY,tempStr.toString());
            editor.commit();
        }
    }

    /**
     * 获取所有搜索记录
     * @return
     */
    public static List<String > getSearchHistory(){

        String str_history = mSharedPreferences.getString(SEARCH_HISTORY,"");

        String [] arr_history = str_history.split(",");
        List<String > list_history = new ArrayList<>(Arrays.asList(arr_history));
        // An empty stored string splits into one empty element, so it is cleared to hand callers
        // an empty list.
        if(list_history.size()==1&&list_history.get(0).equals("")){
            list_history.clear();
        }
        // The result is a fresh list; changing it does not change what is stored.
        return list_history;
    }
}
