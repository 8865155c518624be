/*
 * Downloads a whole HTTP resource into memory and keeps the results of each request in fields for
 * callers to read afterwards. loadFile opens the connection, adds User-Agent, Host, Referer, Range
 * and Cookie headers, reads the body in chunks and returns it as a byte array, or null on any
 * failure. Along the way it records the response code, expiration, bandwidth and final URL.
 * Cookies reach the next request's writeCookies either from setCookies or from readCookies.
 * cancelDownload may run on another thread; it sets a flag that the read loop checks, and the flag
 * stays set until resetCancelDownload.
 */
package com.akamai.media.hls;

import android.os.Build;
import android.util.Log;

import com.akamai.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.util.ByteArrayBuffer;

public class HttpDownloader {
	private static final String TAG = "HttpDownloader";

	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;
	private static final int READ_BUFFER_SIZE = 4096;
	private static final int STORE_BUFFER_SIZE = 2*1024*1024;	//2MB

	/**
	 * Volatile so that cancelDownload, running on another thread, sees the connection and stream
	 * that loadFile is currently using.
	 */
	volatile HttpURLConnection mConnection = null;
	volatile BufferedInputStream mInputStream = null;
	private long mExpiration = 0;
	private int mBandwidth = 0;
	private int mLastHttpResponseCode = 0;
	private volatile boolean mCancel = false;
	private Hashtable<String, String> mCookies = null;
	private String mReferer = "";
	private String mProcessedURL = null;
	private boolean mOutOfMemoryRaised = false;

