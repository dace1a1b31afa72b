/*
 * Deep-copies a list by serializing it to an in-memory byte array and reading it back, which
 * produces a new list with new element objects.
 */
package app.selmera.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 深度复制工具类
 */
public class DeepCopyUtil {

    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> source) {
        // A null or empty list, or any failure such as a non-Serializable element, returns the
        // source itself rather than a copy.
        if (source != null && !source.isEmpty()) {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bout);
                out.writeObject(source);
                ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
                ObjectInputStream in = new ObjectInputStream(bin);
                return (List<T>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return source;
    }
}
