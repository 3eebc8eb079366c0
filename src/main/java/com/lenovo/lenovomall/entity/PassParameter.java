/*
 * Queues app analytics events in a local database and drains that queue one row per timer tick.
 * The static recorders each fill a fresh AllData with a numeric type (1 to 21) and, for most, a
 * timestamp from NSNumberUtil, then insert it through the shared SqlImpl. getInstance must run
 * first, because only the constructor creates those static helpers and starts the TimerImp
 * polling. On each tick exectue reloads identity and device fields from SharePre, checks the
 * network type and hands the first stored row to isHttp, whose switch on the type builds the
 * matching HttpRequestUtil request, after which httpSendData deletes that row by id.
 */
package com.lenovo.lenovomall.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lenovo.lenovomall.dbhelper.SqlImpl;
import com.lenovo.lenovomall.http.HttpRequestUtil;
import com.lenovo.lenovomall.sharedpreference.BaseInfoModel;
import com.lenovo.lenovomall.sharedpreference.SharePre;
import com.lenovo.lenovomall.util.FinalContent;
import com.lenovo.lenovomall.util.MyLog;
import com.lenovo.lenovomall.util.NSNumberUtil;
import com.lenovo.lenovomall.util.NetStatus;
import com.lenovo.lenovomall.util.TimerImp;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The constructor registers this class with TimerImp as its callback, so once getInstance starts
 * the timer, exectue is called once per period.
 */
public class PassParameter implements TimerImp.ITimerCallBack {
	/**
	 * Set once by getInstance and never cleared; every later getInstance call returns it and
	 * ignores its own context argument.
	 */
	private static PassParameter instance = null;
	protected ExecutorService taskPool;
	private int intNetType;
	/**
	 * The static helpers nsNumberUtil, context, sqlImpl and timerImp are created only in the
	 * constructor, so a static recorder called before the first getInstance dereferences a null
	 * sqlImpl or nsNumberUtil and throws NullPointerException.
	 */
	private static NSNumberUtil nsNumberUtil; // 获得本地配置信息
	private static Context context;
	private static SqlImpl sqlImpl;
	private static TimerImp timerImp; // 轮询时间设置

	/**
	 * Seconds from NSNumberUtil.getPeriodtime; 0 means TimerImp is built without a period
	 * argument.
	 */
	private int periodtime;// 时间周期
	private boolean logflag;
	private BaseInfoModel baseInfoModel;
	/**
	 * Both times are the String form of longs read from the returnCountData preferences, so a
	 * missing key gives "0"; cases 1 and 2 of isHttp send both of them.
	 */
	private String appLastTime; // 最后一次启动APP的时间
	private String appFirstTime;// 第一次启动APP的时间

	/**
	 * These ten fields stay null until the first poll, when getBaseData fills them from SharePre;
	 * isHttp reads them while building each request, so a request carries the values current at
	 * send time, not at record time.
	 */
	private String webSite;// 接入ID
	private String uniqueCode; // 唯一码
	private String returnCount; // 返回页面访问次数
	private String version; // 版本号
	private String channel;// 渠道来源标识
	private String models; // 手机型号
	private String systems;// 系统版本号
	private String screenSize; // 屏幕大小
	private String operators; // 运营商名字
	private String MobileType;// 手机类型

	/**
	 * Used only by getDataDemo; every static recorder builds its own AllData instead.
	 */
	private AllData allData;

