/*
 * Sends one SMS through the default SmsManager, passing the caller's sent and delivered intents
 * through unchanged.
 */
package utils;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends a text message from the phone.
 */
public class Phone {

	private Context context;

	public Phone(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void sendSms(String number, String text, PendingIntent sent, PendingIntent delivered) {
		// A null service centre address makes the default one be used. Either intent may be null
		// when the caller does not want that report.
		SmsManager.getDefault().sendTextMessage(number, null, text, sent, delivered);
	}
}
