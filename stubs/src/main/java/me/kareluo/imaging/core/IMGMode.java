/*
 * Stand-in for IMGEditor (kareluo's image editor, the customized fork the app was built with; not
 * served): the editor's modes.
 */
package me.kareluo.imaging.core;

public enum IMGMode {
    NONE, DOODLE, MOSAIC, CLIP
}
