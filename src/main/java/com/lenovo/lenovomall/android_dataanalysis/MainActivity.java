/*
 * Shows a list of tracking actions and, on each tap, fires the matching PassParameter call with
 * literal arguments. onCreate sets the layout, constructs PassParameter with this activity and
 * calls startAppParameter before the list is built.
 */
package com.lenovo.lenovomall.android_dataanalysis;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lenovo.lenovomall.entity.PassParameter;
import com.lenovo.lenovomall.util.MyLog;
import com.lenovo.lenovomall.util.NSNumberUtil;

import phpstat.appdataanalysis.android_dataanalysis.R$id;
import phpstat.appdataanalysis.android_dataanalysis.R$layout;

public class MainActivity extends Activity {
	
	private ListView lv;
	private String[] adapterData;
	private NSNumberUtil numberUtil;
	private PassParameter	passParameter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.main);
    	passParameter =new PassParameter(this);
    	// startAppParameter runs on every onCreate, so recreating the activity, for example on
    	// rotation, reports a start again.
    	PassParameter.startAppParameter();
    	
    	 numberUtil =new NSNumberUtil(this);
         lv=(ListView)findViewById(R$id.listview);
         // Row 0 shows the unique code from NSNumberUtil. Each label at index n names the action
         // sent by the branch for position n, for n from 1 to 21.
         adapterData=new String[]{numberUtil.getUniqueCode(this),"进入页面","离开页面","触发事件","持续事件进入","持续事件离开","退出程序","当前用户登录名称","商品浏览 ","购物车详情","购物车确认","订单确认","订单商品详情 ","订单支付 ","订单完成 ","购物车删除商品","购物车清空商品","删除订单商品","取消订单支付","删除订单 ","用户发送错误信息","自动发送错误信息"};
         ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,adapterData);
         lv.setAdapter(arrayAdapter);
     lv.setOnItemClickListener(new  AdapterView.OnItemClickListener()  {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Only positions 1 to 21 have a branch, so tapping row 0 does nothing.
			if (position==1) {
				PassParameter.entryPageParameter("MainActivity","enterpage");
			}else if(position==2){
             PassParameter.exitPageParameter("MainActivity","页面分析");
			}else if(position==3){
				 PassParameter.eventAnalysisParameter("MainActivity","触发事件分析");
			}else if(position==4){
				// The persistent-event entry at 4 and exit at 5 pass the same activity and event
				// strings.
				PassParameter.persistEntryParameter("MainActivity","持续事件分析");
			}else if(position==5){
				PassParameter.persistExitParameter("MainActivity","持续事件分析");
			}else if (position==6) {
				PassParameter.closeAppParameter();
			}else if (position==7) {
				PassParameter.loginAccount("userName");
       	}else if (position==8) {
    		// The commerce branches pass fixed field-name strings, so each tap on a row sends
    		// identical values.
    		PassParameter.appViewgoods("goodsid", "goodsname", "goodscode", "goodscate", "goodssubcate", "goodsthreecate", "goodsbrand", "username","referfer");
    	}else if (position==9) {
    		PassParameter.appAddcartitem("goodsid", "goodsprice", "goodsnum", "username");
    	}else if (position==10) {
    		PassParameter.appCheckoutcart();
    	}else if (position==11) {
    		PassParameter.appAddorder("orderid", "ordertotal", "ordertax", "orderoffer", "ordernum", "username", "paymethod");
    	}else if (position==12) {
    		PassParameter.appAddorderitem("orderid","goodsid", "goodsprice", "goodsoffer", "goodsnum");
    	}else if (position==13) {
    		PassParameter.appAddorderpay("orderid", "paymethod");
    	}else if (position==14) {
    		PassParameter.appAddordercomplate("orderid");
    	}else if (position==15) {
    		PassParameter.appDelcartitem("goodsid");
    	}else if (position==16) {
    		PassParameter.appEmptycart();
    	}else if (position==17) {
    		PassParameter.appDelorderitem("orderid", "goodsid");
    	}else if (position==18) {
    		PassParameter.appDelorderpay("orderid");
    	}else if (position==19) {
    		PassParameter.appDelorder("orderid");
    	}else if (position==20) {
    		PassParameter.appReportError("error log");
    	}else if (position==21) {
    	   // The error is logged through MyLog before the exception below is raised.
    	   MyLog.e("", "自定义错误！");
       	// deliberately throws to exercise automatic error reporting
       	String text="123";
       	// "123" has length 3, so a begin index of 10 makes substring throw
       	// StringIndexOutOfBoundsException. Nothing in onItemClick catches it.
       	text.substring(10);
    		
    	}
		}
	});
    
    }
}
