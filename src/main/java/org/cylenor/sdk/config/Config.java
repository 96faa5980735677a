/*
 * Constants for the manifest meta-data keys and the report endpoint used by the statistics upload.
 */
package org.cylenor.sdk.config;

public class Config {
	public final static String APP_CODE_KEY="21sq_app_code";
	public final static String MARKET_KEY="21sq_market";
	/**
	 * 日志url
	 */
	public static final String SAVE_BASE_INFO_URL="https://app.statsdk.example/stat/saveAppBaseInfo";
}