	public byte[] loadFile(String url, String range, boolean loadCookies) {

		if ((url == null) || (url.length() == 0)) {
			Log.e(TAG, "URL to download is null or empty");
            return null;
		}

		Log.d(TAG, "Downloading file: " + url.substring( url.lastIndexOf('/')+1));

		String hostHeader = null;

		StringBuilder URL = new StringBuilder(url);

		// Strips at most one double quote from each end, so "\"a/b.ts\"" becomes a/b.ts before it
		// is parsed as a URL.
		if (URL.charAt(0) == '"')
			URL.deleteCharAt(0);

		if (URL.charAt(URL.length() - 1) == '"')
			URL.deleteCharAt(URL.length() - 1);

		url = URL.toString();

		URL dstURL = null;
		try {
			dstURL = new URL(url);

			// Translate hostname to IP if necessary
			if (Utils.isNonStandardHost(dstURL.getHost())) {
				hostHeader = dstURL.getHost();
				dstURL = Utils.setIPasHost(dstURL);
			}

		} catch (Exception e) {
			Log.e(TAG, url+" "+e.getMessage());
			return null;
		}

		long startTime = System.currentTimeMillis();

		try {
			// Reset first so that a failure before any response leaves 0 rather than the previous
			// request's code.
			mLastHttpResponseCode = 0;
			
			mConnection = (HttpURLConnection) dstURL.openConnection();

			String userAgent = String.format("Android SDK HW (%s; %s; %s; %s)", "5.1.4", Build.VERSION.RELEASE, Build.DEVICE, Build.CPU_ABI);
			mConnection.setRequestProperty("User-Agent", userAgent);
			
			// add the 'Host' header to make nonstandard hosts work
			if (hostHeader != null)
				mConnection.setRequestProperty("Host", hostHeader);

			// add referer header, if set
            if(mReferer.length() > 0) {
                mConnection.setRequestProperty("Referer", mReferer);
            }

            // add range header, if set
            if (range != null) {
                mConnection.addRequestProperty("Range", range);
            }

            // add any cookies, if any
            if (mCookies != null) {
            	writeCookies(mConnection, mCookies);
            }

			// Reading a response header makes HttpURLConnection connect and send the request, so
			// every request property has to be set above this line. The expiration is 0 when the
			// response has no Expires header.
			mExpiration = mConnection.getExpiration();

			mLastHttpResponseCode = mConnection.getResponseCode();
			// Any 4xx or 5xx response returns null here, but the code stays readable through
			// getLastHttpResponseCode and the finally block still disconnects.
			if ((mLastHttpResponseCode >= 400) && (mLastHttpResponseCode < 600)) {
				Log.e(TAG, "Aborting download [HTTP response code " + mLastHttpResponseCode + "] for " + url.substring( url.lastIndexOf('/') + 1));
				return null;
			}

			mInputStream = new BufferedInputStream(mConnection.getInputStream(), READ_BUFFER_SIZE);
			ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(STORE_BUFFER_SIZE);

            int read = 0;
            byte[] readBytes = new byte[READ_BUFFER_SIZE];
			// Reads up to 4096 bytes per call until end of stream. The cancel flag is checked only
			// after a read returns, so a read that blocks delays the stop unless cancelDownload
			// closes the stream.
			while (true) {
				read = mInputStream.read(readBytes);
				if (read == -1) {
					break;
				}
				if (mCancel) {
					mInputStream.close();
					return null;
				}
				byteArrayBuffer.append(readBytes, 0, read);
			}
			mInputStream.close();

			// calculate bandwidth
            mBandwidth = (int)( (byteArrayBuffer.length() * 8) / Math.max(1, System.currentTimeMillis() - startTime) );
			Log.d(TAG, "Downlad complete. File: " + url.substring( url.lastIndexOf('/')+1) + ". Size: " + byteArrayBuffer.length() / 1024 + "K, Bandwidth: " + mBandwidth + "KB/s");
 			
			// Passing init=true clears earlier cookies, so the map then holds only this response's
			// Set-Cookie values.
			if (loadCookies) {
				readCookies(mConnection, false, true);
			}

			// obtain processed URL
			mProcessedURL = mConnection.getURL().toString();

			return byteArrayBuffer.toByteArray();
		} catch (UnknownHostException e) {
			// Retries the whole download with the same range and cookie setting, using the
			// connection's URL, when that URL's host still counts as nonstandard; otherwise
			// control falls through to the final return null.
			if (Utils.isNonStandardHost(mConnection.getURL().getHost())) {
				// re-try
				return loadFile(mConnection.getURL().toString(), range, loadCookies);
			}
		} catch (IOException e) {
			// Re-reads the response code so callers can tell an HTTP error from a network failure.
			// The log is skipped after a cancel because closing the stream is what raised the
			// exception.
			try { mLastHttpResponseCode = mConnection.getResponseCode(); } catch (Exception ee) { ee.printStackTrace(); }
			if (!mCancel) {
				Log.e(TAG, "Error: "+e.getMessage());
				Log.e(TAG, "Url: " + url);
			}
		} catch (OutOfMemoryError out) {
			Log.e(TAG, "Error: " + out.getMessage());
			// This flag is read through isOutOfMemoryRaised, and no method of this class sets it
			// back to false.
			mOutOfMemoryRaised = true;
			out.printStackTrace();
		} catch (Exception e) {
			Log.e(TAG, "Error: " + e);
		} finally {
			// Copied to a local because cancelDownload may set the field to null at the same time
			// on another thread.
			HttpURLConnection connection = mConnection;
			if (connection != null) {
				// Skipped after a cancel on SDK 20 and below, where cancelDownload disconnects
				// on its own.
				if (!mCancel || android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
					connection.disconnect();
			}
		}

        return null;
	}

	/**
	 * An empty map and an absent map both come back as null.
	 */
	public Hashtable<String, String> getCookies() {
		if (mCookies != null && !mCookies.isEmpty())
			return mCookies;
		return null;
	}

	public void setCookies(Hashtable<String, String> cookies) {
		mCookies = cookies;
	}

	/**
	 * Joins the pairs as name=value separated by "; ", so {a=1, b=2} gives "a=1; b=2" in the
	 * table's enumeration order. Setting the property replaces any Cookie header already on the
	 * connection.
	 */
	public void writeCookies(HttpURLConnection urlConn, Hashtable<String, String> cookies) {
		String cookieStr = "";
		Enumeration<String> e = cookies.keys();

    	while (e.hasMoreElements()) {
    		String key = e.nextElement();
    		cookieStr += key + "=" + cookies.get(key);
    		if (e.hasMoreElements())
    			cookieStr += "; ";
    	}

    	urlConn.setRequestProperty("Cookie", cookieStr);
	}

	/**
	 * Collects Set-Cookie headers into mCookies, keeping only the name=value part before the first
	 * ';' and skipping entries without '='. When init is false, names already in the map keep
	 * their old values, because the first value seen wins.
	 */
	public void readCookies(HttpURLConnection urlConn, boolean print, boolean init) {	
    	if (mCookies == null)
    		mCookies = new Hashtable<String, String>();
    	if (init)
    		mCookies.clear();

		int i=1;
		// Index 0 is the status line, whose key is null, so the scan starts at 1 and stops at the
		// first index with no key.
		while (urlConn.getHeaderFieldKey(i) != null) {

			String hdr = urlConn.getHeaderFieldKey(i);

			if (hdr.equals("Set-Cookie")) {

				String str = urlConn.getHeaderField(i);
				int endc = str.indexOf(";");

				if (str != null && endc > 0) {
					str = str.substring(0, endc);

					int equals = str.indexOf("=");
					if (equals == -1) {

					} else {
						if (!mCookies.containsKey(str.substring(0, equals))) {
							mCookies.put(str.substring(0, equals), str.substring(equals + 1));
							if (print) {
								System.out.println("Reading Key: " + str.substring(0, equals));
								System.out.println("        Val: " + str.substring(equals + 1));
							}
						}
					}
				}
			}
			i++;
		}

	}

    public boolean getDownloadCanceled () {
        return mCancel;
    }
    
    /**
     * On SDK 20 and below this also closes the stream and disconnects from the calling thread so a
     * pending read returns. On later versions only the flag is set, and loadFile stops after its
     * next read completes.
     */
    public void cancelDownload () {
        Log.d(TAG, "Cancel download requested");
        mCancel = true;

        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
        	if (mInputStream != null) {
        		try {
        			mInputStream.close();
            		mInputStream.notify();
        		} catch (IOException io) { } catch (Exception e) { }
        		
        		try {
        			if (mConnection != null) {
        				mConnection.disconnect();
        				mConnection = null;
        			}
        		} catch (Exception fo) { }

        	}
        }
    }
    
    /**
     * Call this before reusing the downloader after a cancel, because loadFile never clears the
     * flag itself.
     */
    public void resetCancelDownload () {
        mCancel = false;
    }

    public int getLastHttpResponseCode() {
        return mLastHttpResponseCode;
    }

    public int getBandwidth() {
        return mBandwidth;
    }
    
    public long getExpiration() {
        return mExpiration;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }
    
    /**
     * The URL the connection ended on, which can differ from the requested one after followed
     * redirects; it is set only when a download completes.
     */
    public String getProcessedURL() {
        return mProcessedURL;
    }
    
    public boolean isOutOfMemoryRaised() {
    	return mOutOfMemoryRaised;
    }
}