	/**
	 * Order matters here: nsNumberUtil must exist before periodtime and logflag are read, and
	 * sqlImpl and timerImp are assigned here for the static methods to use.
	 */
	public PassParameter(Context context) {
		this.context = context;
		nsNumberUtil = new NSNumberUtil(context);

		periodtime = nsNumberUtil.getPeriodtime(context);
		logflag = nsNumberUtil.getLogFlag(context);
		// Copies the flag into the static FinalContent.logflag, where other code can read it
		// without holding this instance.
		FinalContent.logflag = logflag;
		baseInfoModel = new BaseInfoModel(context);
		SharedPreferences shPreferences = context.getSharedPreferences(
				"returnCountData", context.MODE_PRIVATE);
		// appLastTime is read before baseInfoModel.saveInfo runs, and appFirstTime is read after
		// it.
		appLastTime = String.valueOf(shPreferences.getLong("LastTime", 0));
		baseInfoModel.saveInfo(context);
		appFirstTime = String.valueOf(shPreferences.getLong("appFirstTime", 0));
		// With no LastTime stored, the value is "0" and the first-launch time is used instead;
		// e.g. LastTime missing and appFirstTime 12345 gives appLastTime "12345", and with both
		// missing both stay "0".
		if (appLastTime.equals("0")) {
			appLastTime = appFirstTime;
		}
		sqlImpl = new SqlImpl(context);
		if (0 != periodtime) {
			// The product is computed in int and then widened to long; e.g. periodtime 30 gives a
			// 30000 ms period.
			long period = periodtime * 1000;
			timerImp = new TimerImp(period, this, context);
		} else {
			timerImp = new TimerImp(this, context);
		}
		allData = new AllData();
		// Initial network type only; exectue reads it again on every tick.
		intNetType = NetStatus.getAPNType(context);
	}

	// 单例模式
	public static synchronized PassParameter getInstance(Context context) {
		// synchronized keeps two threads from constructing twice; the timer starts only on first
		// creation, after the constructor has set every static helper that exectue needs.
		if (instance == null) {
			instance = new PassParameter(context);
			timerImp.start();
		}
		return instance;
	}

	// 获取用户配置数据
	private void getBaseData() {
		// Reloads all ten fields from the SharePre store on each poll; the key "type" fills
		// MobileType.
		SharePre.openReadSharePre(context, null);
		webSite = SharePre.readData("webSite");
		uniqueCode = SharePre.readData("uniqueCode");
		returnCount = SharePre.readData("returnCount");
		version = SharePre.readData("version");
		channel = SharePre.readData("channel");
		models = SharePre.readData("models");
		systems = SharePre.readData("systems");
		screenSize = SharePre.readData("screenSize");
		operators = SharePre.readData("operators");
		MobileType = SharePre.readData("type");
	}

	// 发送 APP启动参数
	public static void startAppParameter() {
		// doInBackground returns null without doing any work, so the record is built in
		// onPostExecute on the main thread. The start time is therefore taken after the task
		// completes, and this method returns before the row is queued.
		new AsyncTask<String, Void, String>() {
			protected String doInBackground(String... params) {
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				AllData allData = new AllData();
				// The IP is stored empty; exectue also turns a null IP into "" before case 1 sends
				// it.
				allData.setStartAppIPAddress("");// 设备IP地址
				allData.setStartAppTime((String.valueOf(getTime())));// 启动APP时间
				allData.setStartAppNetType(nsNumberUtil.getNetType(context));// 获得当前网络
				// Type 1 routes this row to case 1 of isHttp, which sends it through
				// HttpRequestUtil.startApp together with the SharePre fields and both launch
				// times.
				allData.setType(1);
				sqlImpl.insert(allData);
			}

		}.execute();

	}

	// 发送 APP关闭参数
	public static void closeAppParameter() {
		// Unlike startAppParameter, this inserts synchronously on the caller's thread; type 2
		// routes to HttpRequestUtil.closeApp.
		AllData allData = new AllData();

		allData.setCloseAppTime((String.valueOf(getTime()))); // 关闭APP时间
		allData.setType(2);
		sqlImpl.insert(allData);
	}

	// 发送页面分析进入参数
	public static void entryPageParameter(String activityName, String pageName) {
		// Type 3; case 3 sends these two names and the time through HttpRequestUtil.entryPage and
		// adds returnCount.
		AllData allData = new AllData();
		allData.setPageEntryActivityname(activityName);// activity名称
		allData.setPageEntryName(pageName);// 页面分析的名称
		allData.setPageStartTime((String.valueOf(getTime()))); // 页面分析进入时间
		allData.setType(3);
		sqlImpl.insert(allData);
	}

	// 发送页面分析离开参数
	public static void exitPageParameter(String activityName, String pageName) {
		// Type 4; case 4 sends through HttpRequestUtil.exitPage, which, unlike entryPage, gets no
		// returnCount.
		AllData allData = new AllData();
		allData.setPageLeaveActivityName(activityName);// activity名称
		allData.setPageLeaveName(pageName);// 页面分析的名称
		allData.setPageEndTime(String.valueOf(getTime()));// 页面分析的离开时间
		allData.setType(4);
		sqlImpl.insert(allData);

	}

