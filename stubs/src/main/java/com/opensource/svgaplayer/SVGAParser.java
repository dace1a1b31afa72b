/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), which is on JitPack only, not Maven Central.
 * SVGA playback is a renderer, so this is a plain stand-in with the members the code calls:
 * it "parses" an asset, a URL or a stream by checking that it can be read, and hands back an
 * animation of no frames on the main thread, or onError when it cannot be read.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** Told the audio files of an animation that is played; these animations have none. */
    public interface PlayCallback {
        void onPlay(List<File> files);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void complete(ParseCompletion callback, String source, boolean ok) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            if (ok) {
                callback.onComplete(new SVGAVideoEntity(source));
            } else {
                callback.onError();
            }
        });
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        boolean ok;
        try (InputStream in = context.getAssets().open(name)) {
            ok = in.read() >= 0;
        } catch (IOException e) {
            ok = false;
        }
        complete(callback, "assets://" + name, ok);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream, PlayCallback playCallback, String alias) {
        boolean ok;
        try {
            ok = inputStream.read() >= 0;
        } catch (IOException e) {
            ok = false;
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        complete(callback, cacheKey, ok);
    }

    /**
     * The obfuscated name the code calls for decoding from a URL given as text: no network is
     * used, so a URL parses only when it names a readable local file.
     */
    public void s(String url, ParseCompletion callback, PlayCallback playCallback) {
        boolean ok = url != null && url.startsWith("file:") && new File(android.net.Uri.parse(url).getPath()).canRead();
        complete(callback, url, ok);
    }
}
