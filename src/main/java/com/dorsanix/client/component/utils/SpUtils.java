/*
 * Gives a type-dispatching front end over SharedPreferencesUtil for the default store and for two
 * H5 cache stores, plus direct SharedPreferences access for Java-serialized objects. put, get and
 * their H5 variants choose the typed accessor from the runtime class of the value or the default,
 * so a key should be read with a default of the same type it was written with. The remain flag
 * selects the long-term cache store over the short-term one. setObject, getObject, getAll and
 * getString skip SharedPreferencesUtil and open the FILE_NAME file through a Context.
 * SharedPreferencesCompat commits an editor after an optional reflective apply.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dorsanix.client.component.DorsanixCloudApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences管理类
 */
public class SpUtils {
    /**
     * One message shared by both private constructors, which throw so that neither class can be
     * instantiated.
     */
    public static final String UTILITY_CLASS = "Utility class";

    private SpUtils() {
        throw new IllegalStateException(UTILITY_CLASS);
    }

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "DorsanixCloud";
    /**
     * This name and the two cache names below are not final; the H5 methods read the cache names
     * on every call, so reassigning one redirects later cache operations.
     */
    public static String SP_PREFERENCES = "DorsanixCloud";
    //h5缓存
    public static String SP_CACHE_PREFERENCES = "DorsanixCloudCache";
    //h5长期缓存
    public static String SP_REMAIN_CACHE_PREFERENCES = "DorsanixCloudRemainCache";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param key
     * @param object
     */
    public static boolean put(String key, Object object) {
        // An empty or null key, or a null value, stores nothing and returns false. Otherwise the
        // method returns true even if the write failed, because SharedPreferencesUtil swallows
        // store errors.
        if (TextUtils.isEmpty(key) || object == null) {
            return false;
        }

        // The wrapper classes checked here are unrelated, so the order of the checks does not
        // change the branch taken. Any other class falls through to toString; for example, a
        // Double 3.5 is stored as the string "3.5".
        if (object instanceof String) {
            SharedPreferencesUtil.saveStringData(key, (String) object);
        } else if (object instanceof Integer) {
            SharedPreferencesUtil.saveIntData(key, (Integer) object);
        } else if (object instanceof Boolean) {
            SharedPreferencesUtil.saveBoolData(key, (Boolean) object);
        } else if (object instanceof Float) {
            SharedPreferencesUtil.saveFloatData(key, (Float) object);
        } else if (object instanceof Long) {
            SharedPreferencesUtil.saveLongData(key, (Long) object);
        } else {
            SharedPreferencesUtil.saveStringData(key, object.toString());
        }

        return true;
    }

