/*
 * Builds every server endpoint address once, when the class initializes, as static strings. DEBUG
 * chooses between demo and production hosts and channel identifiers, and at() lets the
 * melmeno.server system property replace the scheme, host and port of each wrapped base address.
 * Most endpoints are a base plus a relative path, so they inherit both choices; assigning DEBUG or
 * the property later does not recompute any value.
 */
package com.melmeno.zbformhttpLib.httpurl;

public class MelmeNoHttpUrl {

	/*
	* 系统属性 melmeno.server（如 http://127.0.0.1:8080/）设置时，下面每个地址的协议、主机和端口都换成它，路径不变；未设置时地址不变
	* */
	private static final String SERVER = System.getProperty("melmeno.server");

	private static String at(String url) {
		return SERVER == null ? url : url.replaceFirst("^https?://[^/]+/", SERVER);
	}

	/*关于渠道包的切换*/
	public static boolean DEBUG = true;
	/**
	 * This base has no trailing slash, but at() still matches the slash after the host, so with
	 * the property set it becomes the SERVER value followed by pen.
	 */
	public static String CLOUDMAGICPEN_BASEURL = at("https://pen.share.example/pen");
	/**
	 * Built from the already redirected base, so the share page follows the same host; the
	 * trailing ? lets callers append query parameters directly.
	 */
	public static String SHARE_URL = CLOUDMAGICPEN_BASEURL + "/share/index.html?";
	/**
	 * Static fields initialize in textual order, so DEBUG, being non-final, must stay declared
	 * above these ternaries; placed below them, they would read its default of false.
	 */
	public static String CHANNEL_ID = DEBUG ? "com.melmeno.penform.demo" : "com.melmeno.penform";
	public static String WACKLOCK_TAG = DEBUG ? "com.melmeno.penform.demo.tag" : "com.melmeno.penform.tag";

	/*
	* 服务器地址
	* */
	private static final String baseServerUrl = at(DEBUG ? "https://demo.forms.example:8080/forms/api/" : "https://www.forms.example:8080/forms/api/");
	/*
	* 获取pdf的前缀
	* */
	public static final String DownLoadPdfUrlBase = at(DEBUG ? "https://demo.forms.example/forms/get/getFormPDF/" : "https://www.forms.example/forms/get/getFormPDF/");

	/*
	* 手写识别地址
	* */
	public static final String HWR_RECOGNIZE_BASE = at(DEBUG ? "https://203.0.113.10:8080/" : "https://203.0.113.10/");

	/*
	* 笔迹识别地址
	* */
	public static final String MELMENO_RECOGNIZE_BASE = at(DEBUG ? "https://demo.forms.example/forms/get/record/" : "https://www.forms.example/forms/get/record/");

	/*
	* formItem 识别结果修改接口
	* */
	public static final String MODIFY_ITEMVALUE_URL = at(DEBUG ? "https://demo.forms.example/forms/post/recorddata/correct" : "https://www.forms.example/forms/post/recorddata/correct");

	/* 用户登录 */
	public static final String URL_USER_LOGIN = baseServerUrl + "userlogin/get";

	/* 获取表单列表 */
	public static final String URL_FORM_INFO_LIST = baseServerUrl + "form/list";

	/*获取表单详情*/
	public static final String URL_FORM_INFO_DETAIL = baseServerUrl + "form/get";

	/*获取表单的图片*/
	public static final String URL_FORM_GET_IMG = DownLoadPdfUrlBase;

	/*获取手写记录是否存在更新的*/
	public static final String URL_HW_GET_RECORDINFO_IS_LASTEST = baseServerUrl + "check/lastedHwDate";

	/*按照月份获取手写记录*/
	public static final String URL_HW_GET_RECORDINFO_COUNT_BY_MONTH = baseServerUrl + "record/dailyCount";

	/*按照日期获取手写记录*/
	public static final String URL_HW_GET_RECORDINFO_DETAIL_BY_DAY = baseServerUrl + "records/byDay";

	/*获取某个表单的手写记录列表*/
	public static final String URL_HW_GET_RECORDINFO_LIST = baseServerUrl + "hw/list";
	
	/*获取手写记录详情*/
	public static final String URL_HW_GET_RECORDINFO_DETAIL = baseServerUrl + "hw/get";

	/*批量获取手写记录详情*/
	public static final String URL_HW_GET_RECORDINFO_DETAIL_BY_PAGE = baseServerUrl + "hw/getBatch";

	/*新建手写记录*/
	public static final String URL_HW_CREATE_RECORD = baseServerUrl + "hw/create";
	
	/*上传手写记录*/
	public static final String URL_HWITEM_UPLOAD = baseServerUrl + "hwitem/putHasCode";
	
	/* 删除记录单 */
	public static final String URL_HWITEM_DELETE_RECORD = baseServerUrl + "hwitem/delete";

	/*获取最新的记录更新的日期*/
	public static final String URL_LASTEDRECORD_HW_DATE = baseServerUrl + "get/lastedHwDate";

	/*删除记录组*/
	public static final String URL_DELETE_RECORD_GROUP = baseServerUrl + "formrecordgroup/delete";
	/*创建记录组*/
	public static final String URL_CREATE_RECORD_GROUP = baseServerUrl + "formrecordgroup/create";
	/*修改记录组的名字*/
	public static final String URL_MODIFY_RECORD_GROUP_NAME = baseServerUrl + "formrecordgroup/modify";
	/*修改记录的备注名*/
	public static final String URL_MODIFY_RECORD_MARK_NAME = baseServerUrl + "hw/modify";
	/*记录移到其它记录组里*/
	public static final String URL_MOVE_RECORDS_TO_OTHER_RECORDGROUP = baseServerUrl + "formrecordgroup/setting";
	/*获得记录组信息*/
	public static final String URL_GET_FORM_RECORD_GROUP = baseServerUrl + "get/groupRecordGroups";
	
	/*
	* 识别笔迹图片
	* */
	public static final String URL_MELMENO_RECOGNIZE_RECORD_STROKE = MELMENO_RECOGNIZE_BASE + "recognize";

	/*
	* 获取笔迹图片的识别文本
	* */
	public static final String URL_MELMENO_GET_RECOGNIZE__RECORD_STROKE_DATA = MELMENO_RECOGNIZE_BASE + "recognizedData";

	/*
	* 手写服务器 获取笔迹图片的识别文本
	* */
	public static String URL_HWR_RECOGNIZE = HWR_RECOGNIZE_BASE + "hwr/recognize";

	/*修改用户信息*/
	public static String URL_MODIFY_USERINFO = baseServerUrl + "user/modifyInfo";
}
