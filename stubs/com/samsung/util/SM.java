/*
 * A stand-in for a phone maker's short-message class (com.samsung.util.SM), not part of the game:
 * only the members SamsungSMS calls. On the emulator's and the tests' class path, never in the
 * MIDlet jar.
 */
package com.samsung.util;

public class SM {
	String address;
	String data;

	public void setDestAddress(String address) {
		this.address = address;
	}

	public void setData(String data) {
		this.data = data;
	}
}
