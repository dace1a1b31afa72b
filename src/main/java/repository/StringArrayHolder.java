/*
 * Mutable holder exposing one public string array field.
 */
package repository;

/**
 * 存放字符串数组
 */

public class StringArrayHolder {

    public String[] values;
}
