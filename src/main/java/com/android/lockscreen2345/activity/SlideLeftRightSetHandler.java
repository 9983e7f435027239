/*
 * Repaints the two four-row choice columns of SlideLeftRightSetActivity from the activity's int
 * flags when a message with what 10 arrives. The handler keeps no state of its own: it reads
 * leftOneSelected to leftFourSelected and rightOneSelected to rightFourSelected when the message
 * is handled, so those flags must be set before the message is processed, not only before it is
 * sent. Each column is decided on its own, and every row change goes through the activity's
 * markSelected and markUnselected helpers, the same pair the row click listeners use.
 */
package com.android.lockscreen2345.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread that
 * creates it; that thread must be the UI thread, because handleMessage changes views.
 */
final class SlideLeftRightSetHandler extends Handler {
	/**
	 * Every flag and every row view the handler uses is reached through this reference.
	 */
	final SlideLeftRightSetActivity activity;

	SlideLeftRightSetHandler(SlideLeftRightSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Only what 10 is handled; any other value reaches default and changes nothing.
		switch (message.what) {
			case 10:
				// Left column: the first flag equal to 1, checked from one to four, gets
				// markSelected, and the other three get markUnselected. If several flags are 1, only
				// the lowest-numbered one counts. If none is 1, the left column is left as it is.
				if (this.activity.leftOneSelected == 1) {
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
				} else if (this.activity.leftTwoSelected == 1) {
					// Reached when leftOneSelected is not 1 but leftTwoSelected is; with flags 0,
					// 1, 1, 0, row two is marked and row three is shown unmarked even though its
					// flag is 1.
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
				} else if (this.activity.leftThreeSelected == 1) {
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
				} else if (this.activity.leftFourSelected == 1) {
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftOneText, this.activity.leftOneCheckBox, this.activity.leftOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftTwoText, this.activity.leftTwoCheckBox, this.activity.leftTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.leftThreeText, this.activity.leftThreeCheckBox, this.activity.leftThreeIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.leftFourText, this.activity.leftFourCheckBox, this.activity.leftFourIcon);
				}
				// The right column is decided after the left one, whatever the left result, by the
				// same rule: the first right flag equal to 1 wins. For example, leftTwoSelected 1
				// and rightFourSelected 1 mark left row two and right row four.
				if (this.activity.rightOneSelected == 1) {
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
					// Each right branch returns, because nothing else follows in case 10; the
					// returns end the case without a break.
					return;
				} else if (this.activity.rightTwoSelected == 1) {
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
					return;
				} else if (this.activity.rightThreeSelected == 1) {
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
					return;
				} else if (this.activity.rightFourSelected == 1) {
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightOneText, this.activity.rightOneCheckBox, this.activity.rightOneIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightTwoText, this.activity.rightTwoCheckBox, this.activity.rightTwoIcon);
					SlideLeftRightSetActivity.markUnselected(this.activity, this.activity.rightThreeText, this.activity.rightThreeCheckBox, this.activity.rightThreeIcon);
					SlideLeftRightSetActivity.markSelected(this.activity, this.activity.rightFourText, this.activity.rightFourCheckBox, this.activity.rightFourIcon);
					return;
				} else {
					// No right flag is 1, so the right column keeps whatever marks it already had.
					return;
				}
			default:
				return;
		}
	}
}