	// 发送事件分析参数
	public static void eventAnalysisParameter(String activityName,
			String eventName) {
		// The eventName argument goes into the touch page-name field; type 5 is sent through
		// HttpRequestUtil.entryEventAnalysis.
		AllData allData = new AllData();
		allData.setTouchActivityName(activityName);
		allData.setTouchPageName(eventName);
		allData.setTouchTime(String.valueOf(getTime()));
		allData.setType(5);
		sqlImpl.insert(allData);
	}

	// 发送持续分析进入参数
	public static void persistEntryParameter(String activityName,
			String eventName) {
		// Type 6 goes to HttpRequestUtil.entryPersistAnalysis together with returnCount.
		AllData allData = new AllData();
		allData.setSustainEntryActiityName(activityName);// activity名称
		allData.setSustainEntryPageName(eventName);// 页面分析的名称
		allData.setSustainStartTime((String.valueOf(getTime())));// 页面分析的进入时间
		allData.setType(6);
		sqlImpl.insert(allData);
	}

	// 发送持续分析离开参数
	public static void persistExitParameter(String activityName,
			String eventName) {
		// Type 7 goes to HttpRequestUtil.exitPersistAnalysis without returnCount.
		AllData allData = new AllData();
		allData.setSustainLeaveActivtiyName(activityName);// activity名称
		allData.setSustainLeavePageName(eventName);// 页面分析的名称
		allData.setSustainEndTime((String.valueOf(getTime())));// 页面分析的离开时间
		allData.setType(7);
		sqlImpl.insert(allData);

	}

	// 发送登录用户名参数
	public static void loginAccount(String userName) {
		// Only the user name is stored, with no timestamp; case 8 sends it through
		// HttpRequestUtil.getUserName.
		AllData allData = new AllData();
		allData.setUserName(userName);
		allData.setType(8);
		sqlImpl.insert(allData);
	}

	// 发送商品浏览参数
	public static void appViewgoods(String goodsid, String goodsname,
			String goodscode, String goodscate, String goodssubcate,
			String goodsthreecate, String goodsbrand, String username,
			String referfer) {
		// The nine arguments are stored as given, and case 9 passes them to
		// HttpRequestUtil.viewGoods in the same order, followed by the view time.
		AllData allData = new AllData();
		allData.setViewGoodsId(goodsid);
		allData.setViewGoodsName(goodsname);
		allData.setViewGoodsCode(goodscode);
		allData.setViewGoodsCate(goodscate);
		allData.setViewGoodsSubcate(goodssubcate);
		allData.setViewGoodsThreecate(goodsthreecate);
		allData.setViewGoodsBrand(goodsbrand);
		allData.setViewUserFlag(username);
		allData.setViewReferfer(referfer);

		allData.setViewTime(String.valueOf(getTime()));
		allData.setType(9);
		sqlImpl.insert(allData);
	}

	// 发送 购物车详情参数
	public static void appAddcartitem(String goodsid, String goodsprice,
			String goodsnum, String goodsusername) {
		// Type 10; price and quantity stay strings end to end, so nothing here or in case 10
		// checks them as numbers.
		AllData allData = new AllData();
		allData.setAddGoodsId(goodsid);
		allData.setAddGoodsPrice(goodsprice);
		allData.setAddGoodsNum(goodsnum);
		allData.setAddUserName(goodsusername);
		allData.setAddTime(String.valueOf(getTime()));
		allData.setType(10);
		sqlImpl.insert(allData);
	}

	// 发送购物车确认参数
	public static void appCheckoutcart() {
		// Only a timestamp is recorded; case 11 sends it through HttpRequestUtil.checkoutCart.
		AllData allData = new AllData();
		allData.setCheckoutCarTime(String.valueOf(getTime()));
		allData.setType(11);
		sqlImpl.insert(allData);
	}

