/*
 * Listens for one SMS on a given port and passes its sender and content to the owning MoMIDlet.
 * init opens a server message connection and registers this object as the listener. A notification
 * starts run on a new thread, and run blocks in receive. The text payload, or the binary payload
 * as hex, then goes to resultEnd, which closes the connection and calls smsReceiveEnd.
 */
package com.priterio;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class Receiver implements Runnable, MessageListener
{
	public MessageConnection smsconn;
	public Message msg;
	/**
	 * Static and set true only inside run after init succeeds, so notifyIncomingMessage starts no
	 * thread until one run has done the setup.
	 */
	private static boolean initialized = false;
	public String smsPort = "";
	public String[] connections; 
	public Thread thread = null;
	public String senderAddress;
	public MoMIDlet parents;
	
	public Receiver(String port,MoMIDlet parents) {  
		this.smsPort = port;
		this.parents = parents;
	}

	/**
	 * Opens the connection only when none is held; an IOException is printed and leaves smsconn
	 * null.
	 */
	public void init(){
		String smsURL = "sms://:" + smsPort;
		if (smsconn ==null){
			try{
	            smsconn = (MessageConnection)Connector.open(smsURL);                        
	            smsconn.setMessageListener(this);
			} catch (IOException ioe){  
				ioe.printStackTrace();
			}
		}
		// Lists only push connections that have input waiting, so an empty result just means
		// nothing is pending.
		connections = PushRegistry.listConnections(true);
		if (connections == null || connections.length == 0){
			System.out.println("Waiting for SMS on port " + smsPort +
                    "...");
		}
	}

	/**
	 * Clears initialized so the next run opens the port again, and sets MoMIDlet.ready before
	 * handing the result to the parent.
	 */
	public void resultEnd(String address,String resultData){
		initialized = false;
		MoMIDlet.ready = true;
		if(smsconn != null){
			try {
				smsconn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		parents.smsReceiveEnd(address,resultData);
	}
	
	public void notifyIncomingMessage(MessageConnection smsconn){
		// Needs thread to be null, and nothing shown clears it, so one instance starts at most one
		// receive thread this way.
		if (initialized && thread==null){  
			thread = new Thread(this);
			thread.start();
		}  
	}  

	public void run(){
		try{
			if (!initialized){  
				init();
				// a port that did not open leaves nothing to receive on; a later receive tries again
				if (smsconn == null)
					return;
				initialized = true; 
			} 
			// Blocks until a message arrives on the open port.
			msg = smsconn.receive();
			if(msg != null){
				senderAddress = msg.getAddress();
				System.out.println("From: " + senderAddress);
				String data = null;
		        if (msg instanceof TextMessage){  
		        	data = ((TextMessage)msg).getPayloadText();
		        } else {  
		        	// binary payload is rendered as space-separated hex bytes
		        	StringBuffer buffer = new StringBuffer();
		            byte array[] = ((BinaryMessage)msg).getPayloadData();
		            for(int i = 0; i < array.length; i++){
		                // Masking turns a negative byte into 0 to 255, so -1 becomes "ff " and 5
		                // is padded to "05 ".
		                int j = array[i] & 0xff;
		                if(j < 0x10){
		                    buffer.append("0");
		                }
		                buffer.append(Integer.toHexString(j));
		                buffer.append(' ');
		            }
		            data = buffer.toString();
		        }
				resultEnd(senderAddress,data);
			}
		}catch (IOException ioe){  
			ioe.printStackTrace();
		}
	}
	
}
