/*
 * Runs a lock screen whose slide view reports, through the SlideListener callbacks, that a slide
 * is heading to the home or camera side, has been released, or has finished to the left or right.
 * onCreate reads a first-run flag and eight selection flags from AppPrefs. It then posts a message
 * whose handler decodes four icon bitmaps and shows the chosen icon on each side. During a drag
 * the targeted icon is enlarged once and the other side is dimmed; on release it shrinks back and
 * everything becomes opaque. A finished slide ends the activity or opens messaging, camera or
 * dialer, according to the saved choice for that side.
 */
package com.android.lockscreen2345.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.android.lockscreen2345.database.AppPrefs;
import com.android.lockscreen2345.utils.DisplayResourceUtils;
import com.android.lockscreen2345.utils.Utils;
import com.android.lockscreen2345.view.OriginalSlideView;
import com.android.wnsp2345.R;

public class SlideLeftRightActivity extends LockScreenBaseActivity implements OriginalSlideView.SlideListener {
	private BitmapHandler handler;
	ImageView clingImage;
	private ImageView cameraImage, homeImage;
	/**
	 * Selection flags per side, where 1 marks the chosen action: one finishes the activity (home
	 * icon), two opens messaging, three the camera, four the dialer; they are tested in that
	 * order, so the first flag set wins. Being static, they are shared by every instance, and
	 * onCreate reloads them from AppPrefs with 0 as the default.
	 */
	private static int leftOneSelected = 0;
	private static int leftTwoSelected = 0;
	private static int leftThreeSelected = 0;
	private static int leftFourSelected = 0;
	private static int rightOneSelected = 0;
	private static int rightTwoSelected = 0;
	private static int rightThreeSelected = 0;
	private static int rightFourSelected = 0;

	OriginalSlideView slideView;

	private ImageView leftArrow, rightArrow;
	AnimationDrawable leftArrowAnim = null;
	AnimationDrawable rightArrowAnim = null;

	/**
	 * Filled by BitmapHandler; each stays null until that message runs or if its decode fails, and
	 * every reader checks for null.
	 */
	private Bitmap cameraBitmap, mmsBitmap, homeBitmap, phoneBitmap;

