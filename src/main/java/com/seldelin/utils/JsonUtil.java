/*
 * Turns org.json data into model objects by reflection. objectFromJson looks up the target class
 * by key in a registry of simple class names, creates it through its no-argument constructor, and
 * calls a setter for each JSON field. Nested objects and arrays recurse with the field name as the
 * new key, and arrays become ArrayLists of converted elements. Failures return null or skip the
 * field instead of throwing.
 */
package com.seldelin.utils;

import com.seldelin.connector.Action;
import com.seldelin.connector.AlbumItemModel;
import com.seldelin.connector.ChanelMenuModel;
import com.seldelin.connector.DuuqinModel;
import com.seldelin.connector.JigsaalModel;
import com.seldelin.connector.ScrollNewsItemModel;
import com.seldelin.connector.TextArticleTitle;
import com.seldelin.connector.VedioModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转对象
 */
public class JsonUtil {

    public static final String TAG = JsonUtil.class.getSimpleName();
    /**
     * Registry of convertible classes keyed by simple class name. A key missing here converts to
     * null, so a nested field is filled only when its JSON name equals one of these names, for
     * example a field called "Action".
     */
    private static Map<String, Class> clsMap = new HashMap<String, Class>();

    static {
        clsMap.put(ScrollNewsItemModel.class.getSimpleName(),
                ScrollNewsItemModel.class);
        clsMap.put(ChanelMenuModel.class.getSimpleName(),
                ChanelMenuModel.class);
        clsMap.put(TextArticleTitle.class.getSimpleName(),
                TextArticleTitle.class);
        clsMap.put(AlbumItemModel.class.getSimpleName(),
                AlbumItemModel.class);
        clsMap.put(VedioModule.class.getSimpleName(),
                VedioModule.class);
        clsMap.put(JigsaalModel.class.getSimpleName(),
                JigsaalModel.class);
        clsMap.put(DuuqinModel.class.getSimpleName(),
                DuuqinModel.class);
        clsMap.put(Action.class.getSimpleName(),
                Action.class);
    }

    /**
     * Json转对象，通过setter方法反射赋值
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object objectFromJson(Object sourceObj, String key) {
        try {
            if (sourceObj == null) {
                return null;
            }
            if (sourceObj instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) sourceObj;
                Iterator<String> kIter;
                String fieldName;
                Method sm;
                Object object, value;
                String mName;

                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is caught below and null is returned.
                Class cls = clsMap.get(key);
                if (cls == null) {
                    return null;
                }

                object = cls.newInstance();
                for (kIter = jsonObj.keys(); kIter.hasNext(); ) {
                    fieldName = kIter.next();
                    // The setter name is "set" plus the key with its first letter upper-cased, so
                    // "title" becomes "setTitle".
                    mName = "set" + fieldName.substring(0, 1).toUpperCase()
                            + fieldName.substring(1);
                    value = jsonObj.get(fieldName);

                    if(value == null){
                        continue;
                    }

                    if (value instanceof JSONObject
                            || value instanceof JSONArray) {
                        // Nested values recurse using the field name as the key, and the field is
                        // skipped when that name is not registered.
                        value = objectFromJson(value, fieldName);
                        if (value == null)
                            continue;
                        try {
                            // getMethod matches the parameter type exactly, so an array field's
                            // setter must take ArrayList and an object field's setter the model
                            // class itself.
                            sm = cls.getMethod(mName, value.getClass());
                            sm.invoke(object, value);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Scalars try a String setter first, filled by optString, and only
                            // fall back to an int setter filled by optInt. For example,
                            // {"count":3} calls setCount(String) with "3" when that setter exists,
                            // otherwise setCount(int) with 3.
                            sm = cls.getMethod(mName, String.class);
                            sm.invoke(object, jsonObj.optString(fieldName));
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            try {
                                sm = cls.getMethod(mName, int.class);
                                sm.invoke(object, jsonObj.optInt(fieldName));
                            } catch (SecurityException e0) {
                                e0.printStackTrace();
                            } catch (NoSuchMethodException e0) {
                                e0.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    }
                }
                return object;
            } else if (sourceObj instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) sourceObj;
                List<Object> list = new ArrayList<Object>();
                Object object;
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each element is converted with the array's own key, so all elements map to
                    // one class, and elements that convert to null are dropped.
                    object = objectFromJson(jsonArray.get(i), key);
                    if (object == null) {
                        continue;
                    }
                    list.add(object);
                }
                return list;
            }
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached after any caught exception, or when sourceObj is neither a JSONObject nor a
        // JSONArray, such as a plain string.
        return null;
    }
}
