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
    private List<c0_2> filters;
    // filters with nested groups flattened, in drawing order
    private final List<c0_2> mergedFilters;
    // offscreen textures and framebuffers, one for every filter but the last
    private int[] frameBufferTextures;
    private int[] frameBuffers;
    /**
     * Vertex coordinates for every filter after the first; the first filter gets the caller's
     * buffers.
     */
    private final FloatBuffer glCubeBuffer;
    /**
     * Texture coordinates for middle filters, and for the last filter when the filter count is
     * odd.
     */
    private final FloatBuffer glTextureBuffer;
    // texture coordinates for the last filter when the filter count is even
    private FloatBuffer glTextureFlipBuffer;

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
    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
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
        this.filters = filters;
        // mergedFilters must exist before updateMergedFilters runs below, because it fills it.
        mergedFilters = Collections.synchronizedList(new ArrayList<>());
        if (this.filters == null) {
            this.filters = new ArrayList<>();
        } else {
            updateMergedFilters();
        }
        glCubeBuffer = ByteBuffer.allocateDirect(jp.co.cyberagent.android.gpuimage.b_2.P.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) glCubeBuffer.put(jp.co.cyberagent.android.gpuimage.b_2.P)).position(
                0);
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION)).position(0);
        // By default glTextureFlipBuffer flips vertically.
        final float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        glTextureFlipBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) glTextureFlipBuffer.put(flipTexture)).position(0);
    }

    public void addFilter(final int position, final c0_2 filter) {
        if (filter == null) {
            return;
        }
        synchronized (filters) {
            // A negative position appends. Any other position must lie within 0..size or List.add
            // throws. The framebuffer count only changes on the next onOutputSizeChanged call.
            if (position < 0) {
                filters.add(filter);
            } else {
                filters.add(position, filter);
            }
            updateMergedFilters();
        }
    }

    /**
     * Adds the given filter to the list of filters applied to the image.
     * 
     * @param filter
     *            the filter to be added
     */
    public void addFilter(final c0_2 filter) {
        addFilter(-1, filter);
    }

    public void clearFilters() {
        synchronized (filters) {
            filters.clear();
            updateMergedFilters();
        }
    }

    public void flipSecondTextureOfOddFilters() {
        synchronized (mergedFilters) {
            // Only odd indices of the flattened list are touched, and only k2_2 filters among
            // them. Reads mergedFilters, so it reflects filters as of the last
            // updateMergedFilters.
            for (int i = 0; i < mergedFilters.size(); i++) {
                if (i % 2 == 1) {
                    c0_2 filter = mergedFilters.get(i);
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
    public List<c0_2> getFilters() {
        // This is the live list. Changes made through it bypass the lock and leave mergedFilters
        // stale until updateMergedFilters runs.
        return filters;
    }

    public List<c0_2> getMergedFilters() {
        return mergedFilters;
    }

    public boolean hasFilter(c0_2 filter) {
        if (filter == null) {
            return false;
        }
        return filters.contains(filter);
    }

    public boolean moveFilterToEnd(c0_2 filter) {
        if (filter == null || filters.isEmpty() || !filters.contains(filter)) {
            return false;
        }
        // A filter that is already last stays put. Otherwise it is removed and appended, and each
        // step rebuilds mergedFilters.
        if (filters.indexOf(filter) == filters.size() - 1) {
            return true;
        }
        removeFilter(filter);
        addFilter(filter);
        return true;
    }

    public boolean removeFilter(c0_2 filter) {
        if (filter == null) {
            return false;
        }
        if (!filters.contains(filter)) {
            return false;
        }
        synchronized (filters) {
            // Removes the first occurrence only.
            filters.remove(filter);
            updateMergedFilters();
            return true;
        }
    }

    public void setFlipTexture(boolean flipHorizontal, boolean flipVertical) {
        final float[] flipTexture = TextureRotationUtil.getRotation(Rotation.NORMAL, flipHorizontal, flipVertical);

        // Replaces glTextureFlipBuffer, which only the last filter of an even-count group uses.
        glTextureFlipBuffer = ByteBuffer.allocateDirect(flipTexture.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) glTextureFlipBuffer.put(flipTexture)).position(0);
    }

    // Rebuilds mergedFilters from filters, expanding nested groups into their own flattened
    // filters.
    public void updateMergedFilters() {
        if (filters == null) {
            return;
        }

        mergedFilters.clear();

        List<c0_2> nestedFilters;
        for (final c0_2 filter : this.filters) {
            // Nested groups are rebuilt first, and their filters are drawn directly by this group.
            // An empty nested group adds nothing.
            if (filter instanceof d0_2) {
                ((d0_2) filter).updateMergedFilters();
                nestedFilters = ((d0_2) filter).getMergedFilters();
                if (nestedFilters == null || nestedFilters.isEmpty())
                    continue;
                mergedFilters.addAll(nestedFilters);
                continue;
            }
            mergedFilters.add(filter);
        }
    }

    @Override
    public void onDestroy() {
        // GL resources are freed first, then each filter in filters gets c(), then the superclass
        // runs.
        destroyFramebuffers();
        synchronized (filters) {
            for (final c0_2 filter : filters) {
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
        if (!isInitialized() || frameBuffers == null || frameBufferTextures == null) {
            return;
        }
        int previousTexture = textureId;
        synchronized (mergedFilters) {
            final int count = mergedFilters.size();
            final int last = count - 1;
            c0_2 filter;
            for (int i = 0; i < count; i++) {
                if (i >= mergedFilters.size()) continue;
                filter = mergedFilters.get(i);
                final boolean isNotLast = i < last;

                // every filter but the last renders into its own framebuffer texture
                if (isNotLast) {
                    // Filters beyond the framebuffers allocated by the last onOutputSizeChanged
                    // call are skipped.
                    if (frameBuffers == null || i >= frameBuffers.length) continue;
                    glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                    glClearColor(0, 0, 0, 0);
                }

                filter.O(n);
                filter.L(i);

                if (i == 0) {
                    // Only the first filter reads the caller's buffers. Later filters read the
                    // previous offscreen texture.
                    filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                } else if (i == last) {
                    // With an even count the last filter uses glTextureFlipBuffer. For example,
                    // with 2 filters the last gets glTextureFlipBuffer; with 3 it gets
                    // glTextureBuffer.
                    filter.onDraw(previousTexture, glCubeBuffer, count % 2 == 0 ? glTextureFlipBuffer : glTextureBuffer);
                } else {
                    filter.onDraw(previousTexture, glCubeBuffer, glTextureBuffer);
                }
                if (isNotLast) {
                    glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    if (frameBufferTextures != null) {
                        // The next filter samples the texture this one just drew into.
                        previousTexture = frameBufferTextures[i];
                    }
                }
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (filters == null) {
            return;
        }
        synchronized (filters) {
            for (final c0_2 filter : filters) {
                filter.ifNeedInit();
            }
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);

        if (frameBuffers != null) {
            destroyFramebuffers();
        }
        synchronized (filters) {
            for (final c0_2 filter : filters) {
                filter.onOutputSizeChanged(width, height);
            }
        }
        synchronized (mergedFilters) {
            if (mergedFilters != null && mergedFilters.size() > 0) {
                // One pair per filter but the last, which draws to the currently bound target: 3
                // filters give 2 pairs. An empty mergedFilters leaves both arrays null.
                int size = mergedFilters.size() - 1;
                frameBuffers = new int[size];
                frameBufferTextures = new int[size];

                for (int i = 0; i < size; i++) {
                    glGenFramebuffers(1, frameBuffers, i);
                    glGenTextures(1, frameBufferTextures, i);
                    glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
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

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                    GLES20.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0,
                            GL_TEXTURE_2D, frameBufferTextures[i], 0);

                    // Unbinds both, so later GL calls leave this texture and framebuffer
                    // untouched.
                    glBindTexture(GL_TEXTURE_2D, 0);
                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                }
            }
        }
    }
}
