/*
 * Holds shared constants and the app's environment status. The status is read once from stored
 * preferences when the class loads, and defaults to 3, which getEnvName names production.
 */
package app.selmera.base;

import app.selmera.lib.base.BaseConfig;
import app.selmera.lib.base.util.SpUtils;

/**
 * 项目内的配置信息
 */
public class AppConfig extends BaseConfig {

	public static final String BASE_URL = "https://site.example/";
	public static final String WIDTH_PARAM = "w";
	public static final String HEIGHT_PARAM = "h";

	/**
	 * The initializer calls BaseApplication.getContext(), so the application must have set its
	 * context before this class is first used.
	 */
	public static int appStatus = SpUtils.getInt(BaseApplication.getContext(), "APP_STATUS", 3);


	public static boolean isNonProductionEnv() {
		return appStatus != 3;
	}

	/**
	 * 获取环境名称
	 *
	 * @param env 1:开发环境, 2:测试环境, 3:生产环境, 4:预生产环境
	 */
	public static String getEnvName(int env) {
		switch (env) {
			case 1:
				return "开发环境";
			case 2:
				return "测试环境";
			case 3:
				return "生产环境";
			case 4:
				return "预生产环境";
			default:
				return "未知环境";
		}
	}
}
