/*
 * Creates one greenDAO session over a single Database, holding one DAO for each of sixteen entity
 * types. The constructor copies each DAO's configuration from the supplied map and gives each copy
 * an identity scope of the requested type. It then builds each DAO over its copy and registers
 * that DAO under its entity class, so the base session's generic entity calls can find it. The
 * getters return those same DAO instances for the session's whole lifetime. clearAllIdentityScopes
 * empties the entity caches held by every copied config at once.
 */
package app.selmera.database.dao;

import app.selmera.database.bean.Account;
import app.selmera.database.bean.CallTemp;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.Effects;
import app.selmera.database.bean.Emoji;
import app.selmera.database.bean.NoticeEntity;
import app.selmera.database.bean.Production;
import app.selmera.database.bean.RequestFriend;
import app.selmera.database.bean.Thumbnail;
import app.selmera.database.bean.Translation;
import app.selmera.database.bean.UniProgram;
import app.selmera.database.bean.UpgradeTable;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.bean.WordAnim;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs in the constructor's map; each copy carries this
     * session's own identity scope, so two sessions built from the same map do not share cached
     * entities.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig callTempDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig effectsDaoConfig;
    private final DaoConfig emojiDaoConfig;
    private final DaoConfig noticeEntityDaoConfig;
    private final DaoConfig productionDaoConfig;
    private final DaoConfig requestFriendDaoConfig;
    private final DaoConfig thumbnailDaoConfig;
    private final DaoConfig translationDaoConfig;
    private final DaoConfig uniProgramDaoConfig;
    private final DaoConfig upgradeTableDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userMessageDaoConfig;
    private final DaoConfig wordAnimDaoConfig;

    /**
     * Each DAO is created once in the constructor over the config field of the same entity and
     * never replaced, so every caller of a getter works through the same cache.
     */
    private final AccountDao accountDao;
    private final CallTempDao callTempDao;
    private final ContactDao contactDao;
    private final ConversationDao conversationDao;
    private final EffectsDao effectsDao;
    private final EmojiDao emojiDao;
    private final NoticeEntityDao noticeEntityDao;
    private final ProductionDao productionDao;
    private final RequestFriendDao requestFriendDao;
    private final ThumbnailDao thumbnailDao;
    private final TranslationDao translationDao;
    private final UniProgramDao uniProgramDao;
    private final UpgradeTableDao upgradeTableDao;
    private final UserDao userDao;
    private final UserMessageDao userMessageDao;
    private final WordAnimDao wordAnimDao;

    /**
     * Precondition: daoConfigMap must hold an entry for every one of the sixteen DAO classes
     * below, because a missing entry makes get return null and the following clone call throws
     * NullPointerException, so no session is built; type chooses the greenDAO identity scope kind,
     * such as None for no caching or Session for a per-session entity cache.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its own helpers, such as running a block inside a
        // transaction.
        super(db);

        // Cloning before initIdentityScope puts the new scope on this session's copy, leaving the
        // shared config in the map untouched for the next session; the same clone-then-init pair
        // repeats for every entity below.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        callTempDaoConfig = daoConfigMap.get(CallTempDao.class).clone();
        callTempDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        effectsDaoConfig = daoConfigMap.get(EffectsDao.class).clone();
        effectsDaoConfig.initIdentityScope(type);

        emojiDaoConfig = daoConfigMap.get(EmojiDao.class).clone();
        emojiDaoConfig.initIdentityScope(type);

        noticeEntityDaoConfig = daoConfigMap.get(NoticeEntityDao.class).clone();
        noticeEntityDaoConfig.initIdentityScope(type);

        productionDaoConfig = daoConfigMap.get(ProductionDao.class).clone();
        productionDaoConfig.initIdentityScope(type);

        requestFriendDaoConfig = daoConfigMap.get(RequestFriendDao.class).clone();
        requestFriendDaoConfig.initIdentityScope(type);

        thumbnailDaoConfig = daoConfigMap.get(ThumbnailDao.class).clone();
        thumbnailDaoConfig.initIdentityScope(type);

        translationDaoConfig = daoConfigMap.get(TranslationDao.class).clone();
        translationDaoConfig.initIdentityScope(type);

        uniProgramDaoConfig = daoConfigMap.get(UniProgramDao.class).clone();
        uniProgramDaoConfig.initIdentityScope(type);

        upgradeTableDaoConfig = daoConfigMap.get(UpgradeTableDao.class).clone();
        upgradeTableDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userMessageDaoConfig = daoConfigMap.get(UserMessageDao.class).clone();
        userMessageDaoConfig.initIdentityScope(type);

        wordAnimDaoConfig = daoConfigMap.get(WordAnimDao.class).clone();
        wordAnimDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because a greenDAO DAO
        // reads the scope from its config when it is constructed; a DAO created earlier would run
        // without the cache.
        accountDao = new AccountDao(accountDaoConfig, this);
        callTempDao = new CallTempDao(callTempDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        effectsDao = new EffectsDao(effectsDaoConfig, this);
        emojiDao = new EmojiDao(emojiDaoConfig, this);
        noticeEntityDao = new NoticeEntityDao(noticeEntityDaoConfig, this);
        productionDao = new ProductionDao(productionDaoConfig, this);
        requestFriendDao = new RequestFriendDao(requestFriendDaoConfig, this);
        thumbnailDao = new ThumbnailDao(thumbnailDaoConfig, this);
        translationDao = new TranslationDao(translationDaoConfig, this);
        uniProgramDao = new UniProgramDao(uniProgramDaoConfig, this);
        upgradeTableDao = new UpgradeTableDao(upgradeTableDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userMessageDao = new UserMessageDao(userMessageDaoConfig, this);
        wordAnimDao = new WordAnimDao(wordAnimDaoConfig, this);

        // Registering each DAO under its entity class lets base-session calls such as
        // insert(entity) or load(Class, key) pick the matching DAO; an entity class left out here
        // would have no DAO to route to.
        registerDao(Account.class, accountDao);
        registerDao(CallTemp.class, callTempDao);
        registerDao(Contact.class, contactDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Effects.class, effectsDao);
        registerDao(Emoji.class, emojiDao);
        registerDao(NoticeEntity.class, noticeEntityDao);
        registerDao(Production.class, productionDao);
        registerDao(RequestFriend.class, requestFriendDao);
        registerDao(Thumbnail.class, thumbnailDao);
        registerDao(Translation.class, translationDao);
        registerDao(UniProgram.class, uniProgramDao);
        registerDao(UpgradeTable.class, upgradeTableDao);
        registerDao(User.class, userDao);
        registerDao(UserMessage.class, userMessageDao);
        registerDao(WordAnim.class, wordAnimDao);
    }

    /**
     * Empties the cached entities in each identity scope, so later loads read rows from the
     * database again instead of returning cached objects; entity objects already handed to callers
     * keep their current field values.
     */
    public void clearAllIdentityScopes() {
        accountDaoConfig.clearIdentityScope();
        callTempDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        effectsDaoConfig.clearIdentityScope();
        emojiDaoConfig.clearIdentityScope();
        noticeEntityDaoConfig.clearIdentityScope();
        productionDaoConfig.clearIdentityScope();
        requestFriendDaoConfig.clearIdentityScope();
        thumbnailDaoConfig.clearIdentityScope();
        translationDaoConfig.clearIdentityScope();
        uniProgramDaoConfig.clearIdentityScope();
        upgradeTableDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userMessageDaoConfig.clearIdentityScope();
        wordAnimDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the single instance built in the constructor; repeated calls give the same object,
     * and it shares this session's identity scope and database.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public CallTempDao getCallTempDao() {
        return callTempDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public EffectsDao getEffectsDao() {
        return effectsDao;
    }

    public EmojiDao getEmojiDao() {
        return emojiDao;
    }

    public NoticeEntityDao getNoticeEntityDao() {
        return noticeEntityDao;
    }

    public ProductionDao getProductionDao() {
        return productionDao;
    }

    public RequestFriendDao getRequestFriendDao() {
        return requestFriendDao;
    }

    public ThumbnailDao getThumbnailDao() {
        return thumbnailDao;
    }

    public TranslationDao getTranslationDao() {
        return translationDao;
    }

    public UniProgramDao getUniProgramDao() {
        return uniProgramDao;
    }

    public UpgradeTableDao getUpgradeTableDao() {
        return upgradeTableDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserMessageDao getUserMessageDao() {
        return userMessageDao;
    }

    public WordAnimDao getWordAnimDao() {
        return wordAnimDao;
    }

}
