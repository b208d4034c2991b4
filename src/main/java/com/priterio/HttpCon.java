/*
 * Checks a list of URLs one at a time over HTTP on a background thread and shows progress in an
 * alert. run walks urls and domain by the same index, calls getViaHttpConnection for each non-null
 * URL, and adds each domain's result to a running log shown in the alert. getViaHttpConnection
 * writes its outcome into the shared status and log fields, and the static sending flag is set
 * while a request is in progress. When the walk ends, the final log is shown and the display
 * returns to the screen that was showing before.
 */
package com.priterio;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class HttpCon implements Runnable{

	public String[] urls = null;
	public String[] domain = null;
	public String url = null;
	public Display disp;
	private String status = "";
	private String log = "";
	/**
	 * Static, so every instance shares it; run only starts the next URL while it is false, and
	 * getViaHttpConnection sets it for the length of one request.
	 */
	public static boolean sending = false;
	
	public HttpCon(String[] urls,String[] domain,Display disp){
		this.domain = domain;
		this.urls = urls;
		this.disp = disp;
	}
	
	public void send(){
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Runs on the thread started by send and holds this object's lock for the whole walk, so a
	 * second run on the same instance waits until this one finishes.
	 */
	public synchronized void run(){
		int sendIndex = 0;
		int loop = 1;
		Alert alert = new Alert("HTTP CONNECT");
		alert.setTimeout(Alert.FOREVER);
		Displayable oldScreen = disp.getCurrent();
		disp.setCurrent(alert);
		sending = false;
		while(loop != 0){
			if(!sending){
				try{
					// Null entries are skipped, and neither the log nor the alert changes for
					// them.
					if(urls[sendIndex]!= null){
						try{
							url = urls[sendIndex];
							System.out.println("http connect:"+url);
							log += "\n"+domain[sendIndex]+":";
							getViaHttpConnection(url);
							alert.setString("now sending:"+domain[sendIndex]+"\n"+log);
							disp.setCurrent(alert);
							System.gc();
						}catch(Exception ce1){
							// status is still "false" here if the failure came from
							// getViaHttpConnection, so the log shows "false-" followed by the
							// exception.
							log += status+"-"+ce1;
							sending = false;
							disp.setCurrent(alert);
							System.out.println("http connect fail:"+url);
						}
					}
				}catch(Exception e){}
				// On the final pass sendIndex equals urls.length, so the array read above throws
				// and the empty outer catch absorbs it before the loop stops; with two URLs the
				// indexes run 0, 1, 2.
				if(sendIndex == urls.length){
					loop = 0;
				}else{
					sendIndex++;
				}
			}
		}
		alert.setString("sending end"+log);
		disp.setCurrent(alert,oldScreen);
	}
	
	/**
	 * Sets status to "OK" only when the server answers 200 and reports a positive content length;
	 * a reply with any other code throws IOException, and a connection that is not HTTP throws
	 * IllegalArgumentException. The body is opened but never read.
	 */
	public void getViaHttpConnection(String connString) throws IOException {
		status = "false";
		sending = true;
		
		HttpConnection c = null;
		InputStream is = null;
		try {
			c = (HttpConnection)Connector.open(connString);
			// Getting the response code will open the connection,
			// send the request, and read the HTTP response headers.
			// The headers are stored until requested.
			int rc = c.getResponseCode();
			if (rc != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + rc);
			}
			is = ((InputConnection)c).openInputStream();
			
			((ContentConnection)c).getType();
			// getLength returns -1 when the length is unknown, which leaves status at "false".
			int len = (int)((ContentConnection)c).getLength();
			if(len > 0){
				status = "OK";
			}

		} catch(ClassCastException e) {
			throw new IllegalArgumentException("Not an HTTP URL");
		} finally {
			if (is != null){
				is.close();
			}
			if (c != null){
				c.close();
			}
		}
		// Reached only when nothing was thrown; on failure the caller's catch adds to the log and
		// clears sending instead.
		log += status;
		sending = false;
	}


}
