/*
 * Offers create, update, delete and query operations on StationBean rows through an ORMLite Dao
 * taken from the shared LenovoSqlite helper. Each constructor call makes a new StationDao from the
 * given context; it keeps the application context but passes the caller's context to
 * LenovoSqlite.getInstance. Each SQLException is caught and printed rather than thrown, so callers
 * see only null results or no effect.
 */
package com.lenovo.getui.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class StationDao {
    private Context context;
    private LenovoSqlite lenovoSqlite;
    private Dao<StationBean,Integer>stationDao;


    /**
     * The context must be non-null, since getApplicationContext is called on it straight away.
     */
    public StationDao(Context context) {
        this.context = context.getApplicationContext();
        lenovoSqlite= LenovoSqlite.getInstance(context);
        stationDao=lenovoSqlite.getDaoInstance(StationBean.class);
    }

    public void addStation(StationBean stationBean){
        try {
            stationDao.create(stationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteStation(StationBean stationBean){
        try {
            stationDao.delete(stationBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes every bean in the list, each matched by its id.
     */
    public void deleteStation(List<StationBean>datas){
        try {
            stationDao.delete(datas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteStation(int id){
        try {
            stationDao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes by primary key alone, without loading the rows first.
     */
    public void deleteStationByIds(List<Integer> ids) {
        try {
            stationDao.deleteIds(ids);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void modify(StationBean station){
        try {
           stationDao.update(station);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<StationBean> queryAll(){
        List<StationBean>stationBeanList=null;
        try {
            stationBeanList=stationDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return stationBeanList;
    }
    /**
     * Returns null when no row has this id or the query fails.
     */
    public  StationBean queryById(int id){
        StationBean bean= null;
        try {
            bean = stationDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Closes the shared helper that other DAOs also obtain through LenovoSqlite.getInstance.
     */
    public void closeDB(){
        lenovoSqlite.close();
    }
}
