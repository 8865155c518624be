package com.akamai.webvtt.captioner;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.http.util.ByteArrayBuffer;

/**
 * HttpDownloader is simple utility class to load files over HTTP from the given URL.
 */
public class HttpDownloader {
	private static final String TAG="HttpDownloader";
    private static final int READ_BUFFER_SIZE = 4096;
    private static final int BUFFER_CAPACITY = 65535; 
    
    /**
     * Loads the content of the specified HTTP URL and returns it as array of bytes.
     * If some problem occurs (for example, resource cannot be found or network error occurs) then
     * null is returned.
     * @param url - the string with source URL
     * @param addcurrentCookie - true if cookies from the response should replace the current ones
     * @return the byte array which contains the data from resource or null if some problem occurs.
     */
    public byte[] loadFile(final String url, boolean addcurrentCookie) {
		Log.d(TAG, "loadFile. URL: " + url);
    	if (url == null || url.length() == 0) {
    		Log.e(TAG, "load File: path is null or empty");
    		return null;
    	}
    	
    	StringBuilder temp = new StringBuilder(url);
    	// Strips at most one double quote from each end, so a URL that arrives wrapped in quotes
    	// still parses.
    	if ((temp.charAt(0) == '\"')) {
    		temp.deleteCharAt(0);
    	}
    	
    	// A URL that was a lone quote is empty here, and reading the last character below would
    	// throw.
    	if (temp.length() == 0) {
    		Log.e(TAG, "load File: invalid path: " + url);
    		return null;
    	}
    	
    	if (temp.charAt(temp.length() - 1) == '\"') {
    		temp.deleteCharAt(temp.length() - 1);
    	}

    	final String correctedUrl = temp.toString(); 	
    	URL uUrl = null;
    	try {
			uUrl = new URL(correctedUrl);
		} catch (MalformedURLException e) {
			
			String alertMessage = correctedUrl + " " + e.getMessage();
			Log.e(TAG, alertMessage);
			return null;
		}
    	
    	HttpURLConnection urlConn = null;
    	try {
    		urlConn = (HttpURLConnection) uUrl.openConnection();
    		if (mCookies != null ) {
    			writeCookies(urlConn, mCookies);
    		}
    		
    		BufferedInputStream bufStream = new BufferedInputStream(urlConn.getInputStream(), 8192);
    		ByteArrayBuffer dataStream = new ByteArrayBuffer(BUFFER_CAPACITY);
    		
    		byte buf[] = new byte[READ_BUFFER_SIZE];
    		int readBytes = 0;
			// Cancellation is checked only between reads, so a blocking read finishes first. Data
			// read so far is discarded and null is returned.
			while ((readBytes = bufStream.read(buf)) != -1) {
				if (mCancel) {
					mCancel = false;
					return null;
				}
				dataStream.append(buf, 0, readBytes);
			}
			
    		bufStream.close();
    		// Cookies are taken only after the whole body has been read. resetHash is true, so
    		// they replace the stored set instead of merging with it.
    		if (addcurrentCookie == true ) {
    			readCookies(urlConn, false, true);
    		}
    		mLastHttpResponseCode = urlConn.getResponseCode();
			
			return dataStream.toByteArray();
		} catch (IOException e) {
			try {
				// Keeps the status code for getLastHttpResponseCode. Null is returned whether or
				// not the code can be read.
				mLastHttpResponseCode = urlConn.getResponseCode();
			} catch (Exception e1) {
				Log.e(TAG, e.getMessage());
				return null;
			}
			
			Log.e(TAG, "Error: " + e.getMessage());
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
    	
    	return null;
    }
    
    /**
     * Returns current saved cookies hashtable. Please, see the documentation for readCookies() method
     * because this method uses the same output.
     * @return current cookie list
     */
    public Hashtable<String, String> getCookies() {
    	// An empty table is reported as null, the same as no cookies.
    	return (mCookies != null && !mCookies.isEmpty()) ? mCookies : null; 
    }
    
    /**
     * Sets the cookies hashtable which will be used when the next HTTP request URL will be opened.
     * @param cookies
     */
    public void setCookies(Hashtable<String, String> cookies) {
    	mCookies = cookies;
    }
    
	
	/**
	 * Writes cookies to HttpURLConnection
	 * @param cookies - the hashtable with cookie names and values as strings
	 */
	public void writeCookies(HttpURLConnection urlConn, Hashtable<String,String> cookies){
		String cookieString = "";
		Enumeration<String> keys = cookies.keys();
		
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			// Builds "name=value; name=value" in the table's enumeration order. An empty table
			// sends an empty Cookie header.
			cookieString += key 
					+ "=" 
					+ cookies.get(key);
			
			if (keys.hasMoreElements()) {
				cookieString += "; ";
			}
		}
		
		urlConn.setRequestProperty("Cookie", cookieString);
	}
	
	/**
	 * Reads cookies from HttpUrlConnection 
	 * @param urlConn - the connection to some URL we connected recently
	 * @param printCookies - true if want to print cookies
	 * @param resetHash - true if want to clear the previous hashtable with cookies
	 */
	public void readCookies(HttpURLConnection urlConn, boolean printCookies, boolean resetHash){
		if (mCookies == null) {
			mCookies = new Hashtable<String, String>();	
		}
		// Clear the content of our hashtable only if requested
		if (resetHash) {
			mCookies.clear();			
		}
		String key;
		// Index 0 is the status line, whose key is null, so the scan starts at 1 and stops at the
		// first missing key.
		int i = 1;
		while ((key = urlConn.getHeaderFieldKey(i)) != null) {
			if (key.equals("Set-Cookie")) {
				String hdrString = urlConn.getHeaderField(i);
				// The header is split on commas. Only pieces with a ';' after the pair are kept,
				// and pieces with no '=' before that ';' are skipped.
				StringTokenizer st = new StringTokenizer(hdrString, ",");
				
				while (st.hasMoreTokens()) {
					String s = st.nextToken();
					int semicolonPos = s.indexOf(";");
					if ((s != null) && (semicolonPos > 0)) {
						s = s.substring(0, semicolonPos);
						
						int equalsPos = s.indexOf("=");
						if (equalsPos != -1) {
							// The first value seen for a name wins. A later Set-Cookie for the
							// same name is ignored unless the table was reset.
							if (!mCookies.containsKey(s.substring(0, equalsPos))) {
								mCookies.put(s.substring(0, equalsPos), s.substring(equalsPos + 1));
								if (printCookies) {								
									System.out.println("Reading Key: " + s.substring(0, equalsPos));
									System.out.println("        Val: " + s.substring(equalsPos + 1));
								}	
							}			          
						}
					}		      
				}					
			}
			i++;  
		}
	}
    
    private volatile boolean mCancel = false;
    public void cancelDownload() {
    	mCancel = true;
    }
    
    private Hashtable<String, String> mCookies = null;
    
    public int getLastHttpResponseCode() {
    	return mLastHttpResponseCode;
    }
    
    private int mLastHttpResponseCode = 0;
}
