/*
 * Stand-in for the app's backend server (see StandInServer), which cannot be had. Not part of
 * the app: the answer of each endpoint the app calls, computed from the request and from the
 * data file stubs/standin-data/server.json and the app's own city list. The field `sign` is
 * ignored.
 */
package com.android.lockscreen2345.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StandInApi {

	static final String DATA_FILE = "stubs/standin-data/server.json";
	static final String CITY_FILE = "src/main/assets/cityList.json";

	private static final String WALLPAPER = "http://wallpaper.example";
	private static final String CONTENT = "http://content.example";
	private static final String JSON = "application/json; charset=UTF-8";
	private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	static final class Reply {
		final int status;
		final String contentType;
		final byte[] body;

		Reply(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	/** A DIY upload: the picture (null when a template was used) and the template item. */
	private static final class Upload {
		byte[] picture;
		String item;
	}

	private final JSONObject data;
	/** Each city as {province, city key, id, name}, in the city list's order. */
	private final List<String[]> cities = new ArrayList<String[]>();
	private final List<String> feedback = new ArrayList<String>();
	private final List<Upload> uploads = new ArrayList<Upload>();

	StandInApi(String dataFile, String cityFile) throws IOException, JSONException {
		data = new JSONObject(read(dataFile));
		JSONObject provinces = new JSONObject(read(cityFile));
		for (Iterator<String> p = provinces.keys(); p.hasNext();) {
			String province = p.next();
			JSONObject groups = provinces.getJSONObject(province);
			for (Iterator<String> g = groups.keys(); g.hasNext();) {
				String group = g.next();
				JSONArray entries = groups.getJSONArray(group);
				for (int i = 0; i < entries.length(); i++) {
					JSONObject city = entries.getJSONObject(i);
					cities.add(new String[] {province, group, city.getString("id"), city.getString("zhongwen")});
				}
			}
		}
	}

	Reply answer(StandInServer.Request r) throws Exception {
		String path = r.path;
		if (path.equals("/index.php")) {
			String c = r.get("c");
			String d = r.get("d");
			if (c.equals("apiPaperCate")) {
				if (d.equals("getCateListByPage")) {
					return json(categories(r));
				} else if (d.equals("getPaperListByCateId")) {
					return json(wallpapers(r));
				} else if (d.equals("getContent")) {
					return json(content(r));
				} else if (d.equals("getModelContent")) {
					return json(news());
				} else if (d.equals("addFeedback")) {
					return json(feedback(r));
				} else if (d.equals("getModelContentWap") || d.equals("getPaperWap")) {
					return page(r.get("id"));
				}
			} else if (c.equals("wallpaper") && d.equals("api") && r.method.equals("POST")) {
				return upload(r);
			} else if (c.equals("apiVersion") && d.equals("getLatest")) {
				JSONObject version = data.getJSONObject("version");
				return json(ok("").put("versionCode", version.getInt("versionCode"))
						.put("versionName", version.getString("versionName"))
						.put("url", WALLPAPER + "/download/lockscreen.apk"));
			}
		} else if (path.equals("/api/getWeatherInfo.php")) {
			return json(weatherById(r.get("id")));
		} else if (path.equals("/api/getWeaInfoByCityName.php")) {
			return json(weatherByName(r.get("provName"), r.get("cityName")));
		} else if (path.startsWith("/pic/") && path.endsWith(".png")) {
			return png(path);
		} else if (path.startsWith("/diy/")) {
			return uploaded(path.substring(5));
		} else if (path.startsWith("/news/") && path.endsWith(".html")) {
			return page(path.substring(6, path.length() - 5));
		}
		return new Reply(404, "text/plain; charset=UTF-8", ("no such address: " + path).getBytes("UTF-8"));
	}

	/** Categories by page; the cover image of each is served under /pic/cate/. */
	private JSONObject categories(StandInServer.Request r) throws JSONException {
		JSONArray all = data.getJSONArray("categories");
		int size = data.getInt("categoryPageSize");
		int page = Math.max(1, r.getInt("page", 1));
		JSONArray list = new JSONArray();
		for (long i = (long) (page - 1) * size; i < Math.min(all.length(), (long) page * size); i++) {
			JSONObject category = all.getJSONObject((int) i);
			int id = category.getInt("cateId");
			list.put(new JSONObject().put("cateId", id).put("cName", category.getString("cName"))
					.put("url", WALLPAPER + "/pic/cate/" + id + ".png").put("flag", category.optInt("flag")));
		}
		return paged(all.length(), size, page, list);
	}

	/** The wallpapers of cateId by page; an unknown category has none. */
	private JSONObject wallpapers(StandInServer.Request r) throws JSONException {
		int cateId = r.getInt("cateId", -1);
		JSONArray papers = new JSONArray();
		JSONArray all = data.getJSONArray("categories");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("cateId") == cateId) {
				papers = all.getJSONObject(i).getJSONArray("papers");
			}
		}
		String marked = "," + data.getJSONArray("markLayer").join(",") + ",";
		int size = data.getInt("wallpaperPageSize");
		int page = Math.max(1, r.getInt("page", 1));
		JSONArray list = new JSONArray();
		for (long i = (long) (page - 1) * size; i < Math.min(papers.length(), (long) page * size); i++) {
			int id = papers.getInt((int) i);
			list.put(new JSONObject().put("pId", id).put("cateId", cateId)
					.put("url", WALLPAPER + "/pic/full/" + id + ".png")
					.put("normalUrl", WALLPAPER + "/pic/normal/" + id + ".png")
					.put("thumbUrl", WALLPAPER + "/pic/thumb/" + id + ".png")
					.put("markLayer", marked.contains("," + id + ",") ? 1 : 0));
		}
		return paged(papers.length(), size, page, list);
	}

	/**
	 * The slide-panel items, newest first, when the newest is later than the timestamp sent
	 * (-1 = none); otherwise an empty list.
	 */
	private JSONObject content(StandInServer.Request r) throws JSONException {
		long since;
		try {
			since = Long.parseLong(r.get("timestamp").trim());
		} catch (NumberFormatException e) {
			since = -1;
		}
		JSONArray all = data.getJSONArray("content");
		List<JSONObject> items = new ArrayList<JSONObject>();
		long newest = -1;
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			String id = item.getString("id");
			long timestamp = item.getLong("timestamp");
			newest = Math.max(newest, timestamp);
			JSONObject out = new JSONObject().put("id", id).put("title", item.getString("title"))
					.put("description", item.getString("description")).put("type", item.getString("type"))
					.put("timestamp", timestamp).put("iconUrl", CONTENT + "/pic/icon/" + id + ".png")
					.put("contentUrl", CONTENT + "/news/" + id + ".html");
			int at = 0;
			while (at < items.size() && items.get(at).getLong("timestamp") >= timestamp) {
				at++;
			}
			items.add(at, out);
		}
		return ok("").put("list", new JSONArray(newest > since ? items : new ArrayList<JSONObject>()));
	}

	/** The news page's group (model and push text) and its list. */
	private JSONObject news() throws JSONException {
		JSONObject news = data.getJSONObject("news");
		JSONObject group = news.getJSONObject("groupInfo");
		String model = group.getString("model");
		JSONObject groupInfo = new JSONObject().put("model", model).put("desc", group.getString("desc"))
				.put("imgUrl", CONTENT + "/pic/push/" + model + ".png");
		JSONArray all = news.getJSONArray("list");
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			String id = item.getString("id");
			list.put(new JSONObject().put("id", id).put("title", item.getString("title"))
					.put("description", item.getString("description")).put("img_src", 0)
					.put("iconUrl", CONTENT + "/pic/icon/" + id + ".png")
					.put("contentUrl", CONTENT + "/news/" + id + ".html"));
		}
		return ok("").put("groupInfo", groupInfo).put("list", list);
	}

	/** Keeps the text (and contact); empty text is refused. */
	private synchronized JSONObject feedback(StandInServer.Request r) throws JSONException {
		String content = r.get("content").trim();
		if (content.length() == 0) {
			return new JSONObject().put("response", new JSONObject().put("code", 400).put("message", "反馈内容不能为空"));
		}
		String contact = r.get("contact");
		feedback.add(contact.length() == 0 ? content : content + " (QQ " + contact + ")");
		return ok("感谢您的反馈，这是我们收到的第 " + feedback.size() + " 条意见");
	}

	/** Keeps the picture (img_file) and answers, in GBK, the address that serves it. */
	private synchronized Reply upload(StandInServer.Request r) throws Exception {
		Upload upload = new Upload();
		upload.picture = r.files.get("img_file");
		upload.item = r.get("img_item");
		uploads.add(upload);
		JSONObject answer = ok("上传成功").put("list", new JSONObject().put("addr", WALLPAPER + "/diy/" + uploads.size()));
		return new Reply(200, "application/json; charset=GBK", answer.toString().getBytes("GBK"));
	}

	/** The uploaded picture, or for an upload without one a picture of its template item. */
	private synchronized Reply uploaded(String number) throws IOException {
		int n;
		try {
			n = Integer.parseInt(number);
		} catch (NumberFormatException e) {
			n = 0;
		}
		if (n < 1 || n > uploads.size()) {
			return new Reply(404, "text/plain; charset=UTF-8", ("no upload " + number).getBytes("UTF-8"));
		}
		byte[] picture = uploads.get(n - 1).picture;
		if (picture == null) {
			return png("/diy/item" + uploads.get(n - 1).item);
		}
		String type = "application/octet-stream";
		if (picture.length > 3 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P') {
			type = "image/png";
		} else if (picture.length > 3 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8) {
			type = "image/jpeg";
		}
		return new Reply(200, type, picture);
	}

	/** Seven days from today for the city id, or for the default city when the id is unknown. */
	private JSONObject weatherById(String id) throws JSONException {
		String[] city = findCity(null, null, id);
		if (city == null) {
			city = findCity(null, null, data.getJSONObject("weather").getString("defaultCityId"));
		}
		return addDays(new JSONObject().put("prov", city[0]).put("city", city[3]).put("id", city[2]), city[2]);
	}

	/** Code "200" with the city's id and seven days, or "404" and no result for an unknown city. */
	private JSONObject weatherByName(String province, String name) throws JSONException {
		String[] city = findCity(province, name, null);
		JSONArray result = new JSONArray();
		if (city != null) {
			result.put(addDays(new JSONObject().put("id", city[2]), city[2]));
		}
		return new JSONObject().put("code", city != null ? "200" : "404").put("result", result);
	}

	/** By id, or by name (the city's own name or its key in the list) within the province. */
	private String[] findCity(String province, String name, String id) {
		for (String[] city : cities) {
			if (id != null ? city[2].equals(id)
					: (province.length() == 0 || city[0].equals(province))
							&& (city[3].equals(name) || city[1].equals(name))) {
				return city;
			}
		}
		return null;
	}

	/**
	 * day1 (today) to day7: year, month, day, week, weather (e.g. 晴), temp (e.g. -3~5℃) and
	 * wind, all strings, derived from the city and the date.
	 */
	private JSONObject addDays(JSONObject answer, String cityId) throws JSONException {
		JSONObject weather = data.getJSONObject("weather");
		JSONArray kinds = weather.getJSONArray("kinds");
		JSONArray winds = weather.getJSONArray("winds");
		Calendar day = Calendar.getInstance();
		for (int i = 1; i <= 7; i++) {
			int seed = ((cityId + day.get(Calendar.YEAR) + "-" + day.get(Calendar.DAY_OF_YEAR)).hashCode() * 0x9E3779B1) >>> 1;
			int high = seed % 30 - 2;
			answer.put("day" + i, new JSONObject()
					.put("year", String.valueOf(day.get(Calendar.YEAR)))
					.put("month", String.format("%02d", day.get(Calendar.MONTH) + 1))
					.put("day", String.format("%02d", day.get(Calendar.DAY_OF_MONTH)))
					.put("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1])
					.put("weather", kinds.getString(seed % kinds.length()))
					.put("temp", (high - 3 - seed / 7 % 6) + "~" + high + "℃")
					.put("wind", winds.getString(seed / 11 % winds.length())));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return answer;
	}

	/** A web page for a content or news id. */
	private Reply page(String id) throws Exception {
		String title = "内容 " + id;
		String text = "";
		JSONArray[] lists = {data.getJSONArray("content"), data.getJSONObject("news").getJSONArray("list")};
		for (JSONArray list : lists) {
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("id").equals(id)) {
					title = list.getJSONObject(i).getString("title");
					text = list.getJSONObject(i).getString("description");
				}
			}
		}
		title = escape(title);
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><p>" + escape(text) + "</p></body></html>";
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
	}

	/**
	 * A PNG whose colour comes from the path, shaded from top to bottom; its size from the kind
	 * of picture (/pic/KIND/...).
	 */
	private static Reply png(String path) throws IOException {
		String[] parts = path.split("/");
		String kind = parts.length > 3 ? parts[2] : "";
		int width = 120;
		int height = 120;
		if (kind.equals("cate")) {
			width = 268;
			height = 132;
		} else if (kind.equals("thumb")) {
			width = 120;
			height = 200;
		} else if (kind.equals("full") || kind.equals("normal") || path.startsWith("/diy/")) {
			width = 360;
			height = 640;
		}
		int rgb = path.hashCode() & 0xffffff;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream pixels = new DeflaterOutputStream(raw);
		for (int y = 0; y < height; y++) {
			pixels.write(0);
			int shade = 100 - 40 * y / height;
			for (int x = 0; x < width; x++) {
				pixels.write((rgb >> 16 & 0xff) * shade / 100);
				pixels.write((rgb >> 8 & 0xff) * shade / 100);
				pixels.write((rgb & 0xff) * shade / 100);
			}
		}
		pixels.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream ihdr = new DataOutputStream(header);
		ihdr.writeInt(width);
		ihdr.writeInt(height);
		ihdr.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream data = new DataOutputStream(out);
		byte[] name = type.getBytes("US-ASCII");
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(body);
		data.writeInt(body.length);
		data.write(name);
		data.write(body);
		data.writeInt((int) crc.getValue());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("response", new JSONObject().put("code", 200).put("message", message));
	}

	/** Adds pageinfo: count, pagecount and the page asked for. */
	private static JSONObject paged(int count, int size, int page, JSONArray list) throws JSONException {
		JSONObject pageInfo = new JSONObject().put("count", count).put("pagecount", (count + size - 1) / size)
				.put("page", page);
		return ok("").put("pageinfo", pageInfo).put("list", list);
	}

	private static Reply json(JSONObject answer) throws IOException {
		return new Reply(200, JSON, answer.toString().getBytes("UTF-8"));
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
	}
}
