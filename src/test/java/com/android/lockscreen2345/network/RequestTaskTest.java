/*
 * Sends requests through RequestTask and RequestExecutor to the server the tests start, and checks
 * what reaches the listener. Category and wallpaper pages must arrive parsed into their response
 * types, and failures must arrive as codes. Each request gets a Result listener; await runs the
 * main looper until its code leaves -1, so post returns only after delivery. The last test checks
 * DigestUtil's sign encoding by undoing the XOR.
 */
package com.android.lockscreen2345.network;

import com.android.lockscreen2345.AppTestSupport;
import android.os.Bundle;
import android.util.Base64;

import com.android.lockscreen2345.model.ContentItemResponse;
import com.android.lockscreen2345.model.WallpaperCategoryInfo;
import com.android.lockscreen2345.model.WallpaperCategoryResponse;
import com.android.lockscreen2345.model.WallpaperResponse;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.lockscreen2345.utils.DigestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

	private static final String API = "http://wallpaper.example/index.php?c=apiPaperCate&d=";

	/** Keeps what the listener got; RequestTask clears the Bundle once it has delivered it. */
	private static final class Result implements ResultListener {
		/**
		 * -1 marks a result not yet delivered; every real code checked here (200, 404, 600, 610)
		 * differs from it.
		 */
		int code = -1;
		int page;
		String url;
		Object value;

		@Override
		public void onResult(Bundle requestParam, String url, int responseCode, Object responseObject) {
			page = requestParam.getInt("page");
			this.url = url;
			code = responseCode;
			value = responseObject;
		}

		/** Waits for the result, which is delivered on the main looper. */
		Result await() throws Exception {
			AppTestSupport.waitFor(() -> code != -1);
			return this;
		}
	}

	@Before
	public void startServer() throws Exception {
		AppTestSupport.freshState();
		StandInServer.start();
	}

	private static Result post(String url, Bundle extras) throws Exception {
		Result result = new Result();
		// execute returns at once; the result comes later through the listener.
		RequestExecutor.execute(RequestTask.obtain(url, HttpMethod.POST, result, extras));
		return result.await();
	}

	/** The request WallCategoryFragment sends for a page. */
	private static WallpaperCategoryResponse categories(int page) throws Exception {
		Bundle extras = new Bundle();
		extras.putString("bagId", "1");
		extras.putInt("page", page);
		// Screen size is sent along with each page request, as the list does.
		extras.putInt("width", 480);
		extras.putInt("height", 800);
		Result result = post(API + "getCateListByPage", extras);
		assertEquals(200, result.code);
		// The listener gets back the request's own url and page, so callers can match answers to
		// requests.
		assertEquals(API + "getCateListByPage", result.url);
		assertEquals(page, result.page);
		return (WallpaperCategoryResponse) result.value;
	}

	@Test
	public void categoryPagesReachTheListenerParsed() throws Exception {
		WallpaperCategoryResponse first = categories(1);
		assertEquals(200, first.response.code);
		// Page 1 carries 10 of the 12 categories.
		assertEquals(10, first.categories.size());
		WallpaperCategoryInfo top = first.categories.get(0);
		assertEquals(1, top.categoryId);
		assertEquals("精选", top.name);
		assertEquals(1, top.flag);
		assertEquals("http://wallpaper.example/pic/cate/1.png", top.url);
		assertTrue(first.page.hasMore());

		WallpaperCategoryResponse second = categories(2);
		// Page 2 carries the last 2 and reports no further page.
		assertEquals(2, second.categories.size());
		assertEquals("节日", second.categories.get(1).name);
		assertEquals(0, second.categories.get(1).flag);
		assertFalse(second.page.hasMore());
	}

	@Test
	public void failuresGiveTheirCodes() throws Exception {
		// A host that does not resolve: I/O failure.
		Result unreachable = post("http://nowhere.example/index.php?c=apiPaperCate&d=getCateListByPage", null);
		assertEquals(600, unreachable.code);
		assertNull(unreachable.value);
		// The server's own status.
		assertEquals(404, post("http://wallpaper.example/none.php", null).code);
		// A 200 answer that no parser takes.
		assertEquals(610, post(API + "getModelContentWap", null).code);
	}

	@Test
	public void eachAddressGetsItsOwnParse() throws Exception {
		Result papers = new Result();
		// This request goes through WeatherApi's own method rather than post, but reaches the same
		// listener type.
		WeatherApi.loadPaperList(2, 1, 0, papers);
		WallpaperResponse list = (WallpaperResponse) papers.await().value;
		assertEquals(8, list.wallpapers.size());
		assertEquals(1013, list.wallpapers.get(0).id);
		assertEquals("http://wallpaper.example/pic/thumb/1013.png", list.wallpapers.get(0).thumbUrl);
		// All 8 wallpapers come in one answer, with no further page.
		assertFalse(list.page.hasMore());

		// getModelContent parses into a ContentItemResponse, while getModelContentWap above gets
		// no parser and gives 610.
		ContentItemResponse news = (ContentItemResponse) post(API + "getModelContent", null).value;
		assertTrue(news.ad.imgUrl.endsWith(".png"));
		assertTrue(news.items.get(0).contentUrl.endsWith(".html"));
	}

	@Test
	public void signIsTheMd5HexXoredWithTheKey() {
		// hashHex gives the lowercase hex of the MD5 digest.
		String md5 = DigestUtil.hashHex("abc");
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5);
		// xorEncodeBase64 XORs the hex string with the key and Base64-encodes it; decoding gives
		// the XORed bytes back.
		byte[] sent = Base64.decode(DigestUtil.xorEncodeBase64(md5), Base64.DEFAULT);
		String key = "d41d8cd98f00b204e9800998ecf8427e"; // MD5 of ""
		StringBuilder back = new StringBuilder();
		// XOR with the key repeated cyclically (i % key length) a second time restores each
		// character, which proves the encoding is that XOR.
		for (int i = 0; i < sent.length; i++) {
			back.append((char) (sent[i] ^ key.charAt(i % key.length())));
		}
		assertEquals(md5, back.toString());
	}
}
