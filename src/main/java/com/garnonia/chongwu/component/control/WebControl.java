/*
 * Wraps every call the app makes to its PHP web API and returns each parsed reply as a
 * RespondInitial. Each public method takes a typed parameter object or a few values and turns it
 * into a string map. It adds a fresh guid and, for most calls, the stored user_token encrypted
 * with that guid, then hands the map to jointUrlPost. jointUrlPost appends the class path, the
 * function path and a URL-encoded query to a host. It adds device and app version fields and a
 * token_cipher built from the device id and the same guid. It then tries the request up to three
 * times through one shared HttpConnector.
 */
package com.garnonia.chongwu.component.control;

import android.os.Build;
import android.text.TextUtils;

import com.garnonia.chongwu.common.crypto.HttpConnector;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.RequestSigner;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.AppUpdater;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.req_params.ActionParams;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.garnonia.chongwu.common.entity.req_params.VersionParams;
import com.garnonia.chongwu.component.application.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Single instance created eagerly: the webControl initializer is the first static field, so the
 * constructor runs during class initialization. That happens before connectedUtil and the string
 * constants below are assigned, so the constructor must not read any of them.
 */
public class WebControl {
	// 控制对象
	private static WebControl webControl = new WebControl();

	/**
	 * Has no initializer, so the value the constructor stores while the singleton is being built
	 * is not overwritten by later static initialization.
	 */
	private static SharedPrefsManager shareUtil;

	// 连接对象
	private static HttpConnector connectedUtil = new HttpConnector();

	// API域名
	public static String WEBSERVICEHOST = "http://api.example/jpet/api.php/";

	// 接口上传图片地址
	public static String IMAGEUPLOAD = "http://upload.example/res/jsoup.php/";

	// 类参键
	private static String WEB_CLASS = "WEB_CLASS";

	// 方法参键
	private static String WEB_FUNCTION = "WEB_FUNCTION";

	// 客户端标题
	public static String category = "Android";

	// 图片上传类
	private static String classImage = "upload/";

	// 功能
	private static String func_ImageUpload = "upload_images/";

	// 用户社交
	private static String class_social = "social/";

	// 方法
	private static String func_setUserSocialForFollow = "setUserSocialForFollow/";

	/**
	 * Each function path ends in a slash and is appended directly after its class path. For
	 * example, social/ plus setUserSocialForUnFollow/ gives WEBSERVICEHOST +
	 * "social/setUserSocialForUnFollow/?..." with no extra separator.
	 */
	private static String func_setUserSocialForUnFollow = "setUserSocialForUnFollow/";

	private static String func_getFansListForSocialUser = "getFansListForSocialUser/";

	private static String func_getFollowListForSocialUser = "getFollowListForSocialUser/";

	private static String func_setActionForSocialCamera = "setActionForSocialCamera/";

	private static String func_setDiscuzForSocialDiscuz = "setDiscuzForSocialDiscuz/";

	private static String func_updateDiscuzStatusForSocialDiscuz = "updateDiscuzStatusForSocialDiscuz/";

	private static String func_getPraiseCameraListForCameraMain = "getPraiseCameraListForCameraMain/";

	private static String func_setOrPullOutUserForBlacklist = "setOrPullOutUserForBlacklist/";

	private static String func_setReportForSocialUser = "setReportForSocialUser/";

	/**
	 * Used by social_getBlacklistForSocialUser under the social/ class path.
	 */
	private static String func_getBlacklistForSocialUser = "getBlacklistForSocialUser/";
	// 收藏
	private static String func_GetCollectionCameraByUserId = "GetCollectionCameraByUserId/";

	// 手机标识
	private String deviceid;

	/**
	 * Class path segments end in a slash for the same reason as the function paths: jointUrlPost
	 * concatenates host, class and function with no separator.
	 */
	private static final String class_user = "user/";

	private static final String class_camera = "camera/";

	private static final String class_pet = "pet/";

