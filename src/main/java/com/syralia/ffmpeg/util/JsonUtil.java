/*
 * Converts between JSON text and objects through one shared Gson with HTML escaping disabled, so
 * characters like < > & stay literal in the output. A hand-built ParameterizedType lets
 * fromJsonList produce a typed List. fromJson and fromJsonType return null on malformed JSON.
 * fromJsonList and toJson let Gson's exceptions propagate.
 */
package com.syralia.ffmpeg.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    /**
     * Describes List<elementType> to Gson. Each element is then built as elementType; with a raw
     * List, elements would come back as generic maps.
     */
    private static class ListParameterizedType implements ParameterizedType {

        Class elementType;

        public ListParameterizedType(Class elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[] { this.elementType };
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so there is no owner type.
            return null;
        }

    }

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();


    /**
     * 将json字符串转换成指定类型的对象
     *
     *
     * @return 对象，字符串为空或解析失败时返回null
     */
    public static <T> T fromJson(String json, Class<T> pojoClass) {
        // A null or empty string returns null before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, pojoClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static <T> T fromJsonType(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        Type type = new ListParameterizedType(cls);
        return gson.fromJson(json, type);
    }


    public static String toJson(Object object) {
        return gson.toJson(object);
    }


}
