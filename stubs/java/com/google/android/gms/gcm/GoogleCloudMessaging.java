/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of Google Play services (play-services-gcm),
 * which no Maven registry serves. Only the members that the app calls. No push service is behind it:
 * register makes up a registration id for the sender, and getMessageType reads the intent.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * The intent's message_type extra; a plain message when it has none.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	/**
	 * A registration id made here for the sender ids, e.g. "123-6f1c...".
	 */
	public String register(String... senderIds) throws IOException {
		return String.join(",", senderIds) + "-" + UUID.randomUUID();
	}
}
