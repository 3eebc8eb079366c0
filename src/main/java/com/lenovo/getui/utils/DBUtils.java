/*
 * Stores a station list and a capped browsing history through two DAO classes. Station methods
 * build a new StationDao from the given Context on each call, while browse methods take the
 * BrowseDao singleton and keep it in the shared static field. refreshStationDB swaps the whole
 * station table for sList, and addOneBrowse either inserts a new entry or replaces the one with
 * the same fodder_id.
 */
package com.lenovo.getui.utils;

import android.content.Context;

import com.lenovo.getui.database.BrowseBean;
import com.lenovo.getui.database.BrowseDao;
import com.lenovo.getui.database.StationBean;
import com.lenovo.getui.database.StationDao;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {
	
	private static BrowseDao mBrowseDao;

	public static void refreshStationDB(Context context,List<StationBean> sList){
		
		StationDao sDao = new StationDao(context);
		
		ArrayList<StationBean> tmpList = (ArrayList<StationBean>)sDao.queryAll();
		
		List<Integer> tmpIntList = new ArrayList<Integer>();
		
		for(StationBean s : tmpList){
			
			tmpIntList.add(s.getId());
		}
		// All existing rows are deleted by id before sList is inserted, so stations not in sList
		// are gone afterwards.
		sDao.deleteStationByIds(tmpIntList);
		
		for(StationBean b : sList){
			
			sDao.addStation(b);
		}
	}
	
	public static ArrayList<StationBean> getStationsFromDB(Context context){
		
		StationDao sDao = new StationDao(context);
		
		ArrayList<StationBean> datas = (ArrayList<StationBean>)sDao.queryAll();
		
		return datas;
	}
	
	public static void addOneBrowse(String fodder_desc,String fodder_id,String fodder_name,String image_url,String publish_time,String view_num,String fodder_type,String tag_name){
		
		// fodder_id, fodder_name and fodder_type are required. The other four arguments must be
		// non-null because isEmpty is called on them, and an empty one just leaves that field
		// unset.
		if(fodder_id == null || fodder_id.isEmpty() || fodder_name == null || fodder_name.isEmpty() || fodder_type == null || fodder_type.isEmpty()){
			
			return;
		}
		
		mBrowseDao = BrowseDao.getInstance();
		BrowseBean mBrowseBean = new BrowseBean();
		
		mBrowseBean.setFodder_name(fodder_name);
		mBrowseBean.setFodder_id(fodder_id);
		mBrowseBean.setFodder_type(fodder_type);
		
		if(!fodder_desc.isEmpty()){
			
			mBrowseBean.setFodder_desc(fodder_desc);
		}
		
		if(!image_url.isEmpty()){
			
			mBrowseBean.setImage_url(image_url);
		}
		if(!publish_time.isEmpty()){
			
			mBrowseBean.setPublish_time(publish_time);
		}
		if(!view_num.isEmpty()){
			
			mBrowseBean.setView_num(view_num);
		}
		if(!tag_name.isEmpty()){
			
			mBrowseBean.setTag_name(tag_name);
		}
		
		BrowseBean mBean = mBrowseDao.queryOneBrowse(mBrowseBean.getFodder_id());
		
		if(mBean == null || mBean.getFodder_id() == null){
			
			List<BrowseBean> browseBeens = mBrowseDao.queryAllBrowse();
			
			// This caps the history. At 101 stored rows the first row queryAllBrowse returns is
			// dropped before adding, which leaves 101; at 100 nothing is dropped and the count
			// grows to 101.
			if(browseBeens.size() > 100){
				
				mBrowseDao.deleteBrowse(browseBeens.get(0));
			}
			
			mBrowseDao.addBrowse(mBrowseBean);
		}else{
			
			// An entry with this id is removed and the new bean added, so all its fields are
			// replaced rather than updated.
			mBrowseDao.deleteBrowse(mBean);
			mBrowseDao.addBrowse(mBrowseBean);
		}
		
	}
	
	/**
	 * 查询浏览记录
	 */
	public static List<BrowseBean> queryAllBrowse(int startRow,int maxRows){
		
		mBrowseDao = BrowseDao.getInstance();
		
		List<BrowseBean> browseBeens = mBrowseDao.queryLimitBrowse(startRow, maxRows);
		
		return browseBeens;
	}
	
	/**
	 * 更新浏览记录
	 */
	public static void updateOneBrowse(BrowseBean mBrowseBean){
		
		mBrowseDao = BrowseDao.getInstance();
		mBrowseDao.updateOneBrowse(mBrowseBean);
	}
}
