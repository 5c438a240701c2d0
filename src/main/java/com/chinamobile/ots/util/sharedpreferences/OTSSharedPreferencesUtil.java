package com.chinamobile.ots.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Set;

/**
 * <p>
 * OTS SharedPreferences的操作类，主要提供了 <br>
 * 1、通过类型快速存储对应key的Value <br>
 * 2、通过类型获取key的Value <br>
 * 3、删除某个sharedpreferences对应key的value <br>
 * 4、清空某个sharedpreferences <br>
 * 5、快速从对象保存对应SharedPreferences
  * 6、快速从类型获得对应SharedPreferences的对象
 * </p>
 */
public class OTSSharedPreferencesUtil {

    // preference对象，编辑对象
    private SharedPreferences.Editor editor;
    /**
     * The editor is created once from this preferences object in the constructor and reused by
     * every write. Each write method commits on its own, so no edits are left pending between
     * calls.
     */
    private SharedPreferences preferences;

    /**
     * OTSSharedPreferencesUtil构造函数
     *
     * @param context 上下文
     */
    public OTSSharedPreferencesUtil(Context context) {
        // Uses the application's default preferences file, which is shared with any other code
        // that reads the default preferences.
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * OTSSharedPreferencesUtil构造函数
     *
     * @param context     上下文
     * @param mPreference {@link SharedPreferences}对象
     */
    public OTSSharedPreferencesUtil(Context context, SharedPreferences mPreference) {
        preferences = mPreference;
        // Every setter, removeKey and clear go through this single editor, so all of them act on
        // the file given here.
        editor = preferences.edit();
    }

    /**
     * OTSSharedPreferencesUtil构造函数
     *
     * @param context 上下文
     * @param key     SharedPreferences的名称key
     */
    public OTSSharedPreferencesUtil(Context context, String key) {
        // The file is opened through the application context in private mode. Two instances built
        // with the same key read and write the same file.
        this(context, context.getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE));
    }

    /**
     * 用于设置对象的字段传递出去的值
     *
     * @param object 对象
     * @param field  字段
     * @throws IllegalAccessException 访问异常
     */
    private void saveField(Object object, Field field) throws IllegalAccessException {
        // The key is the bare field name. Renaming a field makes it read and write a different
        // key, and the value under the old name stays in the file.
        if (field.isAnnotationPresent(OTSSharedPreferencesAnnotation.class)) {
            if (this.isSupportedType(field)) {
                String keyName = field.getName();
                this.saveValue(object, field, keyName);
            }
        }
    }

    /**
     * 用于设置对象的字段传递出去的值
     *
     * @param object  对象
     * @param field   字段
     * @param keyName 键名称
     * @throws IllegalAccessException 访问异常
     */
    private void saveValue(Object object, Field field, String keyName) throws IllegalAccessException {
        Class<?> ft = field.getType();
        field.setAccessible(true);

        if (ft.equals(String.class)) {
            setString(keyName, (String) field.get(object));
        } else if (ft.equals(Integer.class) || ft.equals(int.class)) {
            if (field.get(object) != null) setInt(keyName, (Integer) field.get(object));
        } else if (ft.equals(Long.class) || ft.equals(long.class)) {
            if (field.get(object) != null) setLong(keyName, (Long) field.get(object));
        } else if (ft.equals(Boolean.class) || ft.equals(boolean.class)) {
            if (field.get(object) != null) setBoolean(keyName, (Boolean) field.get(object));
        } else if (ft.equals(Float.class) || ft.equals(float.class)) {
            if (field.get(object) != null) setFloat(keyName, (Float) field.get(object));
        } else if (ft.equals(Set.class)) {

            // The cast is unchecked and the set is passed to the editor as is, so its elements are
            // expected to be strings.
            setStringSet(keyName, (Set<String>) field.get(object));
        }
    }

    /**
     * 用于接收对象的字段传入的值
     *
     * @param object 对象
     * @param field  字段
     * @throws IllegalAccessException 访问异常
     */
    private void loadField(Object object, Field field) throws IllegalAccessException {
        if (field.isAnnotationPresent(OTSSharedPreferencesAnnotation.class)) {
            if (this.isSupportedType(field)) {
                String keyName = field.getName();
                loadValue(object, field, keyName);
            }
        }
    }

    /**
     * 用于接收对象的字段传入的值
     *
     * @param object  对象
     * @param field   字段
     * @param keyName 键名称
     * @throws IllegalAccessException 访问异常
     */
    private void loadValue(Object object, Field field, String keyName) throws IllegalAccessException {
        Class<?> typeOfObj = field.getType();
        field.setAccessible(true);//设置字段可操作，打破java的访问控制检查机制
        // A missing key loads as "" for String, 0 for the number types, false for boolean and null
        // for a Set.
        if (typeOfObj.equals(String.class)) {
            field.set(object, getString(keyName, ""));
        } else if (typeOfObj.equals(Integer.class) || typeOfObj.equals(int.class)) {
            field.set(object, getInt(keyName, 0));
        } else if (typeOfObj.equals(Long.class) || typeOfObj.equals(long.class)) {
            field.set(object, getLong(keyName, 0L));
        } else if (typeOfObj.equals(Boolean.class) || typeOfObj.equals(boolean.class)) {
            field.set(object, getBoolean(keyName, false));
        } else if (typeOfObj.equals(Float.class) || typeOfObj.equals(float.class)) {
            field.set(object, getFloat(keyName, 0.0f));
        } else if (typeOfObj.equals(Set.class)) {
            field.set(object, getStringSet(keyName, null));
        }
    }

