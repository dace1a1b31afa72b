/*
 * Stand-in for Luban (top.zibin.luban), which is not served by Maven Central (it was on JCenter):
 * decides by path whether a file is compressed; a file it refuses is handed back as it is.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
