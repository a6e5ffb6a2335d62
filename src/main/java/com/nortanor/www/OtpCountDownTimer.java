/*
 * Drives the OTP countdown label on the verification screen and opens MainActivity when the
 * countdown finishes.
 */
package com.nortanor.www;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;

class OtpCountDownTimer extends CountDownTimer {
	final RegisterAccountVersification owner;

	OtpCountDownTimer(RegisterAccountVersification owner, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		Intent intent = new Intent(this.owner, MainActivity.class);
		this.owner.startActivity(intent);
	}

	@Override
	public void onTick(long pMillisUntilFinished) {
		long seconds = pMillisUntilFinished / 1000;
		if (seconds == 0) {
			this.owner.counterText.setText("OTP Expired !!");
		} else {
			// The label shows one less than the whole seconds left: 45300 ms gives 45, shown as
			// "Expire in 44 Sec"; below 10 the text turns red and stays red.
			long sec = seconds - 1;
			String text = "Expire in " + sec + " Sec";
			this.owner.counterText.setText(text);
			if (sec < 10)
				this.owner.counterText.setTextColor(Color
						.parseColor("#F44336"));
		}
	}
}