	/**
	 * Read only by apidocVersion_getVersionForApidocVersion.
	 */
	private static final String class_apidocVersion = "apidocVersion/";

	// 用户
	private static final String func_getCheckUserForRegister = "getCheckUserForRegister/";

	private static final String func_setUserInfoForRegisterByPhone = "setUserInfoForRegisterByPhone/";

	private static final String func_getLoginInfoByTicket = "getLoginInfoByTicket/";

	private static final String func_getLoginInfoByOpenid = "getLoginInfoByOpenid/";

	private static final String func_getVerifyCodeForResetLoginpwd = "getVerifyCodeForResetLoginpwd/";

	private static final String func_setLoginpwdForResetLoginpwd = "setLoginpwdForResetLoginpwd/";

	private static final String func_setLoginpwdForChange = "setLoginpwdForChange/";

	private static final String func_getUserdataForUser = "getUserdataForUser/";

	private static final String func_updateUserForUsermain = "updateUserForUsermain/";

	private static final String func_BatchGetUserDataForUserMain = "BatchGetUserDataForUserMain/";

	private static final String func_GetRecommendUserForUserMain = "GetRecommendUserForUserMain/";

	private static final String func_GetAdvertisingListForAd = "GetAdvertisingListForAd/";

	// 摄像
	private static final String func_getCameraForCameraList = "getCameraForCameraList/";

	/**
	 * Camera function paths are all combined with class_camera, except GetActivityShareData, which
	 * uses a literal class path.
	 */
	private static final String func_getFollowCameraForCameraMain = "getFollowCameraForCameraMain/";

	private static final String func_getCameraInfoForDetail = "getCameraInfoForDetail/";

	private static final String func_getCameraCommentForList = "getCameraCommentForList/";

	private static final String func_setCameraInfoForInsert = "setCameraInfoForInsert/";

	private static final String func_setCameraForBegin = "setCameraForBegin/";

	private static final String func_setCameraForLiveEnd = "setCameraForLiveEnd/";

	private static final String func_editorCameraForCameraMain = "editorCameraForCameraMain/";

	private static final String func_getMycameraForList = "getMycameraForList/";

	private static final String func_setRecordedCameraForRelease = "setRecordedCameraForRelease/";

	private static final String func_getShareDataByCameraId = "getShareDataByCameraId/";

	private static final String func_deleteCameraByCameraId = "deleteCameraByCameraId/";

	private static final String func_SearchCameraForCameraMain = "SearchCameraForCameraMain/";

	private static final String func_GetActivityShareData = "GetActivityShareData/";

	// 添加一个宠物
	private static final String func_addPetForPetMain = "addPetForPetMain/";

	// 获取宠物列表
	private static final String func_getPetlistForPetMain = "getPetlistForPetMain/";

	// 修改宠物信息
	private static final String func_updatePetForPetMain = "updatePetForPetMain/";

	// 获取宠物信息
	private static final String func_getPetDataForPetMain = "getPetDataForPetMain/";

	// 获取品种
	private static final String func_getVarietiesByVarietiesBase = "getVarietiesByVarietiesBase/";

	// 删除宠物
	private static final String func_deletePetByPetId = "deletePetByPetId/";

	private static final String func_getVersionForApidocVersion = "getVersionForApidocVersion/";

	/**
	 * Fills the shared preferences helper and the device id used for every token_cipher.
	 * MyApplication.aboutPhoneInfo must already be set when this class is first touched, because
	 * this runs inside static initialization. If it fails there, the class cannot initialize.
	 */
	private WebControl() {
		if (shareUtil == null) {
			shareUtil = SharedPrefsManager.getInstance();
		}
		if (TextUtils.isEmpty(deviceid)) {
			deviceid = MyApplication.aboutPhoneInfo.getDeviceId();
		}
	}

	/**
	 * Always returns the instance built during class initialization. The JVM runs that
	 * initialization once, so concurrent first calls all see the same object.
	 */
	public static WebControl getInstance() {
		return webControl;
	}

