/*
 * Stand-in for libpag (org.libpag). The served artifact (com.tencent.tav:libpag) needs its native
 * libraries (libpag.so, libffavc.so), which cannot load on the JVM, so this is a plain stand-in
 * with the members the code calls and no renderer: the text of an editable text layer.
 */
package org.libpag;

public class PAGText {
    public String text;
}