	/**
	 * Cumulative scale applied to the original bitmaps rather than to the enlarged copy, so zooms
	 * never compound: 1.0 becomes 1.25 after zoomIn and goes back to 1.0 (1.25 × 0.8) after
	 * zoomOut.
	 */
	private float scaleX = 1.0f, scaleY = 1.0f;
	/**
	 * Together with zoomedOut this is always the opposite state, making zoomIn and zoomOut
	 * one-shot: further calls of the same kind do nothing until the other runs.
	 */
	private boolean zoomedIn = false;
	// The icons start at their normal size, which counts as zoomed out.
	private boolean zoomedOut = true;
	/**
	 * Which icon zoomIn last enlarged, so onSlideReset shrinks that one; false means homeImage.
	 */
	private boolean cameraFocused = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_left_right);

		handler = new BitmapHandler();

		clingImage = (ImageView) findViewById(R.id.cling_img);
		cameraImage = (ImageView) findViewById(R.id.slide_lockscreen_camera);
		homeImage = (ImageView) findViewById(R.id.slide_lockscreen_home);

		slideView = (OriginalSlideView) findViewById(R.id.slide_left_right_view);

		boolean isFirstRun = AppPrefs.getBoolean2("is_first_show_cling", true);

		leftArrow = (ImageView) findViewById(R.id.slide_left_arrow);
		leftArrow.setImageResource(R.anim.arrow_left_anim);
		leftArrowAnim = (AnimationDrawable) leftArrow.getDrawable();

		rightArrow = (ImageView) findViewById(R.id.slide_right_arrow);
		rightArrow.setImageResource(R.anim.arrow_right_anim);
		rightArrowAnim = (AnimationDrawable) rightArrow.getDrawable();

		// On first run the guide image is shown and the arrow animations stay stopped; the click
		// listener for that image is attached below.
		if (isFirstRun) {
			clingImage.setImageResource(R.drawable.user_guide_cling);
			clingImage.setVisibility(View.VISIBLE);
			leftArrowAnim.stop();
			rightArrowAnim.stop();
		} else {
			clingImage.setVisibility(View.GONE);
			leftArrowAnim.start();
			rightArrowAnim.start();
		}

		slideView.setSlideListener(this);

		// Loaded before the message below is handled, because the handler picks each side's icon
		// from these flags.
		leftOneSelected = AppPrefs.getInt2("left_one_selected", 0);
		leftTwoSelected = AppPrefs.getInt2("left_two_selected", 0);
		leftThreeSelected = AppPrefs.getInt2("left_three_selected", 0);
		leftFourSelected = AppPrefs.getInt2("left_four_selected", 0);
		rightOneSelected = AppPrefs.getInt2("right_one_selected", 0);
		rightTwoSelected = AppPrefs.getInt2("right_two_selected", 0);
		rightThreeSelected = AppPrefs.getInt2("right_three_selected", 0);
		rightFourSelected = AppPrefs.getInt2("right_four_selected", 0);

		// The handler belongs to this thread, so the decode runs later on the same thread once
		// onCreate has returned, not in the background.
		handler.sendEmptyMessage(-3);

		clingImage.setOnClickListener(new SlideLeftRightFirstShowDismissListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Acts on the right flags. When no right flag equals 1, the slide just finishes the activity.
	 */
	@Override
	public final void onSlideLeft() {
		if (rightOneSelected == 1) {
			finish();
			return;
		}

		if (rightTwoSelected == 1) {
			Utils.openMessaging(SlideLeftRightActivity.this);
			return;
		}

		if (rightThreeSelected == 1) {
			Utils.openCamera(SlideLeftRightActivity.this);
			return;
		}

		if (rightFourSelected == 1) {
			Utils.openDialer(SlideLeftRightActivity.this);
			return;
		}

		finish();
	}

	/**
	 * Same chain as onSlideLeft, driven by the left flags.
	 */
	@Override
	public final void onSlideRight() {
		if (leftOneSelected == 1) {
			finish();
			return;
		}

		if (leftTwoSelected == 1) {
			Utils.openMessaging(SlideLeftRightActivity.this);
			return;
		}

		if (leftThreeSelected == 1) {
			Utils.openCamera(SlideLeftRightActivity.this);
			return;
		}

		if (leftFourSelected == 1) {
			Utils.openDialer(SlideLeftRightActivity.this);
			return;
		}

		finish();
	}

	/**
	 * Enlarges homeImage, dims cameraImage to alpha 50 of 255 and hides the left arrow.
	 */
	@Override
	public final void onSlideToHome() {
		zoomIn(homeImage);

		cameraImage.setAlpha(50);
		leftArrow.setAlpha(0);

		homeImage.setAlpha(255);
		rightArrow.setAlpha(255);
	}

	/**
	 * Enlarges cameraImage, dims homeImage to alpha 50 and hides the right arrow.
	 */
	@Override
	public final void onSlideToCamera() {
		zoomIn(cameraImage);

		cameraImage.setAlpha(255);
		leftArrow.setAlpha(255);

		homeImage.setAlpha(50);
		rightArrow.setAlpha(0);
	}

	/**
	 * Shrinks whichever icon was last enlarged; if nothing is enlarged, zoomOut returns at once,
	 * but the full opacity below is still restored.
	 */
	@Override
	public final void onSlideReset() {
		if (cameraFocused) {
			zoomOut(cameraImage);
		} else {
			zoomOut(homeImage);
		}

		cameraImage.setAlpha(255);
		leftArrow.setAlpha(255);

		homeImage.setAlpha(255);
		rightArrow.setAlpha(255);
	}

	// Enlarges the icon of the chosen side once until it is zoomed out again
	private void zoomIn(ImageView image) {
		if (zoomedIn)
			return;

		// Picks the source bitmap by the same rule the handler used for this image (left flags for
		// cameraImage, right flags for homeImage, home as fallback), so the enlarged copy matches
		// the icon on screen. When nothing has been decoded yet, w and h stay 0 and no bitmap is
		// created below.
		int w = 0, h = 0;
		if (image == cameraImage) {
			if (homeBitmap != null && leftOneSelected == 1) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			} else if (mmsBitmap != null && leftTwoSelected == 1) {
				w = mmsBitmap.getWidth();
				h = mmsBitmap.getHeight();
			} else if (cameraBitmap != null && leftThreeSelected == 1) {
				w = cameraBitmap.getWidth();
				h = cameraBitmap.getHeight();
			} else if (phoneBitmap != null && leftFourSelected == 1) {
				w = phoneBitmap.getWidth();
				h = phoneBitmap.getHeight();
			} else if (homeBitmap != null) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			}
		} else {
			if (homeBitmap != null && rightOneSelected == 1) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			} else if (mmsBitmap != null && rightTwoSelected == 1) {
				w = mmsBitmap.getWidth();
				h = mmsBitmap.getHeight();
			} else if (cameraBitmap != null && rightThreeSelected == 1) {
				w = cameraBitmap.getWidth();
				h = cameraBitmap.getHeight();
			} else if (phoneBitmap != null && rightFourSelected == 1) {
				w = phoneBitmap.getWidth();
				h = phoneBitmap.getHeight();
			} else if (homeBitmap != null) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			}
		}

		// Example: 1.0 becomes 1.25, so a 100×100 source yields a 125×125 copy.
		scaleX *= 1.25f;
		scaleY *= 1.25f;

		Matrix m = new Matrix();
		m.postScale(scaleX, scaleY);

		// createBitmap scales the whole source (0, 0, w, h) by the matrix with filtering. The
		// result only replaces what the view shows, and the source fields keep their original
		// size.
		Bitmap bitmap = null;
		if (image == cameraImage) {
			if (homeBitmap != null && leftOneSelected == 1) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			} else if (mmsBitmap != null && leftTwoSelected == 1) {
				bitmap = Bitmap.createBitmap(mmsBitmap, 0, 0, w, h, m, true);
			} else if (cameraBitmap != null && leftThreeSelected == 1) {
				bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, w, h, m, true);
			} else if (phoneBitmap != null && leftFourSelected == 1) {
				bitmap = Bitmap.createBitmap(phoneBitmap, 0, 0, w, h, m, true);
			} else if (homeBitmap != null) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			}

			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}

			cameraFocused = true;
		} else {
			if (homeBitmap != null && rightOneSelected == 1) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			} else if (mmsBitmap != null && rightTwoSelected == 1) {
				bitmap = Bitmap.createBitmap(mmsBitmap, 0, 0, w, h, m, true);
			} else if (cameraBitmap != null && rightThreeSelected == 1) {
				bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, w, h, m, true);
			} else if (phoneBitmap != null && rightFourSelected == 1) {
				bitmap = Bitmap.createBitmap(phoneBitmap, 0, 0, w, h, m, true);
			} else if (homeBitmap != null) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			}

			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}

			cameraFocused = false;
		}

		// The state flips even when no bitmap was made, and the scale has already advanced.
		zoomedIn = true;
		zoomedOut = false;
	}

	// Shrinks the enlarged icon back once until it is zoomed in again
	private void zoomOut(ImageView image) {
		if (zoomedOut)
			return;

		int w = 0, h = 0;
		if (image == cameraImage) {
			if (homeBitmap != null && leftOneSelected == 1) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			} else if (mmsBitmap != null && leftTwoSelected == 1) {
				w = mmsBitmap.getWidth();
				h = mmsBitmap.getHeight();
			} else if (cameraBitmap != null && leftThreeSelected == 1) {
				w = cameraBitmap.getWidth();
				h = cameraBitmap.getHeight();
			} else if (phoneBitmap != null && leftFourSelected == 1) {
				w = phoneBitmap.getWidth();
				h = phoneBitmap.getHeight();
			} else if (homeBitmap != null) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			}
		} else {
			if (homeBitmap != null && rightOneSelected == 1) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			} else if (mmsBitmap != null && rightTwoSelected == 1) {
				w = mmsBitmap.getWidth();
				h = mmsBitmap.getHeight();
			} else if (cameraBitmap != null && rightThreeSelected == 1) {
				w = cameraBitmap.getWidth();
				h = cameraBitmap.getHeight();
			} else if (phoneBitmap != null && rightFourSelected == 1) {
				w = phoneBitmap.getWidth();
				h = phoneBitmap.getHeight();
			} else if (homeBitmap != null) {
				w = homeBitmap.getWidth();
				h = homeBitmap.getHeight();
			}
		}

		// Multiplying by 0.8 undoes the 1.25 from zoomIn, bringing a scale of 1.25 back to 1.0.
		scaleX = (float) (scaleX * 0.8);
		scaleY = (float) (scaleY * 0.8);

		Matrix m = new Matrix();
		m.postScale(scaleX, scaleY);

		Bitmap bitmap = null;
		if (image == cameraImage) {
			if (homeBitmap != null && leftOneSelected == 1) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			} else if (mmsBitmap != null && leftTwoSelected == 1) {
				bitmap = Bitmap.createBitmap(mmsBitmap, 0, 0, w, h, m, true);
			} else if (cameraBitmap != null && leftThreeSelected == 1) {
				bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, w, h, m, true);
			} else if (phoneBitmap != null && leftFourSelected == 1) {
				bitmap = Bitmap.createBitmap(phoneBitmap, 0, 0, w, h, m, true);
			} else if (homeBitmap != null) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			}

			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		} else {
			if (homeBitmap != null && rightOneSelected == 1) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			} else if (mmsBitmap != null && rightTwoSelected == 1) {
				bitmap = Bitmap.createBitmap(mmsBitmap, 0, 0, w, h, m, true);
			} else if (cameraBitmap != null && rightThreeSelected == 1) {
				bitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, w, h, m, true);
			} else if (phoneBitmap != null && rightFourSelected == 1) {
				bitmap = Bitmap.createBitmap(phoneBitmap, 0, 0, w, h, m, true);
			} else if (homeBitmap != null) {
				bitmap = Bitmap.createBitmap(homeBitmap, 0, 0, w, h, m, true);
			}

			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			}
		}

		zoomedIn = false;
		zoomedOut = true;
	}

	/**
	 * Handles only message -3; any other code falls through the switch and is ignored.
	 */
	private final class BitmapHandler extends Handler {
		@Override
		public final void handleMessage(final Message msg) {
			switch (msg.what) {
			case -3:
				try {
					cameraBitmap = DisplayResourceUtils.decodeResourceBitmap(R.drawable.ic_camera);
					homeBitmap = DisplayResourceUtils.decodeResourceBitmap(R.drawable.ic_lockscreen_home);
					mmsBitmap = DisplayResourceUtils.decodeResourceBitmap(R.drawable.ic_mms);
					phoneBitmap = DisplayResourceUtils.decodeResourceBitmap(R.drawable.ic_phone);

					// Left flags choose cameraImage's icon and right flags choose homeImage's, and
					// a flag only counts if its bitmap decoded. Example: with leftThreeSelected 1,
					// cameraImage shows the camera icon, but if that decode returned null it shows
					// the home icon.
					if (leftOneSelected == 1 && homeBitmap != null) {
						cameraImage.setImageBitmap(homeBitmap);
					} else if (leftTwoSelected == 1 && mmsBitmap != null) {
						cameraImage.setImageBitmap(mmsBitmap);
					} else if (leftThreeSelected == 1 && cameraBitmap != null) {
						cameraImage.setImageBitmap(cameraBitmap);
					} else if (leftFourSelected == 1 && phoneBitmap != null) {
						cameraImage.setImageBitmap(phoneBitmap);
					} else if (homeBitmap != null) {
						cameraImage.setImageBitmap(homeBitmap);
					}

					if (rightOneSelected == 1 && homeBitmap != null) {
						homeImage.setImageBitmap(homeBitmap);
					} else if (rightTwoSelected == 1 && mmsBitmap != null) {
						homeImage.setImageBitmap(mmsBitmap);
					} else if (rightThreeSelected == 1 && cameraBitmap != null) {
						homeImage.setImageBitmap(cameraBitmap);
					} else if (rightFourSelected == 1 && phoneBitmap != null) {
						homeImage.setImageBitmap(phoneBitmap);
					} else if (homeBitmap != null) {
						homeImage.setImageBitmap(homeBitmap);
					}
				} catch (OutOfMemoryError e) {
					// The icons stay as they are when there is no memory to decode them
					break;
				}
				break;
			}
		}
	}

}
