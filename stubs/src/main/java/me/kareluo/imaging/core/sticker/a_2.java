/*
 * Stand-in for IMGEditor (kareluo, customized fork; not served): a sticker.
 */
package me.kareluo.imaging.core.sticker;

public interface a_2 extends e {
}
