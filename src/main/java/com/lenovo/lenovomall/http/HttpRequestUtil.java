/*
 * Builds analytics GET URLs by appending key=value pairs straight onto a caller-supplied strUrl,
 * so strUrl must already end where the first parameter belongs, for example after a '?'. Each
 * method from startApp to error adds AWS, AUC and ATP from its first arguments, then its event
 * fields. It passes the URL to httpRequert, which performs the GET and returns the body on status
 * 200 or null otherwise. Commerce events pack an action name and its fields into one AEBUY value.
 * IpAddress separately reads a URL's body through HttpURLConnection.
 */
package com.lenovo.lenovomall.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestUtil {
  
	public static String sendMessage(String strUrl, String webSite,String uniqueCode, String type,String atos,String atvr,String ast){
				String url = strUrl + "AWS=" + webSite +"&ATP=" + type + "&AUC=" + uniqueCode  + "&ATOS=" + atos + "&ATVR=" + atvr + "&AST=" + ast;
		System.out.println("url=="+url);
		return "ok";
		}
	
	
    /**
     * For a start event, AST carries startTime. Version, channel, model, system, screen size,
     * operator, network and the first and last times follow in a fixed order.
     */
    public static String startApp(String strUrl, String webSite,String uniqueCode, String type, String ipAddress, String startTime ,String retrunCount , String vison ,String channel,String mobileModel,String system,String screenSize,String operator,String internet,String firstTime,String lastTime){
		String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&AIP=" + ipAddress +"&ATP=" + type +"&AST=" + startTime + "&ARC=" + retrunCount + "&AVR=" + vison + "&ACH=" + channel + "&AMD=" + mobileModel + "&ASY=" + system + "&ASS=" + screenSize + "&AOP=" + operator + "&ANET=" + internet + "&AFST=" + firstTime + "&ALST=" + lastTime;
		// httpRequert's result is returned as is, so callers get the response body or null.
		return HttpRequestUtil.httpRequert(url);
		}
    /**
     * This sends the same fields as startApp, except that endTime goes under AET instead of AST
     * and ATP comes before AIP.
     */
    public static String closeApp(String strUrl, String webSite,String uniqueCode, String type, String ipAddress,String retrunCount , String vison ,String endTime,String channel,String mobileModel,String system,String screenSize,String operator,String internet,String firstTime,String lastTime){
		String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type  +"&AIP=" + ipAddress +"&AET=" + endTime + "&ARC=" + retrunCount + "&AVR=" + vison + "&ACH=" + channel + "&AMD=" + mobileModel + "&ASY=" + system + "&ASS=" + screenSize + "&AOP=" + operator + "&ANET=" + internet + "&AFST=" + firstTime + "&ALST=" + lastTime;
		return HttpRequestUtil.httpRequert(url);
	}
    /**
     * Page entry sends ARC and AST. exitPage below drops ARC and sends AET, so only entry carries
     * retrunCount.
     */
    public static String entryPage(String strUrl, String webSite,String uniqueCode, String type,String retrunCount, String  activityName,String pageName,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&ARC=" + retrunCount + "&AACT=" + activityName + "&APU=" + pageName + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String exitPage(String strUrl, String webSite,String uniqueCode, String type, String  activityName,String pageName,String endTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type + "&AACT=" + activityName + "&APU=" + pageName + "&AET=" + endTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * The event name goes under AEVT here, while the two persist methods below use ACEVT for
     * theirs.
     */
    public static String entryEventAnalysis(String strUrl, String webSite,String uniqueCode, String type,String retrunCount, String  activityName,String eventName,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&ARC=" + retrunCount + "&AACT=" + activityName + "&AEVT=" + eventName + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String entryPersistAnalysis(String strUrl, String webSite,String uniqueCode, String type,String retrunCount, String  activityName,String eventName,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&ARC=" + retrunCount + "&AACT=" + activityName + "&ACEVT=" + eventName + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * Persist exit uses the same ACEVT key as entryPersistAnalysis, and sends AET in place of ARC
     * and AST.
     */
    public static String exitPersistAnalysis(String strUrl, String webSite,String uniqueCode, String type, String  activityName,String eventName,String endTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type + "&AACT=" + activityName + "&ACEVT=" + eventName + "&AET=" + endTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * Only userName is sent, under AUN, with no time field.
     */
    public static String getUserName(String strUrl, String webSite,String uniqueCode, String type,String userName){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AUN=" + userName;
    	return HttpRequestUtil.httpRequert(url);
    }
  
    /**
     * Commerce events put the action name and its fields into one AEBUY value separated by '::'.
     * Here nine fields follow viewgoods.
     */
    public static String viewGoods(String strUrl, String webSite,String uniqueCode, String type,String goodsid,String goodsname,String goodscode,String goodscate,String goodssubcate,String goodsthreecate,String goodsbrand,String username,String referfer,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=viewgoods::"+goodsid+"::"+goodsname+"::"+goodscode+"::" +goodscate +"::"+goodssubcate +"::"+goodsthreecate +"::"+goodsbrand +"::"+username +"::"+referfer +"&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * With goodsid g1, goodsprice 9, goodsnum 2 and username u, AEBUY becomes
     * addcartitem::g1::9::2::u.
     */
    public static String addCartItem(String strUrl, String webSite,String uniqueCode, String type,String goodsid,String goodsprice,String goodsnum,String username,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=addcartitem::"+goodsid+"::"+goodsprice+"::"+goodsnum+"::"+username+"&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * No fields follow the action, so AEBUY is just checkoutcart; emptyCart works the same way.
     */
    public static String checkoutCart(String strUrl, String webSite,String uniqueCode, String type,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=checkoutcart" + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * Seven order fields follow addorder, in the same order as the parameters.
     */
    public static String addOrder(String strUrl, String webSite,String uniqueCode, String type,String orderid,String ordertotal,String ordertax,String orderoffer,String ordernum,String username,String paymethod,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=addorder::"+orderid+"::"+ordertotal+"::"+ordertax+"::"+orderoffer+"::"+ordernum+"::"+username+"::"+paymethod+"&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * orderid comes ahead of the goods fields, linking the item to its order.
     */
    public static String addOrderItem(String strUrl, String webSite,String uniqueCode, String type,String orderid,String goodsid,String goodsprice,String goodsoffer,String goodsnum,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=addorderitem::"+orderid+"::"+goodsid+"::"+goodsprice+"::"+goodsoffer+"::"+goodsnum + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String addOrderPay(String strUrl, String webSite,String uniqueCode, String type,String orderid,String paymethod,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=addorderpay::"+orderid+"::"+paymethod + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String addOrderComplate(String strUrl, String webSite,String uniqueCode, String type,String orderid,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=addordercomplate::"+orderid+ "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * Each delete or cancel method below sends one or two ids after its action name.
     */
    public static String delcartItem(String strUrl, String webSite,String uniqueCode, String type,String goodsid,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=delcartitem::"+goodsid+"&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String emptyCart(String strUrl, String webSite,String uniqueCode, String type,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=emptycart" + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String delorderItem(String strUrl, String webSite,String uniqueCode, String type,String orderid,String goodsid,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=delorderitem::"+orderid+"::"+goodsid+ "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String delorDerPay(String strUrl, String webSite,String uniqueCode, String type,String orderid,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=delorderpay::"+orderid+ "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    public static String delorDer(String strUrl, String webSite,String uniqueCode, String type,String orderid,String startTime){
    	String  url = strUrl + "AWS=" + webSite +"&AUC=" + uniqueCode +"&ATP=" + type +"&AEBUY=delorder::"+orderid+ "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
    /**
     * AERR carries the error text and AST the time. ATP comes before AUC here.
     */
    public static String error(String strUrl, String webSite,String uniqueCode, String type,String error,String startTime){
    	String  url = strUrl + "AWS=" + webSite + "&ATP="+ type +"&AUC=" + uniqueCode + "&AERR=" + error + "&AST=" + startTime;
    	return HttpRequestUtil.httpRequert(url);
    }
	
	
//	 发送http请求并接收返回的string
	 public static String httpRequert(String url) {
		// Newlines are removed before the URL reaches HttpGet. HttpGet rejects an invalid URI with
		// an exception, and the catch below turns that into a null result.
		url=url.replaceAll(" ", "%26").replace("\n", "");
	    // A new client is made for each call and shut down in finally, so no connection is reused
	    // between events.
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpResponse getResponse = null;
	    try {
	        HttpGet getRequest = new HttpGet(url);
	        getResponse = httpClient.execute(getRequest);
	        int responseCode = getResponse.getStatusLine().getStatusCode();
	        // Only status 200 yields the body, decoded as UTF-8. Any other status falls through to
	        // null.
	        if (responseCode == 200) {
	            String result = EntityUtils.toString(getResponse.getEntity(),"UTF-8");
	 
	            return result;
	        }
	    } catch (Exception e) {
	        // Failures are only printed, so callers see null, the same as for a non-200 status.
	        e.printStackTrace();
	    } finally {
	        // This runs on every path, including the early return, and releases the client's
	        // connections.
	        httpClient.getConnectionManager().shutdown();
	    }
	    return null;
	}
	
	
	/**
	 * Fetches ipurl with HttpURLConnection and returns the whole body. It returns null on a
	 * non-200 status, a malformed URL or an I/O failure.
	 */
	public static String IpAddress(String ipurl){
	
		URL infoUrl = null;
		InputStream inStream = null;
		String line = "";
		try {
			infoUrl = new URL(ipurl);
			URLConnection connection = infoUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				// Each line gets a newline appended, so a body with lines a and b comes back as a,
				// newline, b, newline, with a trailing newline.
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				// The stream is closed here on success. The finally block closes it again when it
				// is non-null, which covers the failure paths.
				inStream.close();
				return strber.toString();
			}
		} catch (MalformedURLException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
