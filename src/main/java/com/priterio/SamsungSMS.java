/*
 * Sends one SMS through the Samsung vendor API on its own thread and reports the result to the
 * owning MoMIDlet.
 */
package com.priterio;

import com.samsung.util.SM;
import com.samsung.util.SMS;

public class SamsungSMS implements Runnable{

	private String text;
	private String address = "";
	public MoMIDlet parents;
	public static int delayTime = 5000;
	
	public SamsungSMS(String address,String data,MoMIDlet parents){
		this.text = data;
		this.address = address;
		this.parents = parents;
	}
	
	public void run() {
		
		SM sm;
		System.out.println("SAMSMS send: address-"+address+",txt-"+text);
		try {
			// If the vendor class is missing, the parent's sending and end callbacks still run
			// with the text, but no message is sent.
			Class.forName("com.samsung.util.SM");
		} catch (Exception cnfe) {
			parents.sendingSMS();
			parents.smsSendEnd(text);
			return;
		} 

		try {
			sm = new SM();
	
			sm.setDestAddress(address);
			sm.setData(new String(text));
			parents.sendingSMS();
			SMS.send(sm);
			MoMIDlet.ready = true;
			parents.smsSendEnd(text);
		} catch (Exception e) {
			MoMIDlet.ready = true;
			// Failures go to the parent as event 2, with the exception text after a space.
			parents.eventAction(2," "+e);
		}
	}

}
