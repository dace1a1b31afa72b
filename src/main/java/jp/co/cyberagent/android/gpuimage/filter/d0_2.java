package jp.co.cyberagent.android.gpuimage.filter;

import static android.opengl.GLES20.*;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Resembles a filter that consists of multiple filters applied after each
 * other.
 */
public class d0_2 extends c0_2 {
    // 滤镜集
    private List<c0_2> t;
    // filters with nested groups flattened, in drawing order
    private final List<c0_2> u;
    // offscreen textures and framebuffers, one for every filter but the last
    private int[] w;
    private int[] v;
    /**
     * Vertex coordinates for every filter after the first; the first filter gets the caller's
     * buffers.
     */
    private final FloatBuffer x;
    /**
     * Texture coordinates for middle filters, and for the last filter when the filter count is
     * odd.
     */
    private final FloatBuffer y;
    // texture coordinates for the last filter when the filter count is even
    private FloatBuffer z;

    /**
     * Instantiates a new filter group with no filters.
     */
    public d0_2() {
        this(null);
    }

    /**
     * Frees the offscreen textures and framebuffers and nulls both arrays, so onDraw draws
     * nothing until onOutputSizeChanged allocates them again.
     */
    private void V() {
        if (w != null) {
            glDeleteTextures(w.length, w, 0);
            w = null;
        }
        if (v != null) {
            glDeleteFramebuffers(v.length, v, 0);
            v = null;
        }
    }

