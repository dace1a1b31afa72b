/*
 * Synchronizes two server image libraries into the local message database as a background job: the
 * emoji set (type 1) and the gif library, which is grouped into catalogs (type 2). startWork reads
 * the stored versions from the JSON extension on the current account and starts both requests in
 * parallel. When a response carries a different version, each resource becomes an Emoji row. Its
 * file is reused or downloaded by MD5 and copied into a per-library directory, and RxJava collects
 * the rows. A type's rows and the stored version change only when the collected count equals the
 * expected count. Every branch ends in reportResult, which completes the returned future once both
 * types have reported.
 */
package app.selmera.message.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.selmera.base.bean.response.ResponseEmojis;
import app.selmera.base.bean.response.ResponseGifs;
import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.network.ResultTransformers;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.Emoji;
import app.selmera.database.beanextra.AccountExt;
import app.selmera.database.beanextra.EmojiExt;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib_agency.WorkerThreadPool;
import app.selmera.message.network.MessageServices;
import app.selmera.message.utils.MessageHelper;
import app.selmera.network.bean.Optional;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表情和贴图同步
 */
public class SyncEmojiWorker extends ListenableWorker {
    private static final String TAG = "SyncEmojiWorker";
    /**
     * Completed by reportResult once both done flags are set, or with failure directly in
     * startWork and buildGif.
     */
    private SettableFuture<ListenableWorker.Result> resultFuture;
    /**
     * User id of the account at start; updateAccountVersion compares it with the account read at
     * save time, so a version is not written to a different account.
     */
    private String userId;
    /**
     * Created in startWork with argument 3 and used only as the scheduler for re-emitting stored
     * gifs of catalogs whose resources list is null.
     */
    private DownloadExecutor executor;
    /**
     * Set when any emoji could not be copied from an existing database row; saveEmojis combines it
     * with a row count to decide whether anything changed.
     */
    private boolean emojiChanged;
    /**
     * Set by buildGif and updateExistingGif when a gif is new, or when its sort, catalog sort or
     * catalog extra bytes differ from the stored row.
     */
    private boolean gifChanged;
    /**
     * Set by reportResult for type 1; success is set only when this and gifDone are both true.
     */
    private boolean emojiDone;
    private boolean gifDone;
    /**
     * Records whether the gif request was made with a stored version of zero or below.
     */
    private boolean gifFullSync;

    public SyncEmojiWorker(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    /**
     * Returns at once; the two requests continue on the API executor and complete the future later
     * through reportResult.
     */
    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // A new future for each run; both failure returns below hand it back already completed.
        resultFuture = SettableFuture.create();

        LogUtils.logDebug("开启任务");

        //获取状态信息
        Account account = DatabaseManager.getAccountManager().getAccount();
        // Without an account there is no stored version to start from, so the job fails before any
        // request.
        if (account == null) {
            resultFuture.set(Result.failure());
            return resultFuture;
        }

        userId = account.getUserId();
        // The account's ext column holds JSON; its emojiVersion and gifVersion are passed to
        // fetchEmojis and fetchGifs and compared with the versions in the responses.
        AccountExt info = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (info == null) {
            resultFuture.set(Result.failure());
            return resultFuture;
        }
        // Must exist before requestGifs, because fetchCatalogGifs subscribes stored gifs on it.
        executor = DownloadExecutor.create(3);
        // The two requests run independently; their order of completion does not matter because
        // reportResult waits for both flags.
        requestEmojis(info.emojiVersion);
        requestGifs(info.gifVersion);
        return resultFuture;
    }

