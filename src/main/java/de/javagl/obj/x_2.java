package de.javagl.obj;

import java.util.List;
import java.util.Set;

/**
 * Interface for classes that offer means to obtain data from a model:
 * element counts, elements by index or name, and the names associated
 * with a given material-like element
 */
public interface x_2
{
    /**
     * Elements of type s can be fetched both by index (A, l) and by name (B, m).
     */
    ObjGroup A(int index);

    ObjGroup B(String name);

    List<String> F();

    int a();

    ObjFace b(int index);

    int c();

    FloatTuple e(int index);

    FloatTuple g(int index);

    int j();

    ObjGroup l(int index);

    ObjGroup m(String name);

    int n();

    String p(ObjFace value);

    FloatTuple s(int index);

    int u();

    int w();

    Set<String> x(ObjFace value);

}
