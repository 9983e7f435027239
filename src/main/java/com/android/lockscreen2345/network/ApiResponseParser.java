/*
 * Turns HTTP responses into model objects, choosing how to handle each by an exact match on the
 * request URL. parseResponse reads the body once. It then either stores weather JSON through
 * AppPrefs and returns null, returns the raw body, or hands the body to one of the parsers. Each
 * parser builds its response from the shared header and, where present, the page info and a list
 * array parsed by the model classes' PARSER objects. Empty bodies and malformed JSON give null
 * rather than an exception.
 */
package com.android.lockscreen2345.network;

import android.text.TextUtils;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.model.ContentInfo;
import com.android.lockscreen2345.model.ContentInfoResponse;
import com.android.lockscreen2345.model.ContentItem;
import com.android.lockscreen2345.model.ContentItemResponse;
import com.android.lockscreen2345.model.ModelInfo;
import com.android.lockscreen2345.model.PageInfo;
import com.android.lockscreen2345.model.ResponseHolder;
import com.android.lockscreen2345.model.ResponseInfo;
import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.model.WallpaperCategoryResponse;
import com.android.lockscreen2345.model.WallpaperInfo;
import com.android.lockscreen2345.model.WallpaperResponse;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponseParser {
	static String tag = "ApiResponseFactory";

	/**
	 * Any URL not matched returns null, and so do both weather URLs after saving. A JSON error
	 * while saving weather is printed and also gives null.
	 */
	public static Object parseResponse(String url, HttpResponse response) {
		String result = ResponseReader.readContent(response);
		if("http://weather.example/api/getWeatherInfo.php".equals(url)){
			try {
				AppPrefs.saveWeather(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("http://weather.example/api/getWeaInfoByCityName.php".equals(url)){
			try {
				AppPrefs.saveWeatherResponse(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if ("http://wallpaper.example/index.php?c=apiPaperCate&d=getCateListByPage".equals(url)) {
			return parseCategoryPage(result);
		} else if ("http://wallpaper.example/index.php?c=apiPaperCate&d=getPaperListByCateId".equals(url)) {
			return parseWallpaperPage(result);
		} else if ("http://wallpaper.example/index.php?c=apiPaperCate&d=getContent".equals(url)) {
			// Content bodies are returned unparsed, as the String itself.
			return result;
		} else if ("http://wallpaper.example/index.php?c=apiPaperCate&d=getModelContent".equals(url)) {
			return parseGroupPage(result);
		} else if ("http://wallpaper.example/index.php?c=apiPaperCate&d=addFeedback".equals(url)) {
			return parseFeedback(result);
		}
		return null;
	}

	/**
	 * 解析壁纸分类
	 */
	private static WallpaperCategoryResponse parseCategoryPage(String json) {
		// result stays null until every step succeeds, so a JSONException at any point leaves null
		// rather than a partly filled page.
		WallpaperCategoryResponse result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject main = new JSONObject(json);
				WallpaperCategoryResponse page = new WallpaperCategoryResponse();
				// Response Header
				page.response = parseHeader(main);
				page.page = parsePageInfo(main);
				// optJSONArray returns null when list is absent, and that null is passed to
				// parseArray as it is.
				JSONArray linksArray = main.optJSONArray("list");
				page.categories = WallpaperCategoryInfo.PARSER
						.parseArray(linksArray);
				result = page;
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析壁纸列表
	 * 
	 * @return 壁纸列表数据；
	 */
	private static WallpaperResponse parseWallpaperPage(String json) {
		WallpaperResponse result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject main = new JSONObject(json);
				WallpaperResponse page = new WallpaperResponse();
				// Response Header
				page.response = parseHeader(main);
				page.page = parsePageInfo(main);
				JSONArray linksArray = main.optJSONArray("list");
				page.wallpapers = WallpaperInfo.PARSER.parseArray(linksArray);
				result = page;
			} catch (JSONException je) {
				je.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Public, and reached from no branch of parseResponse; unlike the page parsers, it reads no
	 * page info.
	 */
	public static ContentInfoResponse parseContentPage(String json) {
		ContentInfoResponse response = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				ContentInfoResponse page = new ContentInfoResponse();
				JSONObject main = new JSONObject(json);
				page.response = parseHeader(main);
				JSONArray linksArray = main.optJSONArray("list");
				page.items = ContentInfo.PARSER.parseArray(linksArray);
				response = page;
			} catch (JSONException je) {
				je.printStackTrace();
			}

		}
		return response;
	}

	private static ResponseHolder parseFeedback(String json) {
		ResponseHolder result = null;
		if (!TextUtils.isEmpty(json)) {
			ResponseHolder holder = new ResponseHolder();
			try {
				// A malformed body is swallowed without logging and yields null. A valid body
				// without a response object yields a holder whose response is null.
				JSONObject main = new JSONObject(json);
				holder.response = parseHeader(main);
				result = holder;
			} catch (JSONException je) {

			}
		}
		return result;
	}

	private static ContentItemResponse parseGroupPage(String json) {
		ContentItemResponse result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				// result is created before parsing, so the catch must reset it to null to avoid
				// returning a partly filled object.
				result = new ContentItemResponse();
				JSONObject main = new JSONObject(json);
				result.response = parseHeader(main);
				JSONObject groupInfo = main.optJSONObject("groupInfo");
				// groupInfo is optional; without it, ad keeps its default value.
				if (groupInfo != null) {
					result.ad = ModelInfo.PARSER.parseObject(groupInfo);
				}
				JSONArray linksArray = main.optJSONArray("list");
				result.items = ContentItem.PARSER.parseArray(linksArray);
			} catch (JSONException je) {
				je.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 解析响应头信息
	 */
	private static ResponseInfo parseHeader(JSONObject main) {
		// Returns null when main is null or has no response object, so every caller must allow for
		// a null header.
		if (main != null) {
			JSONObject responseObj = main.optJSONObject("response");
			if (responseObj != null)
				return ResponseInfo.PARSER.parseObject(responseObj);
		}
		return null;
	}

	/**
	 * 解析页面信息
	 */
	private static PageInfo parsePageInfo(JSONObject main) {
		if (main != null) {
			JSONObject pageObj = main.optJSONObject("pageinfo");
			if (pageObj != null)
				return PageInfo.PARSER.parseObject(pageObj);
		}
		return null;
	}

}
