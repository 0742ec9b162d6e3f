/*
 * Animates the two ear sprites on a given parent, each pivoting at its bottom centre. In Status 0
 * a timer flicks one randomly chosen ear outward by 10 degrees for a moment every interval; in
 * Status 1 or 3 both ears sink steadily toward 10 degrees outward. Status 0 clears startPurring so
 * the next lowering restarts from 0 degrees.
 */
package com.brimero.radioactivecatlite;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ears

{

	public Sprite sprite_earLeft, sprite_earRight;

	protected static final int ROT_ANGLE = 10;
	private float rotAngleLeft;
	private float rotAngleRight;
	private boolean earUp, twiching, startPurring;
	private float earDownTimer, twichTimer;
	private int twichingEar; // 0 leff ear 1 = right ear
	Random mRandom = new Random();

	public void AddToScene(Entity pEntity,
			VertexBufferObjectManager pVertexBufferObjectManager) {

		sprite_earLeft = new Sprite(215, 147, Globals.getInst().mTexRegionList0
				.get(8), pVertexBufferObjectManager);
		// Pivot at bottom centre, so rotation swings the tip.
		sprite_earLeft.setRotationCenter(sprite_earLeft.getWidth() * 0.5f,
				sprite_earLeft.getHeight());
		pEntity.attachChild(sprite_earLeft);

		sprite_earRight = new Sprite(452, 145,
				Globals.getInst().mTexRegionList0.get(9),
				pVertexBufferObjectManager);
		sprite_earRight.setRotationCenter(sprite_earRight.getWidth() * 0.5f,
				sprite_earRight.getHeight());
		pEntity.attachChild(sprite_earRight);

	}

	public void set() {
		sprite_earLeft.setVisible(true);
		sprite_earRight.setVisible(true);
	}

	public void update() {
		if (Status.getInst().mStatus == 0) {
			TwichEars(5);
			startPurring = false;
		}
		if (Status.getInst().mStatus == 1
				|| Status.getInst().mStatus == 3) {

			SlowlyLowerEars();
		}

		sprite_earLeft.setRotation(rotAngleLeft);
		sprite_earRight.setRotation(rotAngleRight);

	}

	private void TwichEars(final int interval) {// interval in seconds.

		// Angles left by lowering (left negative, right positive) snap back to 0 on entering
		// Status 0.
		if (rotAngleLeft < 0) {
			rotAngleLeft = 0;
		}
		if (rotAngleRight > 0) {
			rotAngleRight = 0;
		}

		// Accumulates mFPSFactor until it reaches the interval (5 from update), then starts one
		// twitch.
		if (twichTimer < interval) {
			twichTimer += LiveWallpaper.mFPSFactor;
		} else {
			twichTimer = 0;
			twiching = true;
			earUp = true;

			// nextInt(2) yields 0 or 1, choosing the left or right ear.
			twichingEar = mRandom.nextInt(2);
		}

		if (twiching) {

			// Checked before the raise branch, so an ear that just finished is reset on the
			// following call.
			if (earUp == false) {
				if (twichingEar == 0) {
					rotAngleLeft = 0;
				}

				if (twichingEar == 1) {
					rotAngleRight = 0;
				}

				twiching = false;
			}

			if (earUp) {
				if (twichingEar == 0) {
					rotAngleLeft = -ROT_ANGLE;
				}

				if (twichingEar == 1) {
					rotAngleRight = ROT_ANGLE;
				}

				// The ear stays raised until this timer passes 0.2.
				if (earDownTimer < 0.2f) {
					earDownTimer += LiveWallpaper.mFPSFactor;
				} else {

					earDownTimer = 0;
					earUp = false;
				}
			}
		}

	}

	public void SetVisibility(boolean pVisible) {
		sprite_earLeft.setVisible(pVisible);
		sprite_earRight.setVisible(pVisible);
	}

	private void SlowlyLowerEars() {

		// Resets both ears once at the start of each lowering.
		if (startPurring == false) {
			rotAngleLeft = 0;
			rotAngleRight = 0;
			startPurring = true;
		}

		final float SPEED = 3.0f;

		// Can overshoot by up to one step: if the step is 3, -9 becomes -12.
		if (rotAngleLeft > -ROT_ANGLE) {
			rotAngleLeft -= SPEED * LiveWallpaper.mFPSFactor;
		}
		if (rotAngleRight < ROT_ANGLE) {
			rotAngleRight += SPEED * LiveWallpaper.mFPSFactor;
		}

	}
}
