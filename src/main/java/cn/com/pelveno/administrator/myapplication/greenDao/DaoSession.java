/*
 * Creates one DAO for each of the five entities from the master's config map and registers each
 * under its entity class, so the generic session methods can find the DAO for an object's class.
 * Each config is cloned and given its own identity scope, so cached entities belong to this
 * session only. clear() empties those five caches without touching stored rows, and the getters
 * return the DAOs built once in the constructor.
 */
package cn.com.pelveno.administrator.myapplication.greenDao;

import cn.com.pelveno.administrator.myapplication.entity.ProducHistory;
import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.NewsCache;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchHository;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity scope.
     */
    private final DaoConfig producHistoryDaoConfig;
    private final DaoConfig productFootPrintsDaoConfig;
    private final DaoConfig tokenDaoConfig;
    private final DaoConfig newsCacheDaoConfig;
    private final DaoConfig searchHositoryDaoConfig;

    private final ProducHistoryDao producHistoryDao;
    private final ProductFootPrintsDao productFootPrintsDao;
    private final TokenDao tokenDao;
    private final NewsCacheDao newsCacheDao;
    private final SearchHositoryDao searchHositoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity scope set up next inside this session, not in the shared
        // master map; the same clone-then-init step repeats for all five configs.
        producHistoryDaoConfig = daoConfigMap.get(ProducHistoryDao.class).clone();
        producHistoryDaoConfig.initIdentityScope(type);

        productFootPrintsDaoConfig = daoConfigMap.get(ProductFootPrintsDao.class).clone();
        productFootPrintsDaoConfig.initIdentityScope(type);

        tokenDaoConfig = daoConfigMap.get(TokenDao.class).clone();
        tokenDaoConfig.initIdentityScope(type);

        newsCacheDaoConfig = daoConfigMap.get(NewsCacheDao.class).clone();
        newsCacheDaoConfig.initIdentityScope(type);

        searchHositoryDaoConfig = daoConfigMap.get(SearchHositoryDao.class).clone();
        searchHositoryDaoConfig.initIdentityScope(type);

        // DAOs are created only after their configs have identity scopes, because each DAO takes
        // its config as built here.
        producHistoryDao = new ProducHistoryDao(producHistoryDaoConfig, this);
        productFootPrintsDao = new ProductFootPrintsDao(productFootPrintsDaoConfig, this);
        tokenDao = new TokenDao(tokenDaoConfig, this);
        newsCacheDao = new NewsCacheDao(newsCacheDaoConfig, this);
        searchHositoryDao = new SearchHositoryDao(searchHositoryDaoConfig, this);

        // Maps each entity class to its DAO so calls that receive only an entity can pick the
        // matching DAO.
        registerDao(ProducHistory.class, producHistoryDao);
        registerDao(ProductFootPrints.class, productFootPrintsDao);
        registerDao(Token.class, tokenDao);
        registerDao(NewsCache.class, newsCacheDao);
        registerDao(SearchHository.class, searchHositoryDao);
    }
    
    /**
     * Drops cached entity objects from all five identity scopes, so later loads read fresh rows;
     * database contents are not changed.
     */
    public void clear() {
        producHistoryDaoConfig.clearIdentityScope();
        productFootPrintsDaoConfig.clearIdentityScope();
        tokenDaoConfig.clearIdentityScope();
        newsCacheDaoConfig.clearIdentityScope();
        searchHositoryDaoConfig.clearIdentityScope();
    }

    public ProducHistoryDao getProducHistoryDao() {
        return producHistoryDao;
    }

    public ProductFootPrintsDao getProductFootPrintsDao() {
        return productFootPrintsDao;
    }

    public TokenDao getTokenDao() {
        return tokenDao;
    }

    public NewsCacheDao getNewsCacheDao() {
        return newsCacheDao;
    }

    public SearchHositoryDao getSearchHositoryDao() {
        return searchHositoryDao;
    }

}
