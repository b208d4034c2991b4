/*
 * A stand-in for a phone maker's SMS sender (com.samsung.util.SMS), not part of the game: only the
 * member SamsungSMS calls. It sends through the SMS transport stand-in
 * (org.microemu.cldc.sms.Connection), so the message lands in the same outbox with the same
 * address check. On the emulator's and the tests' class path, never in the MIDlet jar.
 */
package com.samsung.util;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.sms.Connection;

public class SMS {

	/** sm's address is a bare phone number ("+5550100"). */
	public static void send(SM sm) throws IOException {
		MessageConnection c = (MessageConnection) new Connection().open("sms://" + sm.address);
		TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
		m.setPayloadText(sm.data);
		c.send(m);
		c.close();
	}
}
