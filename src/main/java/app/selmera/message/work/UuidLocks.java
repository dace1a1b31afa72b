/*
 * Hands out one lock per UUID, so callers with the same id run one at a time while different ids
 * go on independently. acquire blocks until the id is free and returns an entry, and closing that
 * entry releases it. Entries count their holders and waiters, so an id leaves the map once the
 * last of them releases. While the entry stays in the map, a holder can store a Result on it and a
 * later holder of the same id can read it.
 */
package app.selmera.message.work;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * Provides reference-counted locks keyed by UUID.
 */
public class UuidLocks {

    /**
     * Guarded by this object's monitor, as is each entry's refCount.
     */
    private final Map<UUID, LockEntry> locks = new HashMap<>();

    /**
     * The count is raised under the monitor before blocking, so the entry cannot be removed while
     * a thread waits on it. The wait happens outside the monitor, so other ids are not blocked.
     * For example, if threads A and B acquire the same id, the count becomes 2 and B waits. When A
     * closes, the count drops to 1, the entry stays and B goes on.
     */
    LockEntry acquire(@NonNull UUID id) {
        LockEntry entry;
        synchronized (this) {
            //可能被多个线程重复进入
            entry = locks.get(id);
            if (entry == null) {
                entry = new LockEntry(id);
                locks.put(id, entry);
            }
            entry.incrementRefCount();
        }
        //等待此id的其他持有者释放后再继续执行
        entry.getSemaphore().acquireUninterruptibly();
        return entry;
    }

    private void release(@NonNull UUID id) {
        LockEntry entry;
        synchronized (this) {
            entry = locks.get(id);
            if (entry == null) {
                // This happens, for example, when an entry is closed again after its count already
                // reached zero.
                throw new IllegalStateException("Released a lock that was already removed from use.");
            }

            if (entry.decrementRefCount() == 0) {
                locks.remove(id);
            }
        }
        entry.getSemaphore().release();
    }

    //添加close方法，使得可以使用统一格式来顺序执行
    class LockEntry implements Closeable {
        private final UUID uuid;
        private final Semaphore semaphore;
        private int refCount;
        private ListenableWorker.Result result;

        private LockEntry(@NonNull UUID uuid) {
            this.uuid = uuid;
            // One permit, so only one holder per id at a time.
            semaphore = new Semaphore(1);
        }

        private int decrementRefCount() {
            return --refCount;
        }

        @NonNull
        private Semaphore getSemaphore() {
            return semaphore;
        }

        private void incrementRefCount() {
            refCount++;
        }

        @Override
        public void close() {
            UuidLocks.this.release(uuid);
        }

        @Nullable
        ListenableWorker.Result getResult() {
            return result;
        }

        void setResult(@NonNull ListenableWorker.Result result) {
            this.result = result;
        }
    }
}