    /**
     * Synchronized because emoji and gif callbacks arrive on different executor threads, and the
     * flag writes and both-done check must not interleave. Every outcome, including errors and "no
     * data", marks its type done. For example, an emoji network error followed by a completed gif
     * save still ends in Result.success().
     */
    private synchronized void reportResult(int type, String msg) {
        // Type 1 is logged as the emoji set, type 2 as the gif library, and any other value with
        // an empty label.
        LogUtils.logError("同步："
                + (type == 1 ? "表情" :
                type == 2 ? "贴图库" : "")
                + "结果：" + msg);
        if (type == 1) {
            emojiDone = true;
        }

        if (type == 2) {
            gifDone = true;
        }

        // True only on the second of the two types to report; the first report just sets its own
        // flag.
        if (emojiDone && gifDone) {
            resultFuture.set(ListenableWorker.Result.success());
        }
    }

    @SuppressLint("CheckResult")
    private void requestEmojis(long emojiVersion) {
        MessageServices.getCommonApi().fetchEmojis(emojiVersion)
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.from(WorkerThreadPool.API_REQUEST_EXECUTOR))
                .subscribe(new Consumer<Optional<ResponseEmojis>>() {
                    @Override
                    public void accept(Optional<ResponseEmojis> responseEmojisOptional) throws Exception {
                        // Each early return below still reports type 1, so the worker can finish.
                        if (responseEmojisOptional.isEmpty()) {
                            reportResult(1, "服务器没有数据");
                            return;
                        }

                        // An equal version means nothing to sync. For example, stored 5 and
                        // returned 5 ends here, while returned 6 goes on to saveEmojiList with 6.
                        if (responseEmojisOptional.get().version == emojiVersion) {
                            reportResult(1, "版本号没有更新");
                            return;
                        }

                        List<ResponseEmojis.Resource> resources = responseEmojisOptional.get().resources;
                        // The new version travels along and is written to the account only in
                        // saveEmojis, after the rows are ready.
                        saveEmojiList(resources, responseEmojisOptional.get().version);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logError("save emojis :" + throwable.getMessage());
                        // A failed request counts as the emoji side having finished.
                        reportResult(1, throwable.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestGifs(long gifVersion) {
        // Same flow as requestEmojis, for the gif library and its stored gifVersion.
        MessageServices.getCommonApi().fetchGifs(gifVersion)
                .compose(ResultTransformers.transformer())
                .subscribeOn(Schedulers.from(WorkerThreadPool.API_REQUEST_EXECUTOR))
                .subscribe(new Consumer<Optional<ResponseGifs>>() {
                    @Override
                    public void accept(Optional<ResponseGifs> responseGifsOptional) throws Exception {
                        if (responseGifsOptional.isEmpty()) {
                            reportResult(2, "服务器没有数据");
                            return;
                        }
                        if (responseGifsOptional.get().version == gifVersion) {
                            reportResult(2, "版本号没有更新");
                            return;
                        }
                        // A new version without catalogs ends the gif side without touching the
                        // stored gifs or the version.
                        if (responseGifsOptional.get().catalogs == null
                                || responseGifsOptional.get().catalogs.size() == 0) {
                            reportResult(2, "栏目为空");
                            return;
                        }

                        gifFullSync = gifVersion <= 0;

                        // The response version is passed on so saveGifs can store it once every
                        // catalog has been collected.
                        saveGifCatalogs(responseGifsOptional.get().catalogs, responseGifsOptional.get().version);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logError("save gifs :" + throwable.getMessage());
                        // Errors finish the gif side like any other outcome.
                        reportResult(2, throwable.getMessage());
                    }
                });
    }

    /**
     * Writes a gif version of 0 to the current account through updateAccountVersion and ignores
     * whether that succeeded.
     */
    private void resetGifVersion() {
        updateAccountVersion(2, 0L);
    }


    /**
     * Turns each server resource into an Emoji row with a local file, in parallel on the download
     * executor, then hands the whole list to saveEmojis. A null list reports and stops; an empty
     * list clears the emoji set.
     */
    @SuppressLint("CheckResult")
    private void saveEmojiList(List<ResponseEmojis.Resource> resources, long version) {
        if (resources == null) {
            reportResult(1, "没有数据");
            return;
        }

        //如果是空列表，就清除表情库
        if (resources.size() == 0) {
            // Clears all type 1 rows at once and posts event 27, the same event sent after a
            // normal emoji save; the version is not updated on this path.
            DatabaseManager.getMessageRepository().deleteByType(1);
            DatabaseManager.getMessageRepository().commit();
            EventBusHelper.postEvent(27);
            reportResult(1, "服务器已清除emoji图库");
            return;
        }

        // The expected count is taken before the http filter below. Any resource dropped by that
        // filter or by a failed file step leaves the collected list short, and saveEmojis rejects
        // the whole batch. For example, 10 resources with one non-http URL collect at most 9, and
        // nothing is saved.
        final int size = resources.size();
        Observable.fromIterable(resources)
                .filter(new Predicate<ResponseEmojis.Resource>() {
                    @Override
                    public boolean test(ResponseEmojis.Resource resource) throws Exception {
                        // Only URLs beginning with "http", which includes "https", reach the
                        // download step.
                        return resource.url.startsWith("http");
                    }
                })
                .delay(2L, TimeUnit.MILLISECONDS)
                .flatMap(new Function<ResponseEmojis.Resource, ObservableSource<Emoji>>() {
                    // Each resource gets its own one-item Observable subscribed on
                    // DOWNLOAD_EXECUTOR. flatMap therefore runs the downloads concurrently and
                    // emits finished emojis in completion order, not server order.
                    @Override
                    public ObservableSource<Emoji> apply(ResponseEmojis.Resource resource) throws Exception {
                        return Observable.just(resource).map(new Function<ResponseEmojis.Resource, Emoji>() {
                            @Override
                            public Emoji apply(ResponseEmojis.Resource resource) throws Exception {
                                //如果图片本地不存在，就下载；如果本地存在，就判断MD5
                                //如果本地MD5和服务器不一致，就重新下载

                                String md5 = resource.md5;
                                // The row starts with the server MD5 and URL and the current
                                // server time; below, the MD5 may be replaced by the hash of the
                                // file actually on disk.
                                Emoji emoji = new Emoji();
                                emoji.setType(1);
                                emoji.setMd5(resource.md5);
                                emoji.setUrl(resource.url);
                                emoji.setCreated(ServerTimeHelper.getInstance().getServerTime());

                                // A stored type 1 emoji with the same MD5 (looked up with -1L as
                                // the third argument, where buildGif passes a catalog id) is
                                // reused as it is, and emojiChanged stays untouched.
                                Emoji existEmoji = DatabaseManager.getMessageRepository().findEmoji(1, resource.md5, -1L);
                                if (existEmoji != null) {
                                    emoji.setContentType(existEmoji.getContentType());
                                    emoji.setPath(existEmoji.getPath());
                                    emoji.setSize(existEmoji.getSize());
                                    emoji.setImage(existEmoji.getImage());
                                    emoji.setWidth(existEmoji.getWidth());
                                    emoji.setHeight(existEmoji.getHeight());
                                    emoji.setAttachmentId(existEmoji.getAttachmentId());
                                    return emoji;
                                }

                                // Any emoji that has to be built from a file marks the set as
                                // changed, even when the file is already cached.
                                if (!emojiChanged) {
                                    emojiChanged = true;
                                }

                                try {
                                    // The cache file is named by the server MD5. A cached file
                                    // whose content matches that MD5 is reused; a mismatching one
                                    // is deleted and downloaded again.
                                    File file = CachePathUtil.getEmojiFile(md5);
                                    boolean needDownload = true;
                                    if (file.exists()) {
                                        if (MessageHelper.isFileMd5Match(file, md5)) {
                                            //本地存在，就不需要下载了
                                            LogUtils.logDebug("下载文件已存在：" + file.getAbsolutePath());
                                            needDownload = false;
                                        } else {
                                            //已存在的文件MD5不正确，重新下载
                                            LogUtils.logDebug("已存在的文件MD5不正确，重新下载：" + file.getAbsolutePath());
                                            file.delete();
                                        }
                                    }

                                    if (needDownload) {
                                        FileDownloader downloader = new FileDownloader(emoji.getUrl(), file, null);
                                        downloader.setTag("big-emoji");
                                        // verifyCache receives the expected MD5, and download runs
                                        // only when it returns false.
                                        if (!downloader.verifyCache(md5)) {
                                            downloader.download("image/*");
                                        }
                                    }

                                    //根据md5，复制一份到表情目录
                                    String newMd5 = Md5Utils.md5File(file);
                                    // The downloaded file is hashed again and copied into the
                                    // shared emoji directory as "<hash>.<extension>". When a file
                                    // of that name already has that hash, the copy is skipped, so
                                    // identical images share one file.
                                    String extension = BitmapUtil.getExtension(file.getAbsolutePath());
                                    File newFile = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(), newMd5 + "." + extension);
                                    if (!MessageHelper.isFileMd5Match(newFile, newMd5)) {
                                        //如果md5匹配（newMd5和newFile的md5一致），则不做任何处理
                                        FileUtils2.copyFile(file, newFile);
                                    }

                                    // The MIME type is read from the copied file, falling back to
                                    // "image/jpeg".
                                    emoji.setContentType(FileUtils2.getMimeType(newFile.getAbsolutePath(),
                                            "image/jpeg"));
                                    LogUtils.logDebug("md5-eA = "+md5);
                                    LogUtils.logDebug("md5-eB = "+newMd5);
                                    // From here on the row refers to the copied file: its MD5 and
                                    // attachment id are the content hash, not the server value.
                                    emoji.setMd5(newMd5);
                                    // The first item of the returned array becomes the width and
                                    // the second the height.
                                    int[] p = BitmapUtil.getFileSize(newFile.getAbsolutePath());
                                    emoji.setPath(newFile.getAbsolutePath());
                                    emoji.setSize((int) newFile.length());
                                    // 22528 bytes is 22 KiB. Larger files store a compressed
                                    // thumbnail in the image column; smaller ones store the file
                                    // bytes themselves. A 30000-byte file gets a thumbnail, a
                                    // 20000-byte one is stored whole.
                                    if (newFile.length() > 22528L) {
                                        byte[] image = BitmapUtil.compressFileThumbBytes(newFile);
                                        emoji.setImage(image);
                                    } else {
                                        emoji.setImage(FileUtils2.readBytes(newFile.getAbsolutePath()));
                                    }
                                    emoji.setWidth(p[0]);
                                    emoji.setHeight(p[1]);
                                    emoji.setAttachmentId(newMd5);
                                } catch (IOException e) {
                                    // An IO failure leaves the emoji with only the fields set
                                    // before it; isEmojiFileValid then decides whether it is kept,
                                    // and a dropped item fails the count check in saveEmojis.
                                    e.printStackTrace();
                                    LogUtils.logError("emoji :" + e.getMessage());
                                }

                                return emoji;
                            }
                        }).subscribeOn(Schedulers.from(WorkerThreadPool.DOWNLOAD_EXECUTOR));
                    }
                })
                .filter(new Predicate<Emoji>() {
                    @Override
                    public boolean test(Emoji emoji) throws Exception {
                        // Rows whose path does not exist on disk are removed before the list is
                        // collected.
                        return isEmojiFileValid(emoji);
                    }
                })
                .toList()
                .subscribe(
                        new Consumer<List<Emoji>>() {
                            // toList waits for every download to finish, so saveEmojis receives
                            // the complete batch in one call.
                            @Override
                            public void accept(List<Emoji> incomingEmojis) throws Exception {
                                saveEmojis(size, version, incomingEmojis);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An error anywhere in the stream ends the emoji side with its
                                // message.
                                onEmojiError(throwable);
                            }
                        });
    }

    private static boolean isEmojiFileValid(Emoji emoji) throws Exception {
        return MessageHelper.pathExists(emoji.getPath());
    }

    /**
     * Replaces every type 1 row with the collected list only when all expected resources arrived
     * and something changed. The account version is written first; if that write fails, the stored
     * emojis are left as they were.
     */
    private void saveEmojis(int oSize, long version, List<Emoji> incomingEmojis) throws Exception {
        LogUtils.logError("转换emoji已完成");
        if (incomingEmojis.size() != oSize) {
            reportResult(1, "下载数量与服务器数量对不上，保存失败");
            return;
        }
        // With no new files and the same row count as stored, the batch counts as unchanged, and
        // neither rows nor version are written. For example, 12 stored rows and 12 rebuilt from
        // those rows end here.
        if (!emojiChanged && incomingEmojis.size() == DatabaseManager.getMessageRepository().countByType(1)) {
            reportResult(1, "数据无变化，无需保存");
            return;
        }
        if (!updateAccountVersion(1, version)) {
            reportResult(1, "版本更新失败");
            return;
        }
        // Delete, insert and commit run in this order so the table holds exactly the new list;
        // event 27 tells listeners the emoji set changed.
        DatabaseManager.getMessageRepository().deleteByType(1);
        DatabaseManager.getMessageRepository().insertAll(incomingEmojis);
        DatabaseManager.getMessageRepository().commit();
        EventBusHelper.postEvent(27);
        notifySuccess(1);
    }

    private void onEmojiError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
        reportResult(1, throwable.getMessage());
    }

    /**
     * Collects the gifs of every catalog into one list for saveGifs. fetchCatalogGifs runs
     * synchronously for each catalog inside flatMap and adds that catalog's expected count to
     * gifResCount before its items are emitted. The counter therefore holds the final total by the
     * time toList completes.
     */
    @SuppressLint("CheckResult")
    private void saveGifCatalogs(List<ResponseGifs.Catalog> catalogs,
                                 long version) {
        if (catalogs == null || catalogs.size() == 0) {
            reportResult(2, "没有栏目数据");
            return;
        }
        LogUtils.logDebug("贴图库栏目数量：" + catalogs.size());

        // Written while the per-catalog streams are built and read later in the saveGifs callback,
        // so it is passed by reference as an AtomicInteger.
        AtomicInteger gifResCount = new AtomicInteger();
        Observable.fromIterable(catalogs)
                .flatMap(new Function<ResponseGifs.Catalog, ObservableSource<Emoji>>() {
                    @Override
                    public ObservableSource<Emoji> apply(ResponseGifs.Catalog catalog) throws Exception {
                        return fetchCatalogGifs(gifResCount, catalog);
                    }
                })
                .filter(new Predicate<Emoji>() {
                    @Override
                    public boolean test(Emoji emoji) throws Exception {
                        // Gifs whose path does not exist are dropped, so the collected size can
                        // fall below gifResCount.
                        return isGifFileValid(emoji);
                    }
                })
                .toList()
                .subscribe(new Consumer<List<Emoji>>() {
                               @Override
                               public void accept(List<Emoji> incomingGifs) throws Exception {
                                   saveGifs(gifResCount, version, incomingGifs);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onGifError(throwable);
                            }
                        });
    }

    private static boolean isGifFileValid(Emoji emoji) throws Exception {
        return MessageHelper.pathExists(emoji.getPath());
    }

    /**
     * Only an exact match between the collected and expected counts allows any write. Unlike
     * saveEmojis, the version is stored before the unchanged check, so an unchanged library still
     * records the server's version.
     */
    private void saveGifs(AtomicInteger oSize, long version, List<Emoji> incomingGifs) throws Exception {
        LogUtils.logError("转换gif已完成");
        if (incomingGifs.size() != oSize.get()) {
            reportResult(2, "下载数量与服务器数量对不上，保存失败");
            return;
        }
        if (!updateAccountVersion(2, version)) {
            reportResult(2, "版本更新失败");
            return;
        }
        // For example, when every gif was found in the database with the same sorts and extras,
        // and the row count equals the stored count, the table is not rewritten.
        if (!gifChanged && incomingGifs.size() == DatabaseManager.getMessageRepository().countByType(2)) {
            reportResult(2, "数据无变化，无需保存");
            return;
        }
        //实际修改数据库
        DatabaseManager.getMessageRepository().deleteByType(2);
        // All type 2 rows were just deleted, so a catalog that contributed no items has no rows
        // after this commit; event 28 signals that the gif library changed.
        DatabaseManager.getMessageRepository().insertAll(incomingGifs);
        DatabaseManager.getMessageRepository().commit();
        EventBusHelper.postEvent(28);

        reportResult(2, "更新数据库完成");
    }

    private void onGifError(Throwable throwable) throws Exception {
        LogUtils.logError(throwable.getMessage());
        reportResult(2, throwable.getMessage());
    }

    /**
     * Used by the emoji path; the gif path reports its own message directly.
     */
    private void notifySuccess(int group) {
        reportResult(group, "成功");
    }

    /**
     * Re-reads the account at save time and writes one version into its ext JSON: type 1 sets
     * emojiVersion, type 2 sets gifVersion, and any other type returns false. It also returns
     * false without writing when there is no account, the user differs from the one at startWork,
     * or the ext JSON does not parse.
     */
    private boolean updateAccountVersion(int type, long version) {//更新用户的表情版本
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account == null) {
            return false;
        }

        if (!userId.equals(account.getUserId())) {
            return false;
        }
        AccountExt info = GsonUtils.fromJson(account.getExt(), AccountExt.class);
        if (info == null) {
            return false;
        }
        if (type == 1) {
            info.emojiVersion = version;
        } else if (type == 2) {
            info.gifVersion = version;
        } else {
            return false;
        }
        account.setExt(GsonUtils.toJson(info));
        DatabaseManager.getAccountManager().updateAccount(account);
        return true;
    }

    /**
     * Builds the gif stream for one catalog and adds its expected item count to oSize. It first
     * fetches the catalog icon if needed. It then serializes the catalog's name, icon, id and icon
     * path into the bytes stored as each gif's extra.
     */
    private ObservableSource fetchCatalogGifs(AtomicInteger oSize, ResponseGifs.Catalog catalog) throws Exception {//下载某一个栏目的表情
        EmojiExt emojiExt = new EmojiExt();
        emojiExt.catalogPath = "default";
        // The icon file in the gif directory is named by the MD5 of the icon URL string and
        // downloaded only if absent; on an IO error catalogPath stays "default".
        if (!TextUtils.isEmpty(catalog.icon) && catalog.icon.startsWith("http")) {
            try {
                File iconFile = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), Md5Utils.md5String(catalog.icon));
                if (!iconFile.exists()) {
                    FileDownloader downloader = new FileDownloader(catalog.icon, iconFile, null);
                    downloader.download("image/*");
                }
                emojiExt.catalogPath = iconFile.getAbsolutePath();
            } catch (IOException e) {
                LogUtils.logError("下载栏目" + catalog.name + "(" + catalog.id + ")图标失败：" + e.getMessage());
            }
        }