	// 去掉URL中的查询参数，避免令牌写入日志
	private static String stripQuery(String url) {
		int queryStart = url.indexOf('?');
		return queryStart < 0 ? url : url.substring(0, queryStart);
	}

	/**
	 * 服务器URL拼接
	 * 
	 * @param className
	 *            服务类
	 * @param functionName
	 *            功能函数
	 * @param paramMap
	 *            请求参数
	 */
	private RespondInitial jointUrlPost(String className, String functionName,
			Map<String, String> paramMap) {
		// A null byte array selects WEBSERVICEHOST and the plain request(url) call in the overload
		// below.
		return jointUrlPost(className, functionName, paramMap, null);
	}

	/**
	 * Builds host + className + functionName + "?" + query and sends it with up to three attempts.
	 * It returns the first non-null parsed reply, or null. The query is the caller's entries, then
	 * fixed device fields, version fields and token_cipher. When bts is given, the bytes go to
	 * IMAGEUPLOAD as the request body through request(url, bts).
	 */
	private RespondInitial jointUrlPost(String className, String functionName,
			Map<String, String> paramMap, byte[] bts) {
		StringBuffer requestBuffer = null;
		// Any non-null array, even an empty one, switches to the upload host.
		if (bts == null) {
			requestBuffer = new StringBuffer(WEBSERVICEHOST);
		} else {
			requestBuffer = new StringBuffer(IMAGEUPLOAD);
		}
		// 测试
		LogUtils
				.verbose("PHP",
						"----------------------------------------------------------");
		LogUtils.verbose("PHP", "Request url: " + requestBuffer.toString());
		LogUtils.verbose("PHP", "Request method: " + className + functionName);
		// Only the parameter names are logged, not their values.
		LogUtils.verbose("PHP", "Request param: " + paramMap.keySet().toString());
		// Class and function are appended after the logging above, so the logged "Request url"
		// shows only the host.
		requestBuffer.append(className);
		requestBuffer.append(functionName);
		// The query, device fields and token_cipher are added only when a map is passed; every
		// public method here passes one.
		if (paramMap != null) {
			requestBuffer.append("?");
			String value = null;
			int i = 0;
			// Parameters appear in the map's iteration order, which the caller's map type decides.
			for (Map.Entry<String, String> param : paramMap.entrySet()) {
				value = param.getValue();
				// A null value skips encoding, and string concatenation then writes it as the text
				// null.
				if (param.getValue() != null) {
					try {
						// Form encoding in UTF-8. For example, "a b&c" becomes "a+b%26c", so
						// spaces, '&' and '=' inside values cannot split the query.
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this branch is
						// not expected to run. If it did, the raw value would be appended.
						e.printStackTrace();
					}
				}
				// The first pair gets no leading '&'. For example, {guid=g1, page=2} yields
				// "?guid=g1&page=2" in the map's order.
				if (i == 0) {
					requestBuffer.append(param.getKey() + "=" + value);
				} else {
					requestBuffer.append("&" + param.getKey() + "=" + value);
				}
				i++;
			}

			// 固定向Api传输客户端设备相关指纹
			requestBuffer.append("&device_category=2");
			// Device fields follow the caller's pairs and always begin with '&'. An empty map
			// therefore gives "?&device_category=2...".
			requestBuffer.append("&device_ver=" + Build.MODEL);
			requestBuffer.append("&device_os=" + Build.VERSION.RELEASE);
			// Version code and name come from AppUpdater.getPackageInfo(), which is called once
			// for each field.
			requestBuffer.append("&version_code="
					+ AppUpdater.getPackageInfo().versionCode);
			requestBuffer.append("&version_name="
					+ AppUpdater.getPackageInfo().versionName);
			// 请求加密部分
			String guid = paramMap.get("guid");

			// Derived from the device id and the guid the caller put in the map. Every public
			// method here inserts a freshly generated guid, so the cipher differs per call. The
			// same guid is also used to encrypt user_token, which ties both values to one request.
			value = RequestSigner.encryptWithKeySuffix(deviceid, guid);
			try {
				// Encoded like the other values so reserved characters in the cipher text cannot
				// break the query.
				value = URLEncoder.encode(value, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Appended last, so it always follows the device and version fields.
			requestBuffer.append("&token_cipher=" + value);
		}

		// Stays null unless some attempt parses a reply, and null is what callers receive after
		// three failures.
		RespondInitial respondInitial = null;
		int req_time_current;
		// At most three attempts; req_time_current is the 1-based attempt number compared against
		// req_time_max.
		for (int req_time_max = 3, req_time_counter = 0; req_time_counter < req_time_max; req_time_counter++) {
			req_time_current = req_time_counter + 1;
			try {
				// 测试
				String loggedUrl = stripQuery(requestBuffer.toString());
				LogUtils.verbose("PHP", "Request:" + loggedUrl);

				// Rebuilt from the same text on each attempt. A malformed URL throws, is caught
				// below and counts as a failed attempt.
				URL url = new URL(requestBuffer.toString());
				System.out.println(loggedUrl);

				String responseJsonText = null;

				// Upload calls send the bytes through the two-argument request; all others use the
				// single-argument form.
				if (bts == null) {
					responseJsonText = connectedUtil.request(url);
				} else {
					responseJsonText = connectedUtil.request(url, bts);
				}
				// An empty or null body counts as a failure. On attempt 1 or 2 the loop continues.
				// On attempt 3, 3 < 3 is false, so it breaks with respondInitial still null.
				if (responseJsonText == null || responseJsonText.length() == 0) {
					if (req_time_current < req_time_max) {
						continue;
					} else {
						break;
					}
				}

				// If parsing throws, the catch below treats the attempt as failed. If it returns
				// null, the check after the try retries.
				respondInitial = RespondInitial
						.getInstanceFromJson(responseJsonText);
				// 测试
				LogUtils.verbose("PHP",
						"Response:" + responseJsonText.toString());

			} catch (Exception e) {
				// Network and parse errors are only printed; the caller learns of them solely
				// through a null result.
				e.printStackTrace();
			}
			// Any non-null reply ends the loop at once. It is not checked for a success code, so a
			// server-reported error is still returned.
			if (respondInitial != null) {
				break;
			} else {
				if (req_time_current < req_time_max) {
					continue;
				} else {
					break;
				}
			}
		}
		// Callers must handle null, which means no attempt produced a parseable reply.
		return respondInitial;
	}

	/**
	 * Variant that always targets WEBSERVICEHOST without a body. It adds only the device fields,
	 * with no app version and no token_cipher, and retries the same way as jointUrlPost.
	 */
	private RespondInitial jointUrlPost_unToken(String className,
			String functionName, Map<String, String> paramMap) {
		// Unlike jointUrlPost, the class and function are appended before logging, so the logged
		// "Request url" already includes the method path.
		StringBuffer requestBuffer = new StringBuffer(WEBSERVICEHOST);
		requestBuffer.append(className);
		requestBuffer.append(functionName);
		// 测试
		LogUtils
				.verbose("PHP",
						"----------------------------------------------------------");
		LogUtils.verbose("PHP", "Request url: " + requestBuffer.toString());
		LogUtils.verbose("PHP", "Request method: " + className + functionName);
		LogUtils.verbose("PHP", "Request param: " + paramMap.keySet().toString());
		// Same query rules as jointUrlPost: the caller's pairs in map order, values UTF-8
		// form-encoded, null values written as null.
		if (paramMap != null) {
			requestBuffer.append("?");
			String value = null;
			int i = 0;
			for (Map.Entry<String, String> param : paramMap.entrySet()) {
				value = param.getValue();
				if (param.getValue() != null) {
					try {
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (i == 0) {
					requestBuffer.append(param.getKey() + "=" + value);
				} else {
					requestBuffer.append("&" + param.getKey() + "=" + value);
				}
				i++;
			}

			// 固定向Api传输客户端设备相关指纹
			requestBuffer.append("&device_category=2");
			// Ends after the OS release field; no version_code, version_name or token_cipher is
			// added here.
			requestBuffer.append("&device_ver=" + Build.MODEL);
			requestBuffer.append("&device_os=" + Build.VERSION.RELEASE);
		}

		RespondInitial respondInitial = null;
		int req_time_current;
		// Same three-attempt loop: empty bodies, exceptions and null parses are retried, and the
		// first non-null reply is returned.
		for (int req_time_max = 3, req_time_counter = 0; req_time_counter < req_time_max; req_time_counter++) {
			req_time_current = req_time_counter + 1;
			try {
				// 测试
				String loggedUrl = stripQuery(requestBuffer.toString());
				LogUtils.verbose("PHP", "Request:" + loggedUrl);

				URL url = new URL(requestBuffer.toString());
				System.out.println(loggedUrl);

				// Always the bodyless request, since this variant never uploads bytes.
				String responseJsonText = connectedUtil.request(url);
				if (responseJsonText == null || responseJsonText.length() == 0) {
					if (req_time_current < req_time_max) {
						continue;
					} else {
						break;
					}
				}

				respondInitial = RespondInitial
						.getInstanceFromJson(responseJsonText);
				// 测试
				LogUtils.verbose("PHP",
						"Response:" + responseJsonText.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (respondInitial != null) {
				break;
			} else {
				if (req_time_current < req_time_max) {
					continue;
				} else {
					break;
				}
			}
		}
		return respondInitial;
	}

	/**
	 * Sends the image bytes to IMAGEUPLOAD under upload/upload_images/. The guid is the only
	 * signing input, because no user_token is added.
	 */
	public RespondInitial ImageUpload(byte[] bts, String lastImage) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String guid = RequestSigner.generateUuid();
		paramMap.put("guid", guid);
		// lastImage is sent only when non-empty, so a null or "" value leaves the key out
		// entirely.
		if (!TextUtils.isEmpty(lastImage)) {
			paramMap.put("lastImage", lastImage);
		}
		return jointUrlPost(classImage, func_ImageUpload, paramMap, bts);
	}

	/********************* 版本接口 *********************/
	/**
	 * 获取版本信息
	 */
	public RespondInitial apidocVersion_getVersionForApidocVersion(
			VersionParams params) {
		// Version lookup sends no user_token; the guid alone feeds token_cipher.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_apidocVersion,
				func_getVersionForApidocVersion, paramMap);
	}

	/********************* 版本接口 *********************/
	/********************* 用户接口 *********************/
	/**
	 * 注册前检查用户
	 */
	public RespondInitial user_getCheckUserForRegister(RPClassUser params) {
		// Pre-registration check with no user_token, since no logged-in user is assumed.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_user, func_getCheckUserForRegister, paramMap);
	}

	/**
	 * 手机号注册
	 */
	public RespondInitial user_setUserInfoForRegisterByPhone(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		// The put replaces any loginpwd entry produced by toHashMap, so the URL carries the
		// encryptAes form of the password.
		paramMap.put("loginpwd",
				RequestSigner.encryptAes(params.getLoginpwd()));
		return jointUrlPost(class_user, func_setUserInfoForRegisterByPhone,
				paramMap);
	}

	/**
	 * 登录用户(ticket)
	 */
	public RespondInitial user_getLoginInfoByTicket(RPClassUser params) {
		// The guid is generated inline, but the order is the same as elsewhere: params, guid, then
		// the encrypted password replacing any raw one.
		Map<String, String> paramMap = params.toHashMap();
		paramMap.put("guid", RequestSigner.generateUuid());
		paramMap.put("loginpwd",
				RequestSigner.encryptAes(params.getLoginpwd()));

		return jointUrlPost(class_user, func_getLoginInfoByTicket, paramMap);
	}

	/**
	 * 登录用户(openid)
	 */
	public RespondInitial user_getLoginInfoByOpenid(RPClassUser params) {
		// Login by openid sends only the parameter object's fields and the guid, with no password
		// or user_token.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_user, func_getLoginInfoByOpenid, paramMap);
	}

	/**
	 * 获取重置密码验证码
	 */
	public RespondInitial user_getVerifyCodeForResetLoginpwd(RPClassUser params) {
		// No user_token, because this request belongs to the password-reset path.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_user, func_getVerifyCodeForResetLoginpwd,
				paramMap);
	}

	/**
	 * 重置密码
	 */
	public RespondInitial user_setLoginpwdForResetLoginpwd(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		// As with registration, the new password replaces any raw loginpwd entry with its
		// encryptAes form.
		paramMap.put("loginpwd",
				RequestSigner.encryptAes(params.getLoginpwd()));
		return jointUrlPost(class_user, func_setLoginpwdForResetLoginpwd,
				paramMap);
	}

	/**
	 * 修改密码
	 */
	public RespondInitial user_setLoginpwdForChange(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		// The stored token is read from preferences on every call. It is encrypted with this
		// request's guid, so its cipher text changes per request. When nothing non-empty is
		// stored, the key is omitted.
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Both the old and the new password are encrypted separately and replace any raw entries
		// with these keys.
		paramMap.put("loginpwd_old",
				RequestSigner.encryptAes(params.getLoginpwd_old()));
		paramMap.put("loginpwd_new",
				RequestSigner.encryptAes(params.getLoginpwd_new()));
		return jointUrlPost(class_user, func_setLoginpwdForChange, paramMap);
	}

	/**
	 * 获取用户信息
	 */
	public RespondInitial user_getUserdataForUser(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		// Same token step as every authenticated call: read user_token, and add it only when
		// non-empty, encrypted with the guid.
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_user, func_getUserdataForUser, paramMap);
	}

	/**
	 * 修改用户信息
	 */
	public RespondInitial user_updateUserForUsermain(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Sends the user fields from RPClassUser together with the encrypted user_token to the
		// update endpoint.
		return jointUrlPost(class_user, func_updateUserForUsermain, paramMap);
	}

	/**
	 * 批量获取用户信息
	 */
	public RespondInitial user_BatchGetUserDataForUserMain(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// The batch request sends whatever list of users RPClassUser places in its map; this
		// method adds only guid and user_token.
		return jointUrlPost(class_user, func_BatchGetUserDataForUserMain,
				paramMap);
	}

	/**
	 * 推荐用户列表
	 */
	public RespondInitial user_GetRecommendUserForUserMain(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_user, func_GetRecommendUserForUserMain,
				paramMap);
	}

	/**
	 * 获取广告信息
	 */
	public RespondInitial user_GetAdvertisingListForAd(RPClassUser params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Uses the literal class path "Ad/", giving WEBSERVICEHOST +
		// "Ad/GetAdvertisingListForAd/?..." instead of a user/ path.
		return jointUrlPost("Ad/", func_GetAdvertisingListForAd, paramMap);
	}

	/********************* 用户接口 *********************/
	/********************* 用户关系接口 *********************/
	/**
	 * 加入关注
	 */
	public RespondInitial social_setUserSocialForFollow(ActionParams params) {
		// Every social method builds its map from ActionParams and adds the guid and optional
		// encrypted user_token before calling jointUrlPost under social/.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Follow request; the target user must be among the ActionParams fields, since nothing
		// else identifies it here.
		return jointUrlPost(class_social, func_setUserSocialForFollow, paramMap);
	}

	/**
	 * 取消关注
	 */
	public RespondInitial social_setUserSocialForUnFollow(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_setUserSocialForUnFollow,
				paramMap);
	}

