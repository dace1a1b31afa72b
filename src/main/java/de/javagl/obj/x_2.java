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
    s A(int index);

    s B(String name);

    List<String> F();

    int a();

    p_2 b(int index);

    int c();

    h_2 e(int index);

    h_2 g(int index);

    int j();

    s l(int index);

    s m(String name);

    int n();

    String p(p_2 value);

    h_2 s(int index);

    int u();

    int w();

    Set<String> x(p_2 value);

}
