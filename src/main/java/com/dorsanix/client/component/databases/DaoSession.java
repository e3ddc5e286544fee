/*
 * Holds one DAO per entity type for a single greenDAO session, all over the same Database. The
 * constructor clones each DaoConfig from the map DaoMaster built, gives the clone an identity
 * scope of the requested type, creates the DAO on it together with this session, and registers it
 * by entity class so the base class can route entity calls to the right DAO. Because each config
 * is cloned, every session has its own identity scope, and sessions do not share cached entities.
 */
package com.dorsanix.client.component.databases;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorsanix.client.component.databases.bean.ConversationListEntity;
import com.dorsanix.client.component.databases.bean.InfoFriendsEntity;
import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;
import com.dorsanix.client.component.databases.bean.LocalZipEntity;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.databases.bean.MsgGroupsEntity;
import com.dorsanix.client.component.databases.bean.MsgPersonalEntity;
import com.dorsanix.client.component.databases.bean.WebSocketEntity;
import com.dorsanix.client.component.databases.bean.WebVersionEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the master's configs, each carrying the identity scope its DAO uses.
     */
    private final DaoConfig conversationListEntityDaoConfig;
    private final DaoConfig infoFriendsEntityDaoConfig;
    private final DaoConfig jSProtocolExecuteResultEntityDaoConfig;
    private final DaoConfig localZipEntityDaoConfig;
    private final DaoConfig logEntityDaoConfig;
    private final DaoConfig msgGroupsEntityDaoConfig;
    private final DaoConfig msgPersonalEntityDaoConfig;
    private final DaoConfig webSocketEntityDaoConfig;
    private final DaoConfig webVersionEntityDaoConfig;

    /**
     * Created once in the constructor and handed out unchanged by the getters below.
     */
    private final ConversationListEntityDao conversationListEntityDao;
    private final InfoFriendsEntityDao infoFriendsEntityDao;
    private final JSProtocolExecuteResultEntityDao jSProtocolExecuteResultEntityDao;
    private final LocalZipEntityDao localZipEntityDao;
    private final LogEntityDao logEntityDao;
    private final MsgGroupsEntityDao msgGroupsEntityDao;
    private final MsgPersonalEntityDao msgPersonalEntityDao;
    private final WebSocketEntityDao webSocketEntityDao;
    private final WebVersionEntityDao webVersionEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of these DAO classes, as DaoMaster's constructor
        // registers them. Cloning keeps this session's identity scope out of the master's shared
        // config.
        conversationListEntityDaoConfig = daoConfigMap.get(ConversationListEntityDao.class).clone();
        // The scope type passed in from newSession (Session by default) decides whether loaded
        // entities are cached by key.
        conversationListEntityDaoConfig.initIdentityScope(type);

        infoFriendsEntityDaoConfig = daoConfigMap.get(InfoFriendsEntityDao.class).clone();
        infoFriendsEntityDaoConfig.initIdentityScope(type);

        jSProtocolExecuteResultEntityDaoConfig = daoConfigMap.get(JSProtocolExecuteResultEntityDao.class).clone();
        jSProtocolExecuteResultEntityDaoConfig.initIdentityScope(type);

        localZipEntityDaoConfig = daoConfigMap.get(LocalZipEntityDao.class).clone();
        localZipEntityDaoConfig.initIdentityScope(type);

        logEntityDaoConfig = daoConfigMap.get(LogEntityDao.class).clone();
        logEntityDaoConfig.initIdentityScope(type);

        msgGroupsEntityDaoConfig = daoConfigMap.get(MsgGroupsEntityDao.class).clone();
        msgGroupsEntityDaoConfig.initIdentityScope(type);

        msgPersonalEntityDaoConfig = daoConfigMap.get(MsgPersonalEntityDao.class).clone();
        msgPersonalEntityDaoConfig.initIdentityScope(type);

        webSocketEntityDaoConfig = daoConfigMap.get(WebSocketEntityDao.class).clone();
        webSocketEntityDaoConfig.initIdentityScope(type);

        webVersionEntityDaoConfig = daoConfigMap.get(WebVersionEntityDao.class).clone();
        webVersionEntityDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config has a scope, and it receives this session.
        conversationListEntityDao = new ConversationListEntityDao(conversationListEntityDaoConfig, this);
        infoFriendsEntityDao = new InfoFriendsEntityDao(infoFriendsEntityDaoConfig, this);
        jSProtocolExecuteResultEntityDao = new JSProtocolExecuteResultEntityDao(jSProtocolExecuteResultEntityDaoConfig, this);
        localZipEntityDao = new LocalZipEntityDao(localZipEntityDaoConfig, this);
        logEntityDao = new LogEntityDao(logEntityDaoConfig, this);
        msgGroupsEntityDao = new MsgGroupsEntityDao(msgGroupsEntityDaoConfig, this);
        msgPersonalEntityDao = new MsgPersonalEntityDao(msgPersonalEntityDaoConfig, this);
        webSocketEntityDao = new WebSocketEntityDao(webSocketEntityDaoConfig, this);
        webVersionEntityDao = new WebVersionEntityDao(webVersionEntityDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find the DAO for a given entity.
        registerDao(ConversationListEntity.class, conversationListEntityDao);
        registerDao(InfoFriendsEntity.class, infoFriendsEntityDao);
        registerDao(JSProtocolExecuteResultEntity.class, jSProtocolExecuteResultEntityDao);
        registerDao(LocalZipEntity.class, localZipEntityDao);
        registerDao(LogEntity.class, logEntityDao);
        registerDao(MsgGroupsEntity.class, msgGroupsEntityDao);
        registerDao(MsgPersonalEntity.class, msgPersonalEntityDao);
        registerDao(WebSocketEntity.class, webSocketEntityDao);
        registerDao(WebVersionEntity.class, webVersionEntityDao);
    }

    /**
     * Every getter returns the same instance for the life of this session.
     */
    public ConversationListEntityDao getConversationListEntityDao() {
        return conversationListEntityDao;
    }

    public InfoFriendsEntityDao getInfoFriendsEntityDao() {
        return infoFriendsEntityDao;
    }

    public JSProtocolExecuteResultEntityDao getJSProtocolExecuteResultEntityDao() {
        return jSProtocolExecuteResultEntityDao;
    }

    public LocalZipEntityDao getLocalZipEntityDao() {
        return localZipEntityDao;
    }

    public LogEntityDao getLogEntityDao() {
        return logEntityDao;
    }

    public MsgGroupsEntityDao getMsgGroupsEntityDao() {
        return msgGroupsEntityDao;
    }

    public MsgPersonalEntityDao getMsgPersonalEntityDao() {
        return msgPersonalEntityDao;
    }

    public WebSocketEntityDao getWebSocketEntityDao() {
        return webSocketEntityDao;
    }

    public WebVersionEntityDao getWebVersionEntityDao() {
        return webVersionEntityDao;
    }

}