	// 发送订单确认参数
	public static void appAddorder(String orderid, String ordertotal,
			String ordertax, String orderoffer, String ordernum,
			String username, String paymethod) {
		// Type 12 carries the order header; appAddorderitem records the order's item lines
		// separately as type 13, each with the order id the caller passes.
		AllData allData = new AllData();
		allData.setAddorderOrderId(orderid);
		allData.setAddorderOrderATotal(ordertotal);
		allData.setAddorderOrderTax(ordertax);
		allData.setAddorderOrderOffer(orderoffer);
		allData.setAddorderOrderNum(ordernum);
		allData.setAddorderUserName(username);
		allData.setAddorderPayMethod(paymethod);
		allData.setAddorderTime(String.valueOf(getTime()));
		allData.setType(12);
		sqlImpl.insert(allData);
	}

	// 发送订单商品详情参数
	public static void appAddorderitem(String orderid, String goodsid,
			String goodsprice, String goodsoffer, String goodsnum) {
		// Call this once per order line; each call queues its own type-13 row, which produces its
		// own request.
		AllData allData = new AllData();
		allData.setOrderItemOrderId(orderid);
		allData.setOrderItemGoodsId(goodsid);
		allData.setOrderItemGoodsPrice(goodsprice);
		allData.setOrderItemGoodsOffer(goodsoffer);
		allData.setOrderItemGoodsNum(goodsnum);
		allData.setOrderItemTime(String.valueOf(getTime()));
		allData.setType(13);
		sqlImpl.insert(allData);
	}

	// 发送订单支付参数
	public static void appAddorderpay(String orderid, String paymethod) {
		// Type 14, sent through HttpRequestUtil.addOrderPay.
		AllData allData = new AllData();
		allData.setOrderPayOrderId(orderid);
		allData.setOrderPayMethod(paymethod);
		allData.setOrderPayTime(String.valueOf(getTime()));
		allData.setType(14);
		sqlImpl.insert(allData);
	}

	// 发送订单完成参数
	public static void appAddordercomplate(String orderid) {
		// Type 15, sent through HttpRequestUtil.addOrderComplate.
		AllData allData = new AllData();
		allData.setOrderComplateOrderId(orderid);
		allData.setOrderComplateTime(String.valueOf(getTime()));
		allData.setType(15);
		sqlImpl.insert(allData);
	}

	// 发送删除本车内商品参数
	public static void appDelcartitem(String goodsid) {
		// Type 16, sent through HttpRequestUtil.delcartItem.
		AllData allData = new AllData();
		allData.setDelcarGoodsId(goodsid);
		allData.setDelcarTime(String.valueOf(getTime()));
		allData.setType(16);
		sqlImpl.insert(allData);
	}

	// 发送清空购物车内商品参数
	public static void appEmptycart() {
		// Type 17; like type 11, it carries only a time.
		AllData allData = new AllData();
		allData.setEmptyCartTime(String.valueOf(getTime()));
		allData.setType(17);
		sqlImpl.insert(allData);
	}

	// 发送删除订单内商品参数
	public static void appDelorderitem(String orderid, String goodsid) {
		// Type 18 stores an order id and a goods id in the DelcarItem fields; case 18 sends them
		// through HttpRequestUtil.delorderItem.
		AllData allData = new AllData();
		allData.setDelcarItemOrderId(orderid);
		allData.setDelcarItemGoodsId(goodsid);
		allData.setDelcarItemTime(String.valueOf(getTime()));
		allData.setType(18);
		sqlImpl.insert(allData);
	}

	// 发送删除订单支付参数
	public static void appDelorderpay(String orderid) {
		// Type 19, sent through HttpRequestUtil.delorDerPay.
		AllData allData = new AllData();
		allData.setDelorDerpayOrderId(orderid);
		allData.setDelorDerpayTime(String.valueOf(getTime()));
		allData.setType(19);
		sqlImpl.insert(allData);
	}

	// 发送删除订单参数
	public static void appDelorder(String orderid) {
		// Type 20, sent through HttpRequestUtil.delorDer.
		AllData allData = new AllData();
		allData.setDelOrderId(orderid);
		allData.setDelOrderTime(String.valueOf(getTime()));
		allData.setType(20);
		sqlImpl.insert(allData);
	}

	// 发送APP错误信息参数
	public static void appReportError(String error) {
		// Logs before queueing; the error text is sent later by case 21 together with the time set
		// below.
		MyLog.e("", "发送错误报告");
		AllData allData = new AllData();
		allData.setError(error);
		allData.setType(21);
		allData.setErrorStartTime(String.valueOf(getTime()));
		sqlImpl.insert(allData);
	}