        emojiExt.catalogName = catalog.name;
        emojiExt.catalogIcon = catalog.icon;
        emojiExt.catalogId = catalog.id;

        // getBytes uses the platform default charset. updateExistingGif compares these bytes with
        // Arrays.equals, so any change in the catalog's name, icon, id or icon path counts as a
        // change.
        final byte[] extInfo = GsonUtils.toJson(emojiExt).getBytes();

        // With a null resources list, the catalog's stored gifs are re-emitted with sort and extra
        // refreshed, so they are written again in saveGifs. A catalog with no stored gifs adds
        // nothing to the count.
        if (catalog.resources == null) {
            LogUtils.logDebug("贴图库栏目" + catalog.name + "(" + catalog.id + ")无更新数据");
            List<Emoji> list = DatabaseManager.getMessageRepository().getEmojisByCatalog(catalog.id);
            if (list == null || list.isEmpty()) {
                return Observable.empty();
            }
            oSize.getAndAdd(list.size());
            // The list is copied before emitting; updateExistingGif mutates the emitted Emoji
            // objects in place.
            return Observable.fromIterable(new ArrayList<>(list))
                    .map(new Function<Emoji, Emoji>() {
                        @Override
                        public Emoji apply(Emoji emoji) throws Exception {
                            return updateExistingGif(catalog, extInfo, emoji);
                        }
                    })
                    .subscribeOn(Schedulers.from(executor));
        }