	/**
	 * 获取粉丝列表
	 */
	public RespondInitial social_getFansListForSocialUser(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_getFansListForSocialUser,
				paramMap);
	}

	/**
	 * 获取关注列表
	 */
	public RespondInitial social_getFollowListForSocialUser(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_getFollowListForSocialUser,
				paramMap);
	}

	/**
	 * 对摄像条目的操作
	 */
	public RespondInitial social_setActionForSocialCamera(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// One endpoint serves several actions on a camera entry; which action is taken depends on
		// the ActionParams fields.
		return jointUrlPost(class_social, func_setActionForSocialCamera,
				paramMap);
	}

	/**
	 * 添加弹幕
	 */
	public RespondInitial social_setDiscuzForSocialDiscuz(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_setDiscuzForSocialDiscuz,
				paramMap);
	}

	/**
	 * 更新弹幕状态
	 */
	public RespondInitial social_updateDiscuzStatusForSocialDiscuz(
			ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social,
				func_updateDiscuzStatusForSocialDiscuz, paramMap);
	}

	/**
	 * 赞摄像头列表
	 */
	public RespondInitial social_getPraiseCameraListForCameraMain(
			ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social,
				func_getPraiseCameraListForCameraMain, paramMap);
	}

	/**
	 * 加入或移出黑名单
	 */
	public RespondInitial social_setOrPullOutUserForBlacklist(
			ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// A single endpoint both adds to and removes from the blacklist; the direction comes from
		// the ActionParams fields.
		return jointUrlPost(class_social, func_setOrPullOutUserForBlacklist,
				paramMap);
	}

	/**
	 * 举报用户
	 */
	public RespondInitial social_setReportForSocialUser(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_setReportForSocialUser, paramMap);
	}

	/**
	 * 获取黑名单列表
	 */
	public RespondInitial social_getBlacklistForSocialUser(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_getBlacklistForSocialUser,
				paramMap);
	}

	/**
	 * 获得收藏的摄像头列表
	 */
	public RespondInitial social_GetCollectionCameraByUserId(ActionParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_social, func_GetCollectionCameraByUserId,
				paramMap);
	}

	/********************* 用户关系接口 *********************/
	/********************* 摄像头接口 *********************/
	/**
	 * 获取直播列表
	 */
	public RespondInitial camera_getCameraForCameraList(RPClassCamera params) {
		// Every camera method follows the same order: RPClassCamera map, then guid, then optional
		// encrypted user_token, then jointUrlPost under camera/.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_getCameraForCameraList,
				paramMap);
	}

	/**
	 * 获取我关注的主播列表
	 */
	public RespondInitial camera_getFollowCameraForCameraMain(
			RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_getFollowCameraForCameraMain,
				paramMap);
	}

	/**
	 * 获取直播详细
	 */
	public RespondInitial camera_getCameraInfoForDetail(String cameraId) {
		String guid = RequestSigner.generateUuid();
		// Builds the map directly instead of from a parameter object, so only guid, camera_id,
		// user_token and user_id are sent.
		Map<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("guid", guid);
		paramMap.put("camera_id", cameraId);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// 当前用户的ID
		paramMap.put("user_id", SharedPrefsManager.getInstance()
				.getString("user_id"));
		// The user_id put just above comes from preferences, independent of whether user_token was
		// found.
		return jointUrlPost(class_camera, func_getCameraInfoForDetail,
				paramMap);
	}

	/**
	 * 获取弹幕列表
	 */
	public RespondInitial camera_getCameraCommentForList(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_getCameraCommentForList,
				paramMap);
	}

	/**
	 * 开播(录)
	 */
	public RespondInitial camera_setCameraInfoForInsert(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_setCameraInfoForInsert,
				paramMap);
	}

	/**
	 * 开播(直)
	 */
	public RespondInitial camera_setCameraForBegin(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Starts a live broadcast; the setCameraForLiveEnd call below pairs with it to end one.
		return jointUrlPost(class_camera, func_setCameraForBegin, paramMap);
	}

	/**
	 * 结束(直)
	 */
	public RespondInitial camera_setCameraForLiveEnd(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_setCameraForLiveEnd, paramMap);
	}

	/**
	 * 修改摄像
	 */
	public RespondInitial camera_editorCameraForCameraMain(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_editorCameraForCameraMain,
				paramMap);
	}

	/**
	 * 获取我的直播列表
	 */
	public RespondInitial camera_getMycameraForList(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_getMycameraForList, paramMap);
	}

	/**
	 * 发布录播
	 */
	public RespondInitial camera_setRecordedCameraForRelease(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Publishes a recording; the camera identity and details come from the RPClassCamera map.
		return jointUrlPost(class_camera, func_setRecordedCameraForRelease,
				paramMap);
	}

	/**
	 * 分享信息
	 */
	public RespondInitial camera_getShareDataByCameraId(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_getShareDataByCameraId,
				paramMap);
	}

	/**
	 * 删除
	 */
	public RespondInitial camera_deleteCameraByCameraId(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_camera, func_deleteCameraByCameraId,
				paramMap);
	}

	/**
	 * 搜索
	 */
	public RespondInitial camera_SearchCameraForCameraMain(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// The search keyword and paging travel as RPClassCamera fields; this method adds only the
		// signing values.
		return jointUrlPost(class_camera, func_SearchCameraForCameraMain,
				paramMap);
	}

	/**
	 * 获得活动推广信息
	 */
	public RespondInitial camera_GetActivityShareData(RPClassCamera params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		// Uses the literal class path "Camera/" rather than class_camera, so the URL is
		// WEBSERVICEHOST + "Camera/GetActivityShareData/?...".
		return jointUrlPost("Camera/", func_GetActivityShareData, paramMap);
	}

	/********************* 摄像头接口 *********************/
	/********************* 宠物接口 *********************/

	/**
	 * 添加一个宠物
	 */
	public RespondInitial pet_addPetForPetMain(PetEditParams params) {
		// Every pet method builds its map from PetEditParams under pet/. Only add, list and update
		// attach the encrypted user_token.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_pet, func_addPetForPetMain, paramMap);
	}

	/**
	 * 获取宠物列表
	 */
	public RespondInitial pet_getPetlistForPetMain(PetEditParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_pet, func_getPetlistForPetMain, paramMap);
	}

	/**
	 * 修改宠物信息
	 */
	public RespondInitial pet_updatePetForPetMain(PetEditParams params) {
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		String user_token = SharedPrefsManager.getInstance()
				.getString("user_token");
		if (!TextUtils.isEmpty(user_token)) {
			paramMap.put("user_token",
					RequestSigner.encryptWithKeySuffix(user_token, guid));
		}
		return jointUrlPost(class_pet, func_updatePetForPetMain, paramMap);
	}

	/**
	 * 获取宠物信息
	 */
	public RespondInitial pet_getPetDataForPetMain(PetEditParams params) {
		// Sends no user_token, only the PetEditParams fields and the guid.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_pet, func_getPetDataForPetMain, paramMap);
	}

	/**
	 * 获取宠物品种
	 */
	public RespondInitial pet_getVarietiesByVarietiesBase(PetEditParams params) {
		// The variety lookup likewise sends no user_token, only the guid and the parameter fields.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_pet, func_getVarietiesByVarietiesBase,
				paramMap);
	}

	/**
	 * 删除宠物
	 */
	public RespondInitial pet_deletePetByPetId(PetEditParams params) {
		// Delete sends only the PetEditParams fields and the guid, with no user_token. The pet to
		// remove must therefore be identified inside the parameter object.
		String guid = RequestSigner.generateUuid();
		Map<String, String> paramMap = params.toHashMap();

		paramMap.put("guid", guid);
		return jointUrlPost(class_pet, func_deletePetByPetId, paramMap);
	}
	/********************* 宠物接口 *********************/
}
