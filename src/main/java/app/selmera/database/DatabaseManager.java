/*
 * Holds the single greenDAO session for the app and the repositories built over its DAOs. init
 * opens the database for a given user id, makes a new session on the helper's writable database
 * and rebuilds the repositories. Until init runs the getters return null, and after each later
 * init they hand out new objects. Several repositories also live in public static fields written
 * by initRepositories, so they follow the same lifecycle. Separately, openReadableDatabase,
 * openWritableDatabase and close keep a reference count over a raw SQLiteDatabase from the same
 * helper.
 */
package app.selmera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.selmera.database.dao.DaoMaster;
import app.selmera.database.dao.DaoSession;
import app.selmera.lib.base.util.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private DaoSession daoSession;

    private ThumbnailDatabase chatRepository;
    // Static, as Kotlin callers read these as DatabaseManager.syncRepository etc.; set by init.
    public static AccountManager accountManager;

    public static ContactRepository contactRepository;
    public static ConversationDatabase groupRepository;
    public static MessageRepository2 profileRepository;
    private UniProgramStore statsRepository;
    public static UserManager syncRepository;
    private ProductionDatabase tagRepository;

    private TranslationDatabase reminderRepository;
    private MessageRepository messageRepository;
    private NoticeEntityStore noteRepository;
    private WordAnimManager settingRepository;

    private EffectsRepository effectsRepository;

    private CallTempRepository callTempRepository;

    private static volatile DatabaseManager instance;

    private UpgradeHelper helper;
    private SQLiteDatabase database;
    /**
     * Counts open calls since the last close or init. The handle is fetched again when the count
     * reaches one or no handle is held.
     */
    private final AtomicInteger openCount = new AtomicInteger();

    private DatabaseManager() {
    }

    /**
     * Decrements the count and, when it hits zero or a handle is still held, resets the count to
     * zero and closes the handle. For example, two opens followed by one close leave the count at
     * one, but the held handle is still closed.
     */
    public synchronized void close() {
        if (openCount.decrementAndGet() == 0 || database != null) {
            LogUtils.logDebug("Database: close : " + openCount.get());
            openCount.set(0);
            if (database != null) database.close();
            database = null;
        }
    }

    /**
     * Returns the held handle without counting when init has not run, and that handle is null
     * then. Otherwise each call raises the count.
     */
    public synchronized SQLiteDatabase openReadableDatabase() {
        if (helper == null) {
            return database;
        }
        if (openCount.incrementAndGet() == 1 || database == null) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        if (helper == null) {
            return database;
        }
        if (openCount.incrementAndGet() == 1 || database == null) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * The user id must be non-null, as startsWith is called on it.
     */
    public synchronized void init(Context context, String userId) {
        boolean preview = userId.startsWith("_");
        helper = new UpgradeHelper(context, userId, null);
        // Reads go to the new database: a read handle still open on the previous one is dropped
        // (not closed, as the previous session may still use it).
        database = null;
        openCount.set(0);
        // Any previous session is replaced, so DAOs and entities from it stay bound to the old
        // session.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        initRepositories(preview);
    }

    /**
     * Creates the repositories anew over the current session's DAOs, writing both the instance
     * fields and the static ones. Upgrade tables are cleared last, after the repositories exist.
     */
    private void initRepositories(boolean preview) {
        profileRepository = new MessageRepository2(daoSession.getUserMessageDao());
        contactRepository = new ContactRepository(daoSession.getContactDao());
        groupRepository = new ConversationDatabase(daoSession.getConversationDao());
        accountManager = new AccountManager(daoSession.getAccountDao());
        syncRepository = new UserManager(daoSession.getUserDao());
        messageRepository = new MessageRepository(daoSession.getEmojiDao());
        chatRepository = new ThumbnailDatabase(daoSession.getThumbnailDao());
        callTempRepository = new CallTempRepository(daoSession.getCallTempDao());

        settingRepository = new WordAnimManager(daoSession.getWordAnimDao());
        reminderRepository = new TranslationDatabase(daoSession.getTranslationDao());
        effectsRepository = new EffectsRepository(daoSession.getEffectsDao());
        tagRepository = new ProductionDatabase(daoSession.getProductionDao());
        // The cleaner is kept only as a local and used once below.
        UpgradeTableCleaner upgradeTableCleaner = new UpgradeTableCleaner(daoSession.getUpgradeTableDao());
        noteRepository = new NoticeEntityStore(daoSession.getNoticeEntityDao());

        // Only the global database ("_" prefix) builds it; a user database opened later keeps it.
        if (preview) {
            statsRepository = new UniProgramStore(daoSession.getUniProgramDao());
        }

        upgradeTableCleaner.clearUpgradeTables();
    }

    /**
     * Static getters read through getInstance, so they return null until init has built the
     * repositories.
     */
    public static AccountManager getAccountManager() {
        return getInstance().accountManager;
    }

    public static CallTempRepository getCallTempRepository() {
        return getInstance().callTempRepository;
    }

    public static ContactRepository getContactRepository() {
        return getInstance().contactRepository;
    }

    public static EffectsRepository getEffectsRepository() {
        return getInstance().effectsRepository;
    }

    public static MessageRepository getMessageRepository() {
        return getInstance().messageRepository;
    }

    /**
     * Double-checked locking on a volatile field, so a fully built instance is seen by every
     * thread and only one is ever created.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static MessageRepository2 getProfileRepository() {
        return getInstance().profileRepository;
    }

    public static ConversationDatabase getGroupRepository() {
        return getInstance().groupRepository;
    }

    public static NoticeEntityStore getNoteRepository() {
        return getInstance().noteRepository;
    }

    public static ProductionDatabase getTagRepository() {
        return getInstance().tagRepository;
    }

    public static ThumbnailDatabase getChatRepository() {
        return getInstance().chatRepository;
    }

    public static TranslationDatabase getReminderRepository() {
        return getInstance().reminderRepository;
    }

    public static UniProgramStore getStatsRepository() {
        return getInstance().statsRepository;
    }

    public static UserManager getSyncRepository() {
        return getInstance().syncRepository;
    }

    public static WordAnimManager getSettingRepository() {
        return getInstance().settingRepository;
    }

}
