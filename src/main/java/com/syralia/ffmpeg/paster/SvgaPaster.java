package com.syralia.ffmpeg.paster;

/** An SVGA animation to lay over a whole video; no caller builds one yet. */
public class SvgaPaster {
}