    /**
     * Instantiates a new filter group with the given filters.
     * 
     * @param filters
     *            the filters which represent this filter
     */
    public d0_2(List<c0_2> filters) {
        // The given list is held as is, not copied, so later changes to it show up here.
        this.t = filters;
        // u must exist before d0 runs below, because d0 fills it.
        u = Collections.synchronizedList(new ArrayList<>());
        if (this.t == null) {
            this.t = new ArrayList<>();
        } else {
            d0();
        }
        x = ByteBuffer.allocateDirect(jp.co.cyberagent.android.gpuimage.b_2.P.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) x.put(jp.co.cyberagent.android.gpuimage.b_2.P)).position(
                0);
        y = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) y.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);
        // By default z flips vertically.
        final float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        z = ByteBuffer.allocateDirect(flipTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) z.put(flipTexture)).position(0);
    }

    public void S(final int position, final c0_2 filter) {
        if (filter == null) {
            return;
        }
        synchronized (t) {
            // A negative position appends. Any other position must lie within 0..size or List.add
            // throws. The framebuffer count only changes on the next onOutputSizeChanged call.
            if (position < 0) {
                t.add(filter);
            } else {
                t.add(position, filter);
            }
            d0();
        }
    }

    /**
     * Adds the given filter to the list of filters applied to the image.
     * 
     * @param filter
     *            the filter to be added
     */
    public void T(final c0_2 filter) {
        S(-1, filter);
    }

    public void U() {
        synchronized (t) {
            t.clear();
            d0();
        }
    }

    public void W() {
        synchronized (u) {
            // Only odd indices of the flattened list are touched, and only k2_2 filters among
            // them. Reads u, so it reflects t as of the last d0.
            for (int i = 0; i < u.size(); i++) {
                if (i % 2 == 1) {
                    c0_2 filter = u.get(i);
                    if (filter instanceof k2_2) {
                        ((k2_2) filter).f0(Rotation.NORMAL, false, true);
                    }
                }
            }
        }
    }

    /**
     * Returns the list of filters which make up the filter group in the order
     * in which they are applied to the image.
     * 
     * @return The list of filters
     */
    public List<c0_2> X() {
        // This is the live list. Changes made through it bypass the lock and leave u stale until
        // d0 runs.
        return t;
    }

    public List<c0_2> Y() {
        return u;
    }

    public boolean Z(c0_2 filter) {
        if (filter == null) {
            return false;
        }
        return t.contains(filter);
    }

    public boolean a0(c0_2 filter) {
        if (filter == null || t.isEmpty() || !t.contains(filter)) {
            return false;
        }
        final int lastPos = t.size() - 1;
        // A filter that is already last stays put. Otherwise it is removed and appended, and each
        // step rebuilds u.
        if (t.indexOf(filter) == lastPos) {
            return true;
        }
        b0(filter);
        T(filter);
        return true;
    }

    public boolean b0(c0_2 filter) {
        if (filter == null) {
            return false;
        }
        if (!t.contains(filter)) {
            return false;
        }
        synchronized (t) {
            // Removes the first occurrence only.
            t.remove(filter);
            d0();
            return true;
        }
    }

    public void c0(boolean flipHorizontal, boolean flipVertical) {
        final float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, flipHorizontal, flipVertical);

        // Replaces z, which only the last filter of an even-count group uses.
        z = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) z.put(flipTexture)).position(0);
    }

    // Rebuilds u from t, expanding nested groups into their own flattened filters.
    public void d0() {
        if (t == null) {
            return;
        }

        u.clear();

        List<c0_2> filters;
        for (final c0_2 filter : this.t) {
            // Nested groups are rebuilt first, and their filters are drawn directly by this group.
            // An empty nested group adds nothing.
            if (filter instanceof d0_2) {
                ((d0_2) filter).d0();
                filters = ((d0_2) filter).Y();
                if (filters == null || filters.isEmpty())
                    continue;
                u.addAll(filters);
                continue;
            }
            u.add(filter);
        }
    }

    @Override
    public void onDestroy() {
        // GL resources are freed first, then each filter in t gets c(), then the superclass runs.
        V();
        synchronized (t) {
            for (final c0_2 filter : t) {
                filter.c();
            }
        }
        super.onDestroy();
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                              final FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // Until onOutputSizeChanged has run, the arrays are null and nothing is drawn.
        if (!isInitialized() || v == null || w == null) {
            return;
        }
        int previousTexture = textureId;
        synchronized (u) {
            final int count = u.size();
            final int last = count - 1;
            c0_2 filter;
            for (int i = 0; i < count; i++) {
                if (i >= u.size()) continue;
                filter = u.get(i);
                final boolean isNotLast = i < last;

                // every filter but the last renders into its own framebuffer texture
                if (isNotLast) {
                    // Filters beyond the framebuffers allocated by the last onOutputSizeChanged
                    // call are skipped.
                    if (v == null || i >= v.length) continue;
                    glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[i]);
                    glClearColor(0, 0, 0, 0);
                }

                filter.O(n);
                filter.L(i);

                if (i == 0) {
                    // Only the first filter reads the caller's buffers. Later filters read the
                    // previous offscreen texture.
                    filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                } else if (i == last) {
                    // With an even count the last filter uses z. For example, with 2 filters the
                    // last gets z; with 3 it gets y.
                    filter.onDraw(previousTexture, x, count % 2 == 0 ? z : y);
                } else {
                    filter.onDraw(previousTexture, x, y);
                }
                if (isNotLast) {
                    glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    if (w != null) {
                        // The next filter samples the texture this one just drew into.
                        previousTexture = w[i];
                    }
                }
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (t == null) {
            return;
        }
        synchronized (t) {
            for (final c0_2 filter : t) {
                filter.ifNeedInit();
            }
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        if (v != null) {
            V();
        }
        synchronized (t) {
            for (final c0_2 filter : t) {
                filter.onOutputSizeChanged(width, height);
            }
        }
        synchronized (u) {
            if (u != null && u.size() > 0) {
                // One pair per filter but the last, which draws to the currently bound target: 3
                // filters give 2 pairs. An empty u leaves both arrays null.
                int size = u.size() - 1;
                v = new int[size];
                w = new int[size];

                for (int i = 0; i < size; i++) {
                    glGenFramebuffers(1, v, i);
                    glGenTextures(1, w, i);
                    glBindTexture(GLES20.GL_TEXTURE_2D, w[i]);
                    // Allocates RGBA storage at the output size with no initial pixels.
                    glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                            GLES20.GL_LINEAR);
                    glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                            GLES20.GL_LINEAR);
                    glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                            GLES20.GL_CLAMP_TO_EDGE);
                    glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                            GLES20.GL_CLAMP_TO_EDGE);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[i]);
                    GLES20.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                            GL_TEXTURE_2D, w[i], 0);

                    // Unbinds both, so later GL calls leave this texture and framebuffer
                    // untouched.
                    glBindTexture(GL_TEXTURE_2D, 0);
                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                }
            }
        }
    }
}
