/*
 * Tracks pending downloads by MD5, where each entry lists the (id, method) targets waiting on that
 * file. Callers keep the List of DownloadBean themselves and pass it to the static helpers.
 * addTarget records a target, getTargetList replays the targets for an MD5 through a callback, and
 * removeTarget drops an MD5's entry. MD5 matches use equals on the stored md5, so stored values
 * must be non-null.
 */
package app.selmera.message.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadBean {
    public String md5;
    public List<Target> idMethods;

    public DownloadBean(String md5, List<Target> idMethods) {
        this.md5 = md5;
        this.idMethods = idMethods;
    }

    /**
     * Returns false when the same id and method pair is already listed under md5. Otherwise the
     * new target goes first, followed by the old ones. For example, a stored list of (5,1) plus a
     * new (7,2) becomes (7,2),(5,1). An MD5 with no entry gets a new DownloadBean appended to
     * link.
     */
    public static synchronized boolean addTarget(List<DownloadBean> link, String md5, long id, int method) {
        if (link == null) {
            link = new ArrayList<>();
        }
        List<Target> targets = new ArrayList<>(Collections.singletonList(new Target(id, method)));
        for (DownloadBean downloadBean : link) {
            if (downloadBean.md5.equals(md5)) {
                List<Target> oldTargets = downloadBean.idMethods;
                if (oldTargets != null && !oldTargets.isEmpty()) {
                    for (Target target : downloadBean.idMethods) {
                        if (target.id == id && target.method == method) {
                            return false;
                        }
                    }
                    targets.addAll(downloadBean.idMethods);
                }
                // A new list replaces idMethods instead of changing the old list in place.
                downloadBean.idMethods = targets;
                return true;
            }
        }
        link.add(new DownloadBean(md5, targets));
        return true;
    }

    /**
     * Calls back once for each target of the bean whose md5 matches, in stored order, then
     * returns. A null or empty link makes no calls.
     */
    public static void getTargetList(List<DownloadBean> link, String md5, OnTargetCallback callback) {
        if (link == null || link.isEmpty()) {
            return;
        }
        for (DownloadBean downloadBean : link) {
            if (downloadBean.idMethods == null || downloadBean.idMethods.isEmpty()) {
                return;
            }
            if (downloadBean.md5.equals(md5)) {
                for (Target target : downloadBean.idMethods) {
                    callback.callback(target.id, target.method);
                }
                return;
            }
        }
    }

    public static void removeTarget(List<DownloadBean> link, String md5) {
        if (link == null || link.isEmpty()) {
            return;
        }
        // The iterator's remove deletes during the walk without a ConcurrentModificationException.
        // Only the first matching entry is removed.
        Iterator<DownloadBean> it = link.iterator();
        while (it.hasNext()) {
            if (it.next().md5.equals(md5)) {
                it.remove();
                return;
            }
        }
    }

    /**
     * One download target: an id paired with a method code. addTarget treats two targets with the
     * same pair as duplicates.
     */
    public static class Target {
        public long id;
        public int method;

        public Target(long id, int method) {
            this.id = id;
            this.method = method;
        }
    }

    public interface OnTargetCallback {
        void callback(long id, int method);
    }
}
