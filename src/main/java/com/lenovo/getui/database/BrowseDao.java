/*
 * Wraps ORMLite data access for BrowseBean rows behind one lazily created, process-wide instance.
 * The constructor takes its context from the static GetuiAppContext.mGetuiAppContext, so that
 * field must be set before the first getInstance call. Each operation catches SQLException, prints
 * the stack trace and carries on, returning null, an empty list or the last stored list.
 */
package com.lenovo.getui.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lenovo.getui.utils.GetuiAppContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BrowseDao {

    /**
     * Holds the list from the latest queryAllBrowse or queryLimitBrowse call; those methods return
     * this same reference, so a query that throws hands back the previous result.
     */
    private List<BrowseBean> browseBeens;
    private Context context;
    private final LenovoSqlite lenovoSqlite;
    private final Dao<BrowseBean, Integer> browseDao;

    private  static BrowseDao mBrowseDao=null;

    private BrowseDao( ) {
        context= GetuiAppContext.mGetuiAppContext;
        lenovoSqlite = LenovoSqlite.getInstance(context);
        browseDao = lenovoSqlite.getDaoInstance(BrowseBean.class);
    }


    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public synchronized static BrowseDao getInstance(){
        if (mBrowseDao==null){
            mBrowseDao=new BrowseDao();
        }
        return mBrowseDao;
    }

    public void deleteBrowse(BrowseBean bean) {
        try {
            browseDao.delete(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addBrowse(BrowseBean bean) {
        try {
            browseDao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<BrowseBean> queryAllBrowse() {
        if (browseBeens==null){
            browseBeens = new ArrayList<>();
        }
        try {
            browseBeens = browseDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return browseBeens;
    }

    /**
     * 按 id 倒序分页查询
     */
    public List<BrowseBean> queryLimitBrowse(int startRow,int maxRows) {

        try {
            browseBeens = browseDao.queryBuilder().offset(startRow).limit(maxRows).orderBy("id", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return browseBeens;
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public BrowseBean queryOneBrowse(int id) {
        BrowseBean bean = null;
        try {
            bean = browseDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Returns the first row whose fodder_id matches, or null when none match or the query fails;
     * with duplicates, which row comes first is left to the database.
     */
    public BrowseBean queryOneBrowse(String fodder_id) {

        try {
            List<BrowseBean> browseBean = browseDao.queryBuilder().where().eq(BrowseBean.FODDER_ID, fodder_id).query();
            if (browseBean!=null&&browseBean.size()!=0){
                return browseBean.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ORMLite matches the row to update by the bean's id, so a bean whose id is not stored updates
     * nothing.
     */
    public void updateOneBrowse(BrowseBean mBrowseBean) {
        try {
            browseDao.update(mBrowseBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the shared LenovoSqlite helper while the singleton keeps referring to it and its Dao.
     */
    public void close() {
        lenovoSqlite.close();
    }
}