	public void getDataDemo() {
		// Inserts the single allData held by this instance with type 22; case 22 ignores the row's
		// fields and builds its request from live device data and the current clock.
		allData.setType(22);
		sqlImpl.insert(allData);
	}

	// 获得时间
	private static long getTime() {
		// Every recorder's timestamp comes from here and is stored as its decimal String, so the
		// unit and the clock are whatever NSNumberUtil.getTime returns.
		return nsNumberUtil.getTime();
	}

	// 轮询方式
	@Override
	public void exectue() {
		// Runs on each TimerImp tick; the preferences are reloaded first so the request uses
		// current values.
		getBaseData();
		intNetType = NetStatus.getAPNType(context);
		// A value of -1 from NetStatus.getAPNType is treated as offline: nothing is read or
		// deleted, so queued rows wait for a later tick.
		if (-1 != intNetType) {

			// All rows are loaded, but only list.get(0) is handled per tick; e.g. five queued rows
			// take five ticks to drain. Which row comes first depends on the order SqlImpl
			// returns.
			List<AllData> list = sqlImpl.searchAllData(AllData.class);
			MyLog.e("", "@@@@@数据总长度 = " + list.size());
			if (list.size() > 0) {
				if (list.get(0).getType() == 1) {
					// The literal comes first, so equals is null-safe; a null IP on a type-1 row
					// becomes "" before case 1 passes it on.
					if ("".equals(list.get(0).getStartAppIPAddress())
							|| list.get(0).getStartAppIPAddress() == null) {
						list.get(0).setStartAppIPAddress("");
					}
				}
				// The row's type selects the case, and its id is the one deleted afterwards.
				isHttp(list.get(0).getType(), list.get(0).getId(), list);
			}
		} else {
			MyLog.e("", "没有网络");
		}
	}