    /**
     * h5专用缓存
     *
     * @param key
     * @param object
     */
    public static boolean putH5Cache(String key, Object object, boolean remain) {
        // Unlike put, an empty or null key is not rejected here and is passed on to the store.
        if (object == null) {
            return false;
        }
        String configName;
        // remain=false writes to the short-term cache store and true writes to the long-term one;
        // a later read must use the same flag to find the entry.
        if (!remain) {
            configName = SP_CACHE_PREFERENCES;
        } else {
            configName = SP_REMAIN_CACHE_PREFERENCES;
        }
        if (object instanceof String) {
            SharedPreferencesUtil.saveStringData(configName, key, (String) object);
        } else if (object instanceof Integer) {
            SharedPreferencesUtil.saveIntData(configName, key, (Integer) object);
        } else if (object instanceof Boolean) {
            SharedPreferencesUtil.saveBoolData(configName, key, (Boolean) object);
        } else if (object instanceof Float) {
            SharedPreferencesUtil.saveFloatData(configName, key, (Float) object);
        } else if (object instanceof Long) {
            SharedPreferencesUtil.saveLongData(configName, key, (Long) object);
        } else {
            SharedPreferencesUtil.saveStringData(configName, key, object.toString());
        }
        return true;
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(String key, Object defaultObject) {

        // The runtime class of the default picks the reader: get("count", 0) uses getIntData and
        // returns an Integer. A default of any other class, or null, matches no branch and returns
        // null without reading.
        if (defaultObject instanceof String) {
            return SharedPreferencesUtil.getStringData(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return SharedPreferencesUtil.getIntData(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return SharedPreferencesUtil.getBoolData(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            // If the key holds a different type, for example the string "3.5" from put("k", 3.5),
            // the underlying read throws and the catch in getFloatData returns the 0f default.
            return SharedPreferencesUtil.getFloatData(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return SharedPreferencesUtil.getLongData(key, (Long) defaultObject);
        }


        return null;
    }

    /**
     * 得到h5缓存默认值的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object getH5Cache(String key, Object defaultObject, boolean remain) {
        String configName;
        if (!remain) {
            configName = SP_CACHE_PREFERENCES;
        } else {
            configName = SP_REMAIN_CACHE_PREFERENCES;
        }
        // Dispatches on the default exactly as get does, but against the cache store chosen by
        // remain.
        if (defaultObject instanceof String) {
            return SharedPreferencesUtil.getStringData(configName, key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return SharedPreferencesUtil.getIntData(configName, key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return SharedPreferencesUtil.getBoolData(configName, key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return SharedPreferencesUtil.getFloatData(configName, key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return SharedPreferencesUtil.getLongData(configName, key, (Long) defaultObject);
        }


        return null;
    }

    /**
     * 移除某个key值对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        SharedPreferencesUtil.removeByKey(key);
    }

    /**
     * 移除某个key值对应的值
     *
     * @param key
     */
    public static void removeH5Cache(String key) {
        // Targets only the short-term store; clearH5Cache(key, true) removes an entry from the
        // long-term store.
        SharedPreferencesUtil.removeByKey(SP_CACHE_PREFERENCES, key);
    }


    /**
     * 清除所有数据
     */
    public static void clear() {
        // Clears the CONFIG store, which starts with the same name as FILE_NAME, so entries
        // written by setObject are removed as well unless CONFIG was reassigned.
        SharedPreferencesUtil.removeAll();
    }

    /**
     * 清除所有h5cache数据
     */
    public static void clearH5Cache() {
        // With no argument, only the short-term cache is emptied; the long-term store is left
        // intact.
        clearH5Cache(false);
    }


    /**
     * 清除h5缓存数据
     *
     * @param remain 是否清除长期缓存
     */
    public static void clearH5Cache(boolean remain) {
        String configName;
        if (!remain) {
            configName = SP_CACHE_PREFERENCES;
        } else {
            configName = SP_REMAIN_CACHE_PREFERENCES;
        }
        SharedPreferencesUtil.removeAll(configName);
    }

    /**
     * 清除h5缓存数据
     *
     * @param key
     * @param remain 是否清除长期缓存
     */
    public static void clearH5Cache(String key, boolean remain) {
        String configName;
        if (!remain) {
            configName = SP_CACHE_PREFERENCES;
        } else {
            configName = SP_REMAIN_CACHE_PREFERENCES;
        }
        // Removes one key from the store chosen by remain, leaving the rest of that store intact.
        SharedPreferencesUtil.removeByKey(configName, key);
    }

    /**
     * 存储对象，对象必须实现Serializable接口
     *
     * @param key
     * @param object
     */
    public static void setObject(String key, Object object) {
        // Writes directly to the FILE_NAME preferences file, not through SharedPreferencesUtil, so
        // failures are only printed, never logged or reported.
        Context context = DorsanixCloudApplication.getApplicationsContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        // An object that is not Serializable makes writeObject throw NotSerializableException,
        // which is an IOException, so nothing is stored and the method returns normally.
        try {
            //创建对象输出流，并封装字节流
            oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(object);
            //将字节流编码成base64的字符窜
            String oAuth_Base64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, oAuth_Base64);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs whether or not the write succeeded; closing a ByteArrayOutputStream has no
                // effect, so the order of the two closes does not matter.
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 读取对象
     *
     * @param key
     * @return
     */
    public static <T extends Object> T getObject(String key) {
        Context context = DorsanixCloudApplication.getApplicationsContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is missing, when the bytes cannot be deserialized, or when the
        // stored class is not found.
        if (sharedPreferences.contains(key)) {
            String oAuth_Base64 = sharedPreferences.getString(key, null);
            //对Base64格式的字符串进行解码
            byte[] baos_byte = Base64.decode(oAuth_Base64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos_byte);
            ObjectInputStream ois = null;
            try {
                // The cast to T is unchecked, so a mismatched type only surfaces as a
                // ClassCastException at the caller's assignment.
                ois = new ObjectInputStream(bais);
                //返回反序列化得到的对象
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }


    /**
     * 返回所有的键值对
     *
     * @return
     */
    public static Map<String, ?> getAll() {
        Context context = DorsanixCloudApplication.getApplicationsContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns every entry of the FILE_NAME file, so objects from setObject appear as their
        // Base64 strings next to the typed values.
        return sharedPreferences.getAll();
    }


    public static class SharedPreferencesCompat {
        /**
         * Looked up once during class initialization; it stays null if Editor has no public apply
         * method, and apply then only commits.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private SharedPreferencesCompat() {
            throw new IllegalStateException(UTILITY_CLASS);
        }

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * 如果找到则先用apply执行，之后总是再commit
         *
         * @param editor
         */
        public static boolean apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // A failing reflective call is printed and ignored, and the commit below still
                    // runs.
                    APPLY_METHOD.invoke(editor);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The result reflects only commit, so a false return means the synchronous write
            // failed even if apply ran.
            return editor.commit();
        }
    }


    /**
     * 获取String值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key, String defaultValue) {
        // Uses the context that is passed in instead of the application context, but reads the
        // same FILE_NAME file; a non-string value stored under key makes getString throw.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }


}
