/*
 * The constructor gathers app and device details on the constructing thread, and run then sends
 * them once as a GET to Config.SAVE_BASE_INFO_URL through WebUtil. The version name comes from the
 * package info, the app code and market from manifest meta-data, and the device fields from
 * Device. A lookup that fails leaves its field null. run skips the upload when the IMEI or app
 * code is missing, so those two fields decide whether anything is sent.
 */
package org.cylenor.sdk.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cylenor.sdk.config.Config;
import org.cylenor.sdk.device.Device;
import org.cylenor.sdk.network.WebUtil;

public class StatThread extends Thread {
	private String imei;
	private Context context;
	private String appCode;
	private String marketName;
	private String version;
	private String phoneModel;
	private String platForm;
	private String SDKVersion;
	private String display;
	private String operatorName;
	private String networkType;
	
	/**
	 * All collection happens here, not in run, so it runs on the thread that constructs the
	 * object, which is the caller's thread when started through StatProxy.
	 */
	public StatThread(Context context){
		setContext(context);
		setImei(Device.getIMEI(context));
		try {
			String versionName=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			setVersion(versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Without manifest meta-data, appInfo.metaData is null and getString throws
		// NullPointerException. That is caught, which leaves appCode and marketName null, and run
		// then sends nothing.
		try{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaDataBundle=appInfo.metaData;
			String appCodeVal=metaDataBundle.getString(Config.APP_CODE_KEY);
			setAppCode(appCodeVal);
			String marketNameVal=metaDataBundle.getString(Config.MARKET_KEY);
			setMarketName(marketNameVal);
		}catch (PackageManager.NameNotFoundException e) {
        }catch (NullPointerException e){
        }
		setPhoneModel(Device.getMODEL());
		setPlatForm(Device.getPlatform());
		setSDKVersion(Device.getSDKVersion());
		setDisplay(Device.getDisplay(context));
		setOperatorName(Device.getOperatorName(context));
		// Wi-Fi is reported as the literal "WIFI", and any other network type comes from Device.
		if(WebUtil.isWifi(context)){
			setNetworkType("WIFI");
		}else{
			setNetworkType(Device.getNetworkType(context));
		}
		
	}
	@Override
	public void run() {
		// Both values are required, and without either no request is made.
		if(getImei()==null||getAppCode()==null){
			return;
		}
		String url=Config.SAVE_BASE_INFO_URL;
		Map<String, String> paramsMap=new HashMap<String, String>();
		// These keys are what the endpoint receives: the IMEI is sent as "n", the app code as
		// "reader_type" and the market name as "company".
		paramsMap.put("n",getImei());
		paramsMap.put("reader_type", getAppCode());
		paramsMap.put("company", getMarketName());
		paramsMap.put("version", getVersion());
		paramsMap.put("phoneModel", getPhoneModel());
		paramsMap.put("platForm", getPlatForm());
		paramsMap.put("SDKVersion", getSDKVersion());
		paramsMap.put("display", getDisplay());
		paramsMap.put("operatorName", getOperatorName());
		paramsMap.put("networkType", getNetworkType());
		// The response body is ignored. Connect and read timeouts are both 30000 ms, and "GET" is
		// lowercased inside WebUtil to select a GET.
		WebUtil.getContentFromUrl(getContext(), url, paramsMap, "GET", null, 30000, 30000);
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	public String getMarketName() {
		return marketName;
	}
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public Context getContext() {
		return context;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		// A null leaves the field null, and other values are URL-encoded before storage; for
		// example, "Pixel 7" is stored as "Pixel+7".
		if(phoneModel!=null){
			this.phoneModel = URLEncoder.encode(phoneModel);
		}
	}
	public String getPlatForm() {
		return platForm;
	}
	public void setPlatForm(String platForm) {
		this.platForm = platForm;
	}
	public String getSDKVersion() {
		return SDKVersion;
	}
	public void setSDKVersion(String sDKVersion) {
		SDKVersion = sDKVersion;
	}
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		// Encoded the same way as the phone model, and a null keeps the field null.
		if(operatorName!=null){
			this.operatorName = URLEncoder.encode(operatorName);
		}
		
	}
	public String getNetworkType() {
		return networkType;
	}
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	
	
}
