/*
 * Tests the DIY page inside HomeActivity, opened on page 2 with StandInServer and fresh state:
 * choosing templates, own photos returned by the crop screen, words and their position, the cover
 * and four-digit password panel, uploading and sharing, and the empty-words guard. The preview is
 * checked by drawing it onto a Robolectric canvas and searching the drawing's text description for
 * drawable names and file paths. Helpers reach the template tiles, add square and position buttons
 * by their place in the view tree, so a layout change there means changing the helpers.
 */
package com.android.lockscreen2345.activity;

import com.android.lockscreen2345.AppTestSupport;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.lockscreen2345.DIY.DIYType;
import com.android.lockscreen2345.DIY.InputView;
import com.android.lockscreen2345.model.PicPostBackResult;
import com.android.lockscreen2345.standin.StandInServer;
import com.android.wnsp2345.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The DIY maker (DIYFragment), as Home shows it on page 2. */
@RunWith(RobolectricTestRunner.class)
public class DIYFragmentTest {

	private HomeActivity home;
	private DIYFragment diy;

	@Before
	public void openDiyPage() throws Exception {
		StandInServer.start();
		AppTestSupport.freshState();
		// The index extra makes Home open on page 2, the DIY page.
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 2)).setup().get();
		// the template picture is shown 10 ms after the page is built
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		diy = (DIYFragment) home.fragments[2];
		// Pops every started activity, so later getNextStartedActivity calls see only what the
		// test itself starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// the first-run screen
		}
	}

	@Test
	public void pageOpensWithFirstTemplate() {
		// ORDER[0] is the starting template: its name fills the text box, its icon is drawn and
		// the position of its mode is selected.
		assertEquals(home.getString(DIYType.ORDER[0].nameRes), diy.editText.getText().toString());
		assertTrue(template(0).isSelected());
		assertTrue(preview().contains(picture(DIYType.ORDER[0].typeIconRes)));
		assertTrue(position(DIYType.ORDER[0].mode).isSelected());
	}

	@Test
	public void pickingTemplateShowsItAndDropsPhotoAndCover() throws Exception {
		// An own photo, the secret panel and cover 1 are set up first so the test can check that
		// picking a template clears the photo and cover and disables the keypad.
		showOwnPhoto(writePhoto(90, 150));
		diy.secretView.performClick();
		diy.coverViews[0].performClick();
		assertTrue(diy.inputView.isEnabled());

		template(3).performClick();
		// Gives the delayed template drawing time to run before the preview is drawn.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		DIYType type = DIYType.ORDER[3];
		assertEquals(3, diy.selectedTemplate);
		assertNull(diy.imagePath);
		assertTrue(template(3).isSelected());
		assertFalse(template(0).isSelected());
		assertEquals(home.getString(type.nameRes), diy.editText.getText().toString());
		assertTrue(position(type.mode).isSelected());
		assertFalse(position(DIYType.ORDER[0].mode).isSelected());
		String drawn = preview();
		assertTrue(drawn.contains(picture(type.typeIconRes)));
		// No "file:" entry in the drawing means the own photo is no longer drawn.
		assertFalse(drawn.contains("file:"));
		assertFalse(drawn.contains(picture(R.drawable.diy_cover_1)));
		// -1 means no cover is chosen, and with no cover the keypad stays disabled.
		assertEquals(-1, diy.selectedCover);
		assertFalse(diy.inputView.isEnabled());
	}

	@Test
	public void ownPhotoComesBackFromTheCropScreen() throws Exception {
		addSquare().performClick();
		Intent cropIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(CustomWallPaperActivity.class.getName(), cropIntent.getComponent().getClassName());
		assertEquals(1, cropIntent.getIntExtra("crop_type", 0));

		// the crop screen picks the photo from the gallery, then crops and saves it
		GalleryProvider.path = writePhoto(300, 400).getPath();
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
		CustomWallPaperActivity crop = Robolectric.buildActivity(CustomWallPaperActivity.class, cropIntent).setup().get();
		Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
		// The gallery result is handed to the crop screen as the picker would return it.
		shadowOf(crop).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		crop.findViewById(R.id.ok).performClick();
		// Cropping and saving finish off the main thread; waitFor idles the looper until the page
		// holds the new path.
		AppTestSupport.waitFor(() -> diy.imagePath != null);

		assertTrue(crop.isFinishing());
		Bitmap photo = BitmapFactory.decodeFile(diy.imagePath);
		// The saved crop keeps a height-to-width ratio of 5:3 whatever the 3:4 source: 300 wide by
		// 500 high gives 1.667. The 0.02 tolerance allows for whole-pixel rounding.
		assertEquals(5 / 3f, photo.getHeight() / (float) photo.getWidth(), 0.02f);
		assertTrue(preview().contains("file:" + diy.imagePath));
		// An own photo clears the template: none is selected, the words are empty and position 0
		// is chosen.
		assertEquals(-1, diy.selectedTemplate);
		assertFalse(template(0).isSelected());
		assertEquals("", diy.editText.getText().toString());
		assertTrue(position(0).isSelected());

		// a hand-back without a path changes nothing
		String kept = diy.imagePath;
		// The same broadcast without diy_path must only show the failure toast and keep the
		// earlier photo.
		home.sendBroadcast(new Intent("com.sl2345.update_diy"));
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.crop_init_failed), AppTestSupport.toast());
		assertEquals(kept, diy.imagePath);
	}

	@Test
	public void wordsShowInThePreviewAtTheChosenPosition() {
		diy.editText.setText("晚安");
		View preview = diy.diyGroup.getChildAt(1);
		// Drawing the preview is what fills texts and points.
		preview();
		assertArrayEquals(new String[] {"晚安"}, diy.texts);
		// The default position puts the words at 80% of the preview height, cut to an int: a 500
		// px preview gives y 400.
		assertEquals((int) (0.8f * preview.getHeight()), diy.points[0].y);

		position(0).performClick();
		assertTrue(position(0).isSelected());
		assertFalse(position(2).isSelected());
		preview();
		// Position 0 moves them to 17%: 500 px gives 85.
		assertEquals((int) (0.17f * preview.getHeight()), diy.points[0].y);

		// 27 characters pass without a toast while 28 bring the limit toast, so the limit sits
		// between the two.
		diy.editText.setText(repeat("字", 27));
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getLatestToast());
		diy.editText.setText(repeat("字", 28));
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.diy_edit_max_count), AppTestSupport.toast());
	}

	@Test
	public void secretPanelTakesCoverAndFourDigitPassword() throws Exception {
		// The open panel disables direct share and the keypad until a cover is chosen.
		diy.secretView.performClick();
		assertEquals(View.VISIBLE, diy.secretLayout.getVisibility());
		assertFalse(diy.directShareButton.isEnabled());
		assertFalse(diy.inputView.isEnabled());

		diy.coverViews[1].performClick();
		assertTrue(preview().contains(picture(R.drawable.diy_cover_2)));
		assertTrue(diy.inputView.isEnabled());

		diy.inputView.performClick();
		PopupWindow popup = diy.popup;
		assertTrue(popup.isShowing());
		InputView keypad = (InputView) popup.getContentView().findViewById(R.id.diy_input);
		// Keypad buttons are found by numeric id: digit keys by their digit, 10 removes the last
		// digit and 12 is the OK key.
		View ok = keypad.findViewById(12);
		for (int digit = 1; digit <= 3; digit++) {
			keypad.findViewById(digit).performClick();
		}
		assertFalse(ok.isEnabled());
		keypad.findViewById(4).performClick();
		// The fifth digit is ignored: after 1, 2, 3, 4, 5 the key 10 removes the 4, leaving three
		// digits with OK off, and 4 again completes 1,2,3,4.
		keypad.findViewById(5).performClick();
		assertTrue(ok.isEnabled());
		keypad.findViewById(10).performClick();
		assertFalse(ok.isEnabled());
		keypad.findViewById(4).performClick();
		ok.performClick();
		assertEquals("1,2,3,4", diy.password);
		assertFalse(popup.isShowing());
		assertTrue(diy.shareButton.isEnabled());

		// the same cover again takes it off, and the password with it
		Thread.sleep(510);
		diy.coverViews[1].performClick();
		assertFalse(preview().contains(picture(R.drawable.diy_cover_2)));
		assertNull(diy.password);
		assertFalse(diy.inputView.isEnabled());
		assertFalse(diy.shareButton.isEnabled());
	}

	@Test
	public void shareUploadsThePictureAndHandsItsAddressToTheChooser() throws Exception {
		File photo = writePhoto(90, 150);
		showOwnPhoto(photo);
		diy.editText.setText("晚安");
		preview();
		final List<String> shown = new ArrayList<String>();
		// Records every label the share button shows, so progress text that passes during the
		// upload can be checked afterwards.
		diy.directShareButton.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});

		diy.directShareButton.performClick();
		// Disabled at once, before any upload result has come back.
		assertFalse(diy.directShareButton.isEnabled());
		// peek leaves the chooser intent queued for the next line to pop.
		AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith(home.getString(R.string.diy_share_content_default)));
		// The picture's address is the last space-separated word of the share text.
		String address = text.substring(text.lastIndexOf(' ') + 1);
		// Fetching that address from StandInServer must return the exact bytes of the photo.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(address));
		// At least the 3 percent step must have been shown on the button.
		assertTrue(shown.contains(home.getString(R.string.diy_share_progress, 3) + "%"));
		assertEquals(home.getString(R.string.diy_direct_share), diy.directShareButton.getText().toString());
		assertTrue(diy.directShareButton.isEnabled());
	}

	@Test
	public void anUploadReplyWithoutAnAddressReadsAsNone() {
		// A reply with code 500 and no list parses with list null instead of failing.
		PicPostBackResult reply = PicPostBackResult.parse("{\"response\":{\"code\":500,\"message\":\"busy\"}}");
		assertEquals(500, reply.response.code);
		assertNull(reply.list);
	}

	@Test
	public void emptyWordsAreNotShared() throws Exception {
		diy.editText.setText("");
		diy.directShareButton.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(home.getString(R.string.diy_heart_not_null), AppTestSupport.toast());
		assertTrue(diy.directShareButton.isEnabled());
		// 300 ms and another idle give any delayed share work a chance to start an activity; none
		// may start.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Gives the crop screen's gallery query one picture. */
	public static class GalleryProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; it is set before
		 * setupContentProvider.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Every query returns this single row whatever its selection; the values fill the
			// requested columns in order, so a projection of other than two columns makes addRow
			// throw IllegalArgumentException.
			cursor.addRow(new Object[] {path, 0});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the crop screen from the add square and sends back what it would. */
	private void showOwnPhoto(File photo) {
		addSquare().performClick();
		// The crop intent is popped unused; the broadcast below is what the crop screen sends back
		// once done.
		shadowOf(home).getNextStartedActivity();
		home.sendBroadcast(new Intent("com.sl2345.update_diy").putExtra("diy_path", photo.getPath()));
		ShadowLooper.idleMainLooper();
		assertEquals(photo.getPath(), diy.imagePath);
	}

	private View template(int index) {
		ViewGroup flip = (ViewGroup) diy.diyGroup.getChildAt(0);
		ViewGroup column = (ViewGroup) flip.getChildAt(0);
		// The template tiles are the children of the column's fourth child; its first child is the
		// add square.
		return ((ViewGroup) column.getChildAt(3)).getChildAt(index);
	}

	private View addSquare() {
		return ((ViewGroup) ((ViewGroup) diy.diyGroup.getChildAt(0)).getChildAt(0)).getChildAt(0);
	}

	private View position(int index) {
		return ((ViewGroup) diy.getView().findViewById(R.id.diy_pos_layout)).getChildAt(index);
	}

	/** Draws the preview and returns what it drew; the drawing also reports the text layout. */
	private String preview() {
		View preview = diy.diyGroup.getChildAt(1);
		Canvas canvas = new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888));
		preview.draw(canvas);
		// The shadow canvas records each draw call as text, such as drawable names followed by a
		// space and "file:" paths, which the tests search.
		return shadowOf(canvas).getDescription();
	}

	private String picture(int resId) {
		// The trailing space keeps diy_cover_1 from also matching diy_cover_10 and similar names.
		return "drawable/" + home.getResources().getResourceEntryName(resId) + " ";
	}

	private File writePhoto(int width, int height) throws Exception {
		// The same file every call, so a later call overwrites the earlier photo.
		File file = new File(home.getCacheDir(), "photo.png");
		// javax.imageio writes a real PNG on the test's JVM without going through Android's bitmap
		// code.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height,
				java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static String repeat(String s, int times) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < times; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	private static byte[] fetch(String address) throws Exception {
		InputStream in = new URL(address).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops at end of stream, where read returns -1; with a non-empty buffer read does not
		// return 0.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