    /**
     * 是否支持的类型
     *
     * @param field 字段
     * @return boolean {@link boolean}.
     */
    private boolean isSupportedType(Field field) {
        // This list is wider than what saveValue and loadValue handle. A double, char, Byte,
        // Short, Character or Date field passes here, matches no branch there, and nothing is
        // written or read for it.
        Class<?> clazz = field.getType();
        if (clazz.equals(String.class) || clazz.equals(Integer.class) || clazz.equals(Byte.class) || clazz.equals(Long.class) || clazz.equals(Double.class) || clazz.equals(Float.class) || clazz.equals(Character.class) || clazz.equals(Short.class) || clazz.equals(Boolean.class) || clazz.equals(Date.class) || clazz.equals(Date.class) || clazz.equals(java.sql.Date.class) || clazz.isPrimitive()) {
            return true;
        } else if (clazz.equals(Set.class)) {
            return true;
        }
        return false;
    }

    /**
     * 清空SharedPreferences所有key数据
     */
    public void clear() {
        // Removes every key in this file, including keys not written through this class, and
        // commits at once.
        editor.clear();
        editor.commit();
    }

    /**
     * 获取boolean类型。<br>
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return boolean {@link boolean}.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取浮点型数据。<br>
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return float {@link float}.
     */
    public float getFloat(String key, float defaultValue) {
        return this.preferences.getFloat(key, defaultValue);
    }

    /**
     * 获取对应键的int类型值。<br>
     * 
     * @param key          键名
     * @param defaultValue 默认值
     * @return int {@link int}.
     */
    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    /**
     * 获取对应键的Long类型值。<br>
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return long {@link long}.
     */
    public long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    /**
     * 用于获取对象，使用注解的方式生成的，需要注意的值运用
     * @param clazz 对象类
     */
    public Object getPreferencesObject(Class clazz) {
        // getDeclaredFields returns only fields declared in clazz itself, not fields inherited
        // from a superclass.
        Field fields[] = clazz.getDeclaredFields();
        Object object=null;
        try {
            // clazz needs a no-argument constructor reachable by newInstance. If that fails, the
            // exception is only printed and null is returned.
            object = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return null;
        }
        for (Field field : fields) {
            try {
                // A failure on one field is printed and the loop goes on, so the returned object
                // can be partly filled.
                loadField(object, field);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * 获取key对应的字符值。<br>
     *
     * @param key 键名
     * @param defaultValue 默认值
     * @return String {@link String}.
     */
    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    /**
     * 获取key对应的Set集合。<br>
     *
     * @param key 键名
     * @param defaultValue 默认值
     * @return Set {@link Set}.
     */
    public Set getStringSet(String key, Set<String> defaultValue) {
        return this.preferences.getStringSet(key, defaultValue);
    }

    /**
     * 移除key对应的值
     *
     * @param keys 键名
     */
    public void removeKey(String... keys) {
        // All keys are removed in one edit and committed once. With no keys, the commit still runs
        // with nothing to change.
        for (String removeKey : keys) {
            editor.remove(removeKey);
        }
        editor.commit();
    }

    /**
     * 设置Boolean值并提交。<br>
     *
     * @param key 键名
     * @param value 值
     */
    public void setBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    /**
     * 设置Float值并提交。<br>
     *
     * @param key 键
     * @param value 值
     */
    public void setFloat(String key, Float value) {
        // value is unboxed here, so it must not be null.
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    /**
     * 设置Int值并提交。<br>
     *
     * @param key 键
     * @param value 值
     */
    public void setInt(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    /**
     * 设置 Long值并提交。<br>
     * 
     * @param key 键
     * @param value 值
     */
    public void setLong(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }
    /**
     * 用于设置对象，使用注解的方式生成的，需要注意的值运用
     * @param object 对象
     */
    public void setPreferencesObject(Object object) {
        // Each field is committed separately by its own setter, so an object with three saved
        // fields causes three commits. A failure midway leaves the earlier fields already stored.
        Field fields[] = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                saveField(object, field);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 设置String值并提交。<br>
     * 
     * @param key 键
     * @param value 值
     */
    public void setString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    /**
     * 设置key的Set对应的值并提交。<br>
     * 
     * @param key 键
     * @param values 值Set
     */
    public void setStringSet(String key, Set<String> values) {
        this.editor.putStringSet(key, values);
        this.editor.commit();
    }

}
