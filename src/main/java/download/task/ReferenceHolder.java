/*
 * Abstract download listener that can carry a soft reference to any object, which the garbage
 * collector may clear under memory pressure; subclasses supply every callback.
 */
package download.task;

import java.lang.ref.SoftReference;

public abstract class ReferenceHolder implements DownloadListener2 {
    private SoftReference<Object> reference;

    public ReferenceHolder(){

    }
    public SoftReference<Object> getReference() {
        return reference;
    }

    public void setReference(SoftReference<Object> reference) {
        this.reference = reference;
    }

    public ReferenceHolder(SoftReference<Object> reference) {
        this.reference = reference;
    }
}
