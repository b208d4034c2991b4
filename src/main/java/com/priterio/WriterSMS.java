/*
 * Sends one text SMS through the standard wireless messaging API on its own thread and reports the
 * result to the owning MoMIDlet.
 */
package com.priterio;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class WriterSMS implements Runnable {
	
    private MessageConnection connection = null;
    private String address;
    private String detail;
    private String text;
    private MoMIDlet parents = null;
    public static int delayTime = 5000;
    
    public WriterSMS(String address,String detail,String data,MoMIDlet parents){
    	this.address = address;
    	this.detail = detail;
    	this.text = data;
    	this.parents = parents;
    }
    
    public void run(){
		try{
			parents.sendingSMS();
            // A client connection to the given address; the port, if any, must already be part of
            // address.
            connection = (MessageConnection) Connector.open("sms://" + address);
            sendText(connection,text);
            // The finally block closes the connection again, and the empty catch there swallows
            // any error from that second close.
            if(connection != null){
            	try {
            		connection.close();
				} catch (Exception e) {
				}
            }
            parents.smsSendEnd("Sending OK");
		}catch (Exception e){
			// A failure goes to the parent as event 1, with the address, the detail string and the
			// exception in one string.
			parents.eventAction(1,"address:"+address+":"+detail+"."+e);
		}finally{
			// Runs after success and failure alike, so ready is set in both cases.
			MoMIDlet.ready = true;
			if(connection != null){
            	try {
            		connection.close();
				} catch (Exception e) {
				}
            }
		}
    }
    
    /**
     * Builds a new text message on the given connection and sends it, which blocks until the send
     * finishes or throws.
     */
    public void sendText(MessageConnection conn, String txt) throws IOException,InterruptedIOException{
		System.out.println("JSRSMS send: address-"+address+",txt-"+txt);
		TextMessage msg = (TextMessage)conn.newMessage (MessageConnection.TEXT_MESSAGE);
		msg.setPayloadText(txt);
		conn.send(msg);
    }
}