        LogUtils.logDebug("贴图库栏目" + catalog.name + "(" + catalog.id + ")的图片数量：" + catalog.resources.size());
        // An empty resources list emits nothing and adds nothing to the count, so that catalog has
        // no rows in the list saveGifs writes.
        if (catalog.resources.isEmpty()) {
            LogUtils.logDebug("贴图库栏目" + catalog.name + "(" + catalog.id + ")是空栏目");
            return Observable.empty();
        }
        oSize.getAndAdd(catalog.resources.size());

        // Read once per catalog, so every gif in it shares one base creation time, offset by its
        // sequence.
        final long baseCreated = ServerTimeHelper.getInstance().getServerTime();
        return Observable.fromIterable(catalog.resources)
                .delay(10L, TimeUnit.MILLISECONDS)
                .flatMap(new Function<ResponseGifs.Resource, ObservableSource<Emoji>>() {
                    @Override
                    public ObservableSource<Emoji> apply(ResponseGifs.Resource resource) throws Exception {
                        return buildGifObservable(catalog, extInfo, baseCreated, resource);
                    }
                });
    }

    /**
     * Sets gifChanged and rewrites the row's catalog sort and extra when either differs from the
     * current catalog; otherwise the row is returned untouched.
     */
    private Emoji updateExistingGif(ResponseGifs.Catalog catalog, byte[] extInfo, Emoji emoji) throws Exception {//更新一个存在的贴图库
        if (emoji.getParentSort() != catalog.sequence
                || !Arrays.equals(emoji.getExtra(), extInfo)) {
            gifChanged = true;
            emoji.setParentSort(catalog.sequence);
            emoji.setExtra(extInfo);
        }
        return emoji;
    }

    /**
     * Wraps one resource so buildGif runs on DOWNLOAD_EXECUTOR, letting the flatMap in
     * fetchCatalogGifs process a catalog's gifs concurrently.
     */
    private ObservableSource buildGifObservable(ResponseGifs.Catalog catalog,
                                                byte[] extInfo,
                                                long baseCreated,
                                                ResponseGifs.Resource resource) throws Exception {
        return Observable.just(resource).map(new Function<ResponseGifs.Resource, Emoji>() {
            @Override
            public Emoji apply(ResponseGifs.Resource resource) throws Exception {
                return buildGif(catalog, extInfo, baseCreated, resource);
            }
        }).subscribeOn(Schedulers.from(WorkerThreadPool.DOWNLOAD_EXECUTOR));
    }

    /**
     * Builds one type 2 row for a catalog resource. It reuses stored file data when the database
     * already holds this MD5 in this catalog. Otherwise it downloads and copies the file as the
     * emoji path does, but into the gif directory.
     */
    private Emoji buildGif(ResponseGifs.Catalog catalog,
                           byte[] extInfo,
                           long baseCreated,
                           ResponseGifs.Resource resource) throws Exception {
        LogUtils.logDebug("gif:" + GsonUtils.toJson(resource));
        Emoji emoji = new Emoji();
        emoji.setType(2);
        emoji.setParentSort(catalog.sequence);
        emoji.setSort(resource.sequence);
        emoji.setExtra(extInfo);
        emoji.setMd5(resource.md5);
        emoji.setUrl(resource.url);
        emoji.setCatalogName(catalog.name);
        emoji.setCatalogId(catalog.id);

        // Creation time is the catalog's base time plus the resource sequence; for example, base
        // 5000 and sequence 4 give 5004, so creation times keep the order within the catalog.
        emoji.setCreated(baseCreated + resource.sequence);//按栏目内序号偏移创建时间

        //只有需要下载图片时，才去下载
        //先从数据库中搜索对应的GIF信息，如果已存在，只需要更新sort即可
        //如果不存在，需要下载GIF图到gif目录，再把表情信息生成
        Emoji existEmoji = DatabaseManager.getMessageRepository().findEmoji(2,
                resource.md5,catalog.id);
        // The lookup is scoped to the catalog id, so the same image in two catalogs yields two
        // rows. A match reuses its file data, and only a change in catalog sort or sort marks the
        // library changed.
        if (existEmoji != null) {
            emoji.setPath(existEmoji.getPath());
            emoji.setSize(existEmoji.getSize());
            emoji.setImage(existEmoji.getImage());
            emoji.setWidth(existEmoji.getWidth());
            emoji.setHeight(existEmoji.getHeight());
            emoji.setContentType(existEmoji.getContentType());
            emoji.setAttachmentId(existEmoji.getAttachmentId());

            if (existEmoji.getParentSort() != emoji.getParentSort()
                    || existEmoji.getSort() != emoji.getSort()) {
                gifChanged = true;
            }


            return emoji;
        }

        // A gif not yet stored for this catalog always marks the library changed, even when its
        // file is already cached.
        gifChanged = true;
        try {
            File file = CachePathUtil.getEmojiFile(resource.md5);
            boolean needDownload = true;
            if (file.exists()) {
                if (MessageHelper.isFileMd5Match(file, resource.md5)) {
                    //本地存在，就不需要下载了
                    LogUtils.logDebug("下载文件已存在：" + file.getAbsolutePath());
                    needDownload = false;
                } else {
                    //已存在的文件MD5不正确，重新下载
                    LogUtils.logDebug("已存在的文件MD5不正确，重新下载：" + file.getAbsolutePath());
                    file.delete();
                }
            }

            if (needDownload) {
                FileDownloader downloader = new FileDownloader(emoji.getUrl(), file, null);
                downloader.setTag("gifs");
                if (!downloader.verifyCache(resource.md5)) {
                    downloader.download("image/*");
                }
            }

            //根据md5，复制一份GIF到gif目录
            String newMd5 = Md5Utils.md5File(file);
            String extension = BitmapUtil.getExtension(file.getAbsolutePath());
            // Named by the content hash in the gif directory, so a gif whose server MD5 differs
            // from its file hash is stored and recorded under the file hash; the md5-gA and md5-gB
            // logs show both values.
            File newFile = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), newMd5 + "." + extension);
            if (!MessageHelper.isFileMd5Match(newFile, newMd5)) {
                //如果md5匹配（newMd5和newFile的md5一致），则不做任何处理
                FileUtils2.copyFile(file, newFile);
            }

            emoji.setContentType(FileUtils2.getMimeType(newFile.getAbsolutePath(),
                    "image/jpeg"));
            LogUtils.logDebug("md5-gA = "+resource.md5);
            LogUtils.logDebug("md5-gB = "+newMd5);
            emoji.setMd5(newMd5);
            int[] p = BitmapUtil.getFileSize(newFile.getAbsolutePath());
            emoji.setPath(newFile.getAbsolutePath());
            emoji.setSize((int) newFile.length());
            // Same 22528-byte threshold as for emojis: a thumbnail above it, the raw file bytes at
            // or below it.
            if (newFile.length() > 22528L) {
                byte[] image = BitmapUtil.compressFileThumbBytes(newFile);
                emoji.setImage(image);
            } else {
                emoji.setImage(FileUtils2.readBytes(newFile.getAbsolutePath()));
            }
            emoji.setWidth(p[0]);
            emoji.setHeight(p[1]);
            emoji.setAttachmentId(newMd5);
        } catch (IOException | RuntimeException e) {
            // An IO or runtime failure sets failure on the future directly instead of going
            // through reportResult; the emoji is still returned and then passes through
            // isGifFileValid.
            e.printStackTrace();
            resultFuture.set(Result.failure());
        }
        return emoji;
    }


}
