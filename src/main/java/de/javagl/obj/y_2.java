package de.javagl.obj;

import java.util.Collection;

/**
 * A interface for classes that allow writing data into a model 
 */
public interface y_2
{
    void C(FloatTuple value);

    void D(float x, float y, float z);

    /**
     * Like f, h and q, this takes varargs, so a caller may pass an int array directly. A call with
     * no arguments receives an empty array.
     */
    void E(int ... indices);
    
    void G(float value);

    /**
     * Add a texture coordinate
     * 
     * @param u The u coordinate
     * @param v The v coordinate
     */
    void H(float u, float v);

    /**
     * Accepts any Collection of String, such as a List or a Set.
     */
    void d(Collection<? extends String> names);

    void f(int ... indices);

    void h(int ... indices);

    void i(FloatTuple value);

    /**
     * Add a normal
     * 
     * @param x The x coordinate
     * @param y The y coordinate
     * @param z The z coordinate
     */
    void k(float x, float y, float z);

    void o(String name);

    void q(int ... indices);

    void r(FloatTuple value);

    /**
     * Add a face
     * 
     * @param vertexIndices The vertex indices
     * @param texCoordIndices The texture coordinate indices
     * @param normalIndices The normal indices
     */
    void t(int[] vertexIndices, int[] texCoordIndices, int[] normalIndices);

    void v(ObjFace value);

    /**
     * Add a vertex position
     * 
     * @param x The x coordinate
     * @param y The y coordinate
     * @param z The z coordinate
     */
    void y(float x, float y, float z);

    void z(Collection<? extends String> names);

}
