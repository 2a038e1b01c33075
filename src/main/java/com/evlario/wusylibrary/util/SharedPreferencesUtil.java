/*
 * Wraps one private SharedPreferences file as a process-wide singleton and picks the typed put or
 * get call from the runtime class of the value passed in. Writes go through one shared editor and
 * are committed synchronously on every save. Reads use the default value's class to decide which
 * stored type to ask for.
 */
package com.evlario.wusylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private static SharedPreferencesUtil util;
    private static final String FILE_NAME="SharePreferencesFile";

    //通过构造方法传入上下文
    private SharedPreferencesUtil(Context context){
        sp=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // The editor is created once and reused, so pending edits from every caller share it.
        editor=sp.edit();
    }

    //提供单例
    public static synchronized SharedPreferencesUtil getInstance(Context context){
        // Only the context from the first call opens the preferences file; contexts passed on
        // later calls are ignored.
        if(util==null)util=new SharedPreferencesUtil(context);
        return util;
    }


    //存储数据
    public void saveData(String key,Object object){
        // Dispatch is by simple class name. For example, saveData("n", 5) autoboxes to Integer and
        // goes to putInt. A Double or any other type writes nothing, but commit still runs. A null
        // object throws NullPointerException here.
        String type = object.getClass().getSimpleName();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        //提交修改
        editor.commit();
    }

    //获取数据
    public Object getData(String key,Object defValue){
        //存值和取值的时候object对象的类型必须一致
        String type = defValue.getClass().getSimpleName();

        // The default decides the getter. Reading a key stored as a String with an Integer default
        // makes SharedPreferences throw ClassCastException. A default of an unsupported class
        // returns null.
        if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return sp.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defValue);
        }
        return null;
    }

}