	// 执行相应的动作
	private void isHttp(int type, int id, List<AllData> list) {
		// Each case logs the row, builds a request string with HttpRequestUtil from the SharePre
		// fields plus the row's own fields, then calls httpSendData with the row id. A type
		// outside 1 to 22 matches no case, so httpSendData is not called and that row is not
		// deleted.
		String strJson;
		switch (type) {
		case 1:
					MyLog.e(
							"",
							"app进入参数：url= " + nsNumberUtil.getUrl(context)
									+ "webSite = " + webSite + "  uniqueCode = "
									+ uniqueCode + "     MobileType = "
									+ MobileType + " ipAddress = "
									+ list.get(0).getStartAppIPAddress()
									+ "  time = "
									+ list.get(0).getStartAppTime()
									+ "  returnCount = " + returnCount
									+ "  version = " + version + "  channel = "
									+ channel + "   models = " + models
									+ "  systems = " + systems
									+ "  screenSize = " + screenSize
									+ "   operators = " + operators
									+ "   internet = "
									+ list.get(0).getStartAppNetType()
									+ " appFirstTime = " + appFirstTime
									+ "  appLastTime = " + appLastTime);
					// The argument order must match startApp's parameter list: the start time
					// comes right after the IP and ahead of returnCount.
					strJson = HttpRequestUtil.startApp(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getStartAppIPAddress(), list.get(0)
									.getStartAppTime(), returnCount, version,
							channel, models, systems, screenSize, operators,
							list.get(0).getStartAppNetType(), appFirstTime,
							appLastTime);
					httpSendData(strJson, id);
			break;
		case 2:
					MyLog.e("", "app结束参数：  webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType + "  time = "
							+ list.get(0).getCloseAppTime() + "   ipaddress: = "
							+ list.get(0).getStartAppIPAddress()
							+ "  AppNetType = "
							+ list.get(0).getStartAppNetType());
					// closeApp takes returnCount and version before the close time, an order that
					// differs from startApp; the IP and network type are read from the start
					// fields of this type-2 row.
					strJson = HttpRequestUtil.closeApp(
							nsNumberUtil.getUrl(context), webSite, uniqueCode,
							MobileType, list.get(0).getStartAppIPAddress(),
							returnCount, version, list.get(0).getCloseAppTime(),
							channel, models, systems, screenSize, operators,
							list.get(0).getStartAppNetType(), appFirstTime,
							appLastTime);
					httpSendData(strJson, id);
			break;
		case 3:
					MyLog.e("", "页面分析进入参数： webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "  activityName = "
							+ list.get(0).getPageEntryActivityname()
							+ " pageName = " + list.get(0).getPageEntryName()
							+ "  time = " + list.get(0).getPageStartTime());
					// Among the page and event cases 3 to 7, only cases 3, 5 and 6 pass
					// returnCount.
					strJson = HttpRequestUtil.entryPage(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							returnCount, list.get(0).getPageEntryActivityname(),
							list.get(0).getPageEntryName(), list.get(0)
									.getPageStartTime());
					// This is the only case that also logs the built request string.
					MyLog.e("", "pageEntryJson参数为：" + strJson);
					httpSendData(strJson, id);

			break;
		case 4:
					MyLog.e("", "页面分析离开参数 ： webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "  activityName = "
							+ list.get(0).getPageLeaveActivityName()
							+ " pageName = " + list.get(0).getPageLeaveName()
							+ "  time = " + list.get(0).getPageEndTime());
					strJson = HttpRequestUtil.exitPage(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getPageLeaveActivityName(), list.get(0)
									.getPageLeaveName(), list.get(0)
									.getPageEndTime());

					httpSendData(strJson, id);

			break;
		case 5:
					MyLog.e("",
							"触发事件分析参数： webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "  activityName = "
									+ list.get(0).getTouchActivityName()
									+ " pageName = "
									+ list.get(0).getTouchPageName()
									+ "  time = " + list.get(0).getTouchTime());
					strJson = HttpRequestUtil.entryEventAnalysis(
							nsNumberUtil.getUrl(context), webSite, uniqueCode,
							MobileType, returnCount, list.get(0)
									.getTouchActivityName(), list.get(0)
									.getTouchPageName(), list.get(0)
									.getTouchTime());

					httpSendData(strJson, id);
			break;
		case 6:
					MyLog.e(
							"",
							"持续事件分析進入参数  ： webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "  activityName = "
									+ list.get(0).getSustainEntryActiityName()
									+ " pageName = "
									+ list.get(0).getSustainEntryPageName()
									+ "  time = "
									+ list.get(0).getSustainStartTime());
					strJson = HttpRequestUtil.entryPersistAnalysis(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							returnCount, list.get(0).getSustainEntryActiityName(), list
									.get(0).getSustainEntryPageName(), list
									.get(0).getSustainStartTime());

					httpSendData(strJson, id);
			break;
		case 7:
					MyLog.e("",
							"持续事件分析离开参数 ： webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "  activityName = "
									+ list.get(0).getSustainLeaveActivtiyName()
									+ " pageName = "
									+ list.get(0).getSustainLeavePageName()
									+ "  time = "
									+ list.get(0).getSustainEndTime());
					strJson = HttpRequestUtil.exitPersistAnalysis(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getSustainLeaveActivtiyName(), list.get(
									0).getSustainLeavePageName(), list.get(0)
									.getSustainEndTime());

					httpSendData(strJson, id);
			break;
		case 8:
					MyLog.e("", "获取用户名  = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType + "userName = "
							+ list.get(0).getUserName());
					// Sends the stored user name with the three identity fields and no time.
					strJson = HttpRequestUtil.getUserName(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getUserName());

					httpSendData(strJson, id);
			break;
		case 9:
					MyLog.e("", "商品浏览 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "      goodsid = "
							+ list.get(0).getViewGoodsId() + "  goodsname = "
							+ list.get(0).getViewGoodsName() + "   goodscode = "
							+ list.get(0).getViewGoodsCode() + "  goodscate = "
							+ list.get(0).getViewGoodsCate() + "    goodssubcate = "
							+ list.get(0).getViewGoodsSubcate()
							+ "   goodsthreecate = "
							+ list.get(0).getViewGoodsThreecate()
							+ "   goodsbrand = "
							+ list.get(0).getViewGoodsBrand() + "  username = "
							+ list.get(0).getViewUserFlag() + "   referfer = "
							+ list.get(0).getViewReferfer() + "   time = "
							+ list.get(0).getViewTime());
					strJson = HttpRequestUtil.viewGoods(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getViewGoodsId(), list.get(0)
									.getViewGoodsName(), list.get(0)
									.getViewGoodsCode(), list.get(0)
									.getViewGoodsCate(), list.get(0)
									.getViewGoodsSubcate(), list.get(0)
									.getViewGoodsThreecate(), list.get(0)
									.getViewGoodsBrand(), list.get(0)
									.getViewUserFlag(), list.get(0)
									.getViewReferfer(), list.get(0)
									.getViewTime());
					httpSendData(strJson, id);
			break;
		case 10:
					MyLog.e("", "购物车详情 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "  goodsid = "
							+ list.get(0).getAddGoodsId() + "   goodsprice =  "
							+ list.get(0).getAddGoodsPrice() + "   goodsnum = "
							+ list.get(0).getAddGoodsNum() + "   username = "
							+ list.get(0).getAddUserName() + "  startTime = "
							+ list.get(0).getAddTime());
					strJson = HttpRequestUtil.addCartItem(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getAddGoodsId(), list.get(0)
									.getAddGoodsPrice(), list.get(0)
									.getAddGoodsNum(), list.get(0)
									.getAddUserName(), list.get(0).getAddTime());
					httpSendData(strJson, id);
			break;
		case 11:
					MyLog.e("",
							"购物车确认 = webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "    startTime = "
									+ list.get(0).getCheckoutCarTime());
					strJson = HttpRequestUtil.checkoutCart(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getCheckoutCarTime());

					httpSendData(strJson, id);
			break;
		case 12:
					MyLog.e("", "订单确认 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "  orderid = "
							+ list.get(0).getAddorderOrderId()
							+ "    ordertotal = "
							+ list.get(0).getAddorderOrderATotal()
							+ "   ordertax = "
							+ list.get(0).getAddorderOrderTax()
							+ "   orderoffer = "
							+ list.get(0).getAddorderOrderOffer()
							+ "    ordernum = "
							+ list.get(0).getAddorderOrderNum()
							+ "    username = "
							+ list.get(0).getAddorderUserName()
							+ "    paymethod = "
							+ list.get(0).getAddorderPayMethod()
							+ "    startTime = "
							+ list.get(0).getAddorderTime());
					strJson = HttpRequestUtil.addOrder(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getAddorderOrderId(), list.get(0)
									.getAddorderOrderATotal(), list.get(0)
									.getAddorderOrderTax(), list.get(0)
									.getAddorderOrderOffer(), list.get(0)
									.getAddorderOrderNum(), list.get(0)
									.getAddorderUserName(), list.get(0)
									.getAddorderPayMethod(), list.get(0)
									.getAddorderTime());
					httpSendData(strJson, id);
			break;
		case 13:
					MyLog.e("", "订单商品详情 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "    orderid = "
							+ list.get(0).getOrderItemOrderId() + "    goodsid = "
							+ list.get(0).getOrderItemGoodsId() + "  goodsprice =  "
							+ list.get(0).getOrderItemGoodsPrice() + "     goodsoffer = "
							+ list.get(0).getOrderItemGoodsOffer() + "    goodsnum = "
							+ list.get(0).getOrderItemGoodsNum() + "      startTime = "
							+ list.get(0).getOrderItemTime());
					strJson = HttpRequestUtil.addOrderItem(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getOrderItemOrderId(), list.get(0)
									.getOrderItemGoodsId(), list.get(0)
									.getOrderItemGoodsPrice(), list.get(0)
									.getOrderItemGoodsOffer(), list.get(0)
									.getOrderItemGoodsNum(), list.get(0)
									.getOrderItemTime());
					httpSendData(strJson, id);
			break;
		case 14:
					MyLog.e("", "订单支付 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "    orderid = "
							+ list.get(0).getOrderPayOrderId() + "     paymethod = "
							+ list.get(0).getOrderPayMethod() + "     startTime =  "
							+ list.get(0).getOrderPayTime());
					strJson = HttpRequestUtil.addOrderPay(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getOrderPayOrderId(), list.get(0)
									.getOrderPayMethod(), list.get(0)
									.getOrderPayTime());
					httpSendData(strJson, id);
			break;
		case 15:
			// 订单完成
					MyLog.e("", "订单完成 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "       orderid = "
							+ list.get(0).getOrderComplateOrderId()
							+ "     startTime = "
							+ list.get(0).getOrderComplateTime());

					strJson = HttpRequestUtil.addOrderComplate(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getOrderComplateOrderId(), list.get(0)
									.getOrderComplateTime());
					httpSendData(strJson, id);
			break;
		case 16:
					MyLog.e("", "删除购物车商品 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "    goodsid = "
							+ list.get(0).getDelcarGoodsId() + "   startTime = "
							+ list.get(0).getDelcarTime());
					strJson = HttpRequestUtil.delcartItem(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getDelcarGoodsId(), list.get(0)
									.getDelcarTime());
					httpSendData(strJson, id);
			break;
		case 17:
					MyLog.e("",
							"购物车清空 = webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "    startTime = "
									+ list.get(0).getEmptyCartTime());
					strJson = HttpRequestUtil.emptyCart(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getEmptyCartTime());
					httpSendData(strJson, id);
			break;
		case 18:
					MyLog.e("",
							"删除订单商品 = webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "      orderid = "
									+ list.get(0).getDelcarItemOrderId()
									+ "       goodsid = "
									+ list.get(0).getDelcarItemGoodsId()
									+ "      startTime = "
									+ list.get(0).getDelcarItemTime());
					strJson = HttpRequestUtil.delorderItem(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getDelcarItemOrderId(), list.get(0)
									.getDelcarItemGoodsId(), list.get(0)
									.getDelcarItemTime());

					httpSendData(strJson, id);
			break;
		case 19:
					MyLog.e("",
							"取消订单商品 = webSite = " + webSite
									+ "  uniqueCode = " + uniqueCode
									+ "     MobileType = " + MobileType
									+ "     orderid =  "
									+ list.get(0).getDelorDerpayOrderId()
									+ "  startTime = "
									+ list.get(0).getDelorDerpayTime());
					strJson = HttpRequestUtil.delorDerPay(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getDelorDerpayOrderId(), list.get(0)
									.getDelorDerpayTime());
					httpSendData(strJson, id);
			break;
		case 20:
					MyLog.e("", "删除订单 = webSite = " + webSite
							+ "  uniqueCode = " + uniqueCode
							+ "     MobileType = " + MobileType
							+ "    orderid =  "
							+ list.get(0).getDelOrderId()
							+ "     startTime = "
							+ list.get(0).getDelOrderTime());

					strJson = HttpRequestUtil.delorDer(nsNumberUtil
							.getUrl(context), webSite, uniqueCode, MobileType,
							list.get(0).getDelOrderId(), list.get(0)
									.getDelOrderTime());
					httpSendData(strJson, id);
			break;
		case 21:
			// 错误报告
					MyLog.e("",
							"错误报告 = error  = " + list.get(0).getError()
									+ "startTime =" + list.get(0).getErrorStartTime());
					// Case 21 logs only the error and its time, but still sends webSite,
					// uniqueCode and MobileType.
					strJson = HttpRequestUtil.error(nsNumberUtil
							.getUrl(context), webSite, uniqueCode,
							MobileType, list.get(0).getError(), list.get(0)
									.getErrorStartTime());

					httpSendData(strJson, id);
			break;
		case 22:
			// Sends the literal "android", plus the mobile type and system from nsNumberUtil, and
			// uses System.currentTimeMillis instead of getTime. The time is therefore taken at
			// send, not when getDataDemo queued the row.
			strJson = HttpRequestUtil.sendMessage(nsNumberUtil.getUrl(context),
					webSite, uniqueCode, "android", nsNumberUtil
					.getMobileType(), nsNumberUtil.getMobileSystem(), String
					.valueOf(System.currentTimeMillis()));
			httpSendData(strJson, id);
			break;
		}
		
	}

	// 删除数据库中相应的数据
	private void httpSendData(String strJson, int id) {
		System.out.println("chanchu" + id);
		// Deleting by id means the next poll sees the following row as list.get(0).
		sqlImpl.deleteById(AllData.class, id);
		MyLog.e("", "刪除成功" + id);
		// A second full query per tick, used only for this log line.
		MyLog.e("",
				"数据库中数据总条数： = "
						+ sqlImpl.searchAllData(AllData.class).size());
	}
}
