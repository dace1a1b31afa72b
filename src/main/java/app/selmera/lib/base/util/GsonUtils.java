/*
 * Parses JSON into objects, generic types and typed lists, and serializes objects back, all
 * through one Gson instance built once when the class loads. Malformed input returns null instead
 * of throwing.
 */
package app.selmera.lib.base.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Json解析封装类
 * 使用Gson实现
 */
public class GsonUtils {
    private static Gson gson=null;
    static {
        gson=new GsonBuilder().disableHtmlEscaping().create();
    }

    public static <T> T fromJson(String source, Class<T> clazz){
        // A null or empty source returns null before Gson runs; syntax errors here are swallowed
        // silently, while the other parse methods print them.
        if(TextUtils.isEmpty(source)){
            return null;
        }
        T result=null;
        try {
            result = gson.fromJson(source, clazz);
        }catch (JsonSyntaxException e){
            //ignore
        }
        return result;
    }

    /**
     * 解析成集合或其它泛型对象，可使用TypeToken获取类型
     * new TypeToken<Map<String,List<Object>>>(){}.getType()
     * */
    public static <T> T fromJsonType(String source, Type type){
        T result=null;
        try {
            result = gson.fromJson(source, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return result;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        // A Class argument alone cannot express List<T> to Gson, so the parameterized type is
        // built at runtime; clazz User gives List<User>.
        Type type = new ListType(clazz);
        List<T> list=null;
        try {
            list = gson.fromJson(json, type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A minimal ParameterizedType for List<elementType> with no owner type, enough for Gson to
     * pick its element adapter.
     */
    private static class ListType implements ParameterizedType {
        Class elementType;

        public ListType(Class elementType) {
            this.elementType = elementType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{ elementType };
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    public static String toJson(Object obj){
        return gson.toJson(obj);
    }
}
