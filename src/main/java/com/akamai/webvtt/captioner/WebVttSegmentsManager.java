package com.akamai.webvtt.captioner;

import android.text.format.Time;
import android.util.Log;

import com.akamai.webvtt.parser.WebVttParser;
import com.akamai.webvtt.parser.WebVttTimestamp;
import com.akamai.webvtt.parser.WebVttTimings;
import com.akamai.webvtt.parser.WebVttTrackCue;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * WebVttSegmentsManager is simple class to provide WEBVTT subtitles files parsing. It can be used as for
 * single .vtt file either as for .m3u8 playlist.
 * It works in a separate thread, so it is non-blocking. WebVttSegmentsManager looks to subtitles playlist
 * for any new segments and if detects it, it adds new webvtt tracks into memory. For live streams
 * WebVttSegmentsManager monitors segment's playlist and updates track cues.
 */
public class WebVttSegmentsManager {
	private String mSegmentsPlaylistUrl = null;
	private ArrayList<WebVttTrackCue> mCues;
	private PlaylistProcessorThread mProcessorThread;
	private final Lock mLock;
	private boolean mIsLive = false;
	private ArrayList<SubtitlesSegment> mSegments;
	private ArrayList<SubtitlesSegment> mPreviousSegments;
	private String mPlaylist = null;
	private Set<String> mProcessedUrls = new HashSet<String>();
	private Hashtable<String, String> mCookies;
	private WebVttTimestamp mDvrStartTimestamp = null;

	private volatile boolean mStop = false;

	private final String TAG = "Captions - WebVttSegmentsManager";

	/**
	 * Polls the subtitles playlist and loads new segments. A direct .vtt URL is loaded once, with
	 * no polling.
	 */
	private class PlaylistProcessorThread extends Thread {
		private Time mReloadTime = null;
		private int mUnchangedCount = 0;
		private int mLastSegmentDuration = 0;

		/* (non-Javadoc)
		 * @see java.lang.Thread#run()
		 */
		@Override
		public void run() {
			//Check if this is just vtt file
			URL fileUrl;
			try {
				fileUrl = new URL(mSegmentsPlaylistUrl);
				// A path ending in ".vtt" becomes a one-segment list. A malformed URL falls
				// through to playlist mode, where the load fails and the thread ends.
				if (fileUrl.getFile().endsWith(".vtt")) {
					Log.d(TAG, "Working in VTT direct access mode");
					mSegments = new ArrayList<SubtitlesSegment>();
					SubtitlesSegment segment = new SubtitlesSegment();
					segment.setUrl(mSegmentsPlaylistUrl);
					mSegments.add(segment);
					processSubtitlesSegments();
					return;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			// This is playlist
			try {
				while (!mStop) {
					if (mReloadTime != null) {
						Time now = new Time();
						now.setToNow();

						// Sleeps in 200 ms steps until the reload time, checking mStop each pass
						// so stop() is not held up by the full delay.
						if (Time.compare(now, mReloadTime) < 0) {
							sleep(200);
							continue;
						}	
					}

					if (mStop) {
						return;
					}	

					if (!parseSegmentVariantList()) {
						Log.e(TAG, "Failed to parse segment's variant list");
						return;
					}

					if (!mIsLive) {
						return;
					}
				}
			} catch (InterruptedException e) {}
		}

		private boolean parseSegmentVariantList() {
			HttpDownloader downloader = new HttpDownloader();
			downloader.setCookies(mCookies);

			byte[] segmentsList = downloader.loadFile(mSegmentsPlaylistUrl, false);
			if (segmentsList == null) {
				Log.e(TAG, "Failed to load " + mSegmentsPlaylistUrl);
				return false;
			}

			if (mStop) {
				return false;
			}

			String page = new String(segmentsList);
			long reloadDelay;

			// Check if playlist was changed
			if (mPlaylist != null && mPlaylist.equals(page)) {
				// Backoff for an unchanged playlist. With 6 s segments the waits are 3 s, then 9
				// s, then 18 s for every further repeat.
				if (mUnchangedCount == 0) {
					reloadDelay = 500 * mLastSegmentDuration;
				} else if (mUnchangedCount == 1) {
					reloadDelay = 1500 * mLastSegmentDuration;
				} else {
					reloadDelay = 3000 * mLastSegmentDuration;
				}

				mReloadTime.setToNow();
				mReloadTime.set(mReloadTime.toMillis(false) + reloadDelay);

				return true;
			}

			// The old list is kept so that segments dropped from a sliding live window can have
			// their cues removed.
			mPreviousSegments = mSegments;
			if (mStop) {
				return false;
			}

			// Parse received playlist 
			PlaylistParser parser = new PlaylistParser();
			mSegments = parser.parseSubtitlesPlaylist(mSegmentsPlaylistUrl, page, mCookies);

			// Check if content is parsed correctly
			if (mSegments.size() == 0) {
				Log.e(TAG, "Invalid playlsist " + mSegmentsPlaylistUrl);
				return false;
			}

			// An incomplete playlist is treated as live and polled again. Otherwise run() ends
			// after this pass.
			mIsLive= !parser.isComplete();
			if (mStop) {
				return false;
			}

			processSubtitlesSegments();
			if (mStop) {
				return false;
			}

			// Calculate DVR start time
			if (mDvrStartTimestamp == null) {
				// The duration is truncated to whole seconds, so 6.5 becomes 6.
				int segmentDuration = (int)mSegments.get(0).getDuration();
				/* 
				 * Real start time is aligned to segmentDuration x N, 
				 * where N is such a number that segmentDuration x N is not greater than
				 * the start time of the first cue.
				 */
				int cuesCount = mCues.size();
				if (cuesCount > 0) {
					WebVttTimestamp startTime = mCues.get(0).getCueTimings().getStartTime();

					// Floors the first cue's start to a multiple of the segment duration. With 6 s
					// segments and a first cue at 125300 ms, the start is 120000 ms.
					long startTimeMillis = segmentDuration * 1000;
					long alignedStartTimeMillis = startTime.getMilliseconds() / startTimeMillis;
					alignedStartTimeMillis *= startTimeMillis;
					mDvrStartTimestamp = new WebVttTimestamp(alignedStartTimeMillis);
				}
			}

			if (mStop) {
				return false;
			}


			// Remove cues for segments removed from playlist
			if (mPreviousSegments != null) {
				for (int i = 0; i < mPreviousSegments.size(); i++) {
					String url = mPreviousSegments.get(i).getUrl();
					boolean found = false;

					for (SubtitlesSegment segment : mSegments) {
						if (segment.getUrl().equals(url)) {
							found = true;
							break;
						}
					}

					if (!found) {
						try {
							mLock.lock();

							Iterator<WebVttTrackCue> iterator = mCues.iterator();
							while (iterator.hasNext()) {
								WebVttTrackCue cue = iterator.next();
								if (cue.getSegmentUrl().equals(url)) {
									iterator.remove();
								}
							}
						} finally {
							mLock.unlock();
						}

						mProcessedUrls.remove(url);
					}
				}
			}

			mLastSegmentDuration = (int)mSegments.get(mSegments.size()-1).getDuration();
			if (mReloadTime == null) {
				mReloadTime = new Time();
			}

			mReloadTime.setToNow();
			// The next reload is one last-segment duration from now, and the backoff count
			// restarts.
			mReloadTime.set(mReloadTime.toMillis(false)+mLastSegmentDuration*1000);
			mUnchangedCount = 0;

			return true;
		}

		private void processSubtitlesSegments() {
			for (SubtitlesSegment segment : mSegments) {
				if (mStop) {
					break;
				}

				// Each segment URL is parsed only once across reloads, so its cues are not added
				// twice. Only this thread touches mProcessedUrls.
				if(mProcessedUrls.contains(segment.getUrl())) {
					// Skip processed segments
					continue;
				}

				if (mStop) {
					break;
				}

				// Load segment data
				HttpDownloader downloader = new HttpDownloader();
				downloader.setCookies(mCookies);
				byte[] segmentData = downloader.loadFile(segment.getUrl(), false);

				if (mStop) {
					break;
				}

				// A segment that fails to load, decrypt or parse is not marked processed, so it is
				// tried again on the next reload.
				if (segmentData == null) {
					Log.e(TAG, "Failed to load segment data");
					continue;
				}

				// Decrypt segment
				if (segment.getKeyInfo() != null) {
					segmentData = decryptSegment(segment, segmentData);
					if (segmentData == null) {
						Log.e(TAG, "Failed to decrypt segment data");
						continue;
					}
				}

				if (mStop) {
					break;
				}

				// Parse segment
				WebVttParser parser = new WebVttParser();
				if (!parser.parseWebVttFile(segment.getUrl(), segmentData)) {
					Log.e(TAG, "Failed to parse WEBVTT segment data");
					continue;
				}

				if (mStop) {
					break;
				}

				ArrayList<WebVttTrackCue> cues = parser.getCues();

				// Update global cue array
				try {
					// mCues is read by getTrackCues on another thread. Every access goes through
					// mLock.
					mLock.lock();

					for (int i = 0; i < cues.size(); i++) {
						WebVttTrackCue cue = cues.get(i);
						mCues.add(cue);
					}
				} finally {
					mLock.unlock();
				}
				
				// Add current segment URL to list of processed
				mProcessedUrls.add(segment.getUrl());
			}
		}
	}

	private byte[] decryptSegment(SubtitlesSegment segmentInfo, byte[] segmentData) {
		byte[] decryptedSegmentData = null;
		KeyInfo keyInfo = segmentInfo.getKeyInfo();

		Log.d(TAG, "Encrypted segment size: " + segmentData.length);
		Log.d(TAG, "Key info size: " + keyInfo.getKeyData().length);

		byte[] iv = keyInfo.getIV();
		if (iv == null) {
			// Without explicit IV the media sequence number is used as big-endian IV
			iv = new byte[16];
			int sequence = segmentInfo.getMediaSequence();

			iv[iv.length - 4] = (byte) (sequence >>> 24);
			iv[iv.length - 3] = (byte) (sequence >>> 16);
			iv[iv.length - 2] = (byte) (sequence >>> 8);
			iv[iv.length - 1] = (byte) sequence;
		}

		try {
			// Any cipher failure is logged and yields null, which makes the caller skip the
			// segment.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
			SecretKey key = new SecretKeySpec(keyInfo.getKeyData(), "AES");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));

			decryptedSegmentData = cipher.doFinal(segmentData);
		} catch (NoSuchPaddingException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (InvalidKeyException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (InvalidAlgorithmParameterException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (BadPaddingException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (IllegalBlockSizeException e) {
			Log.e(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		}

		return decryptedSegmentData;
	}

	/**
	 * Constructs new instance of WebVttSegmentsManager with given URL for subtitles playlist.
	 * Any cookies which are required to be send with playlist and segments URLs request
	 * (for example, authentication cookies) can be provided in cookies variable.
	 * @param playlistUrl - url of subtitles playlist
	 * @param cookies - optional cookies for requests 
	 */
	public WebVttSegmentsManager(String playlistUrl, Hashtable<String,String> cookies) {
		mSegmentsPlaylistUrl = playlistUrl;
		mCues = new ArrayList<WebVttTrackCue>();
		mLock = new ReentrantLock();
		mCookies = cookies;
	}

	/**
	 * Starts manager's workflow
	 */
	public void start(){
		// A second call does nothing. The thread reference is never cleared, so the manager cannot
		// be restarted after stop().
		if (mProcessorThread == null) {
			mProcessorThread = new PlaylistProcessorThread();
			mProcessorThread.start();
		}
	}

	/**
	 * Stops processing and waits for the worker thread to terminate.
	 * This method must be called before destroying WebVttSegmentsManager instance.
	 */
	public void stop() {
		if (mProcessorThread != null && mProcessorThread.isAlive()) {

			Log.d(TAG, "Stopping processor thread");
			// mStop is volatile so the worker sees it. join() also waits for any download in
			// progress.
			mStop = true;

			// Wait for worker thread termination
			try {
				mProcessorThread.join();
			} catch (InterruptedException e1) { }
		}
	}

	/**
	 * Returns list with track cues for given timestamp.
	 * @param time - corresponds to the time for which it is necessary to fetch cues
	 * @return list of cues active at the given time
	 */
	public ArrayList<WebVttTrackCue> getTrackCues(long time) {
		ArrayList<WebVttTrackCue> cues = new ArrayList<WebVttTrackCue>();

		try {
			// Lock array of cues until operation is not completed
			mLock.lock();

			for (WebVttTrackCue cue : mCues) {
				//Get start and end time
				WebVttTimings timings = cue.getCueTimings();
				// A cue is active for start <= time < end. A cue ending at 5000 ms is not returned
				// at 5000 ms. The list is new, but the cues in it are shared.
				if (timings.getStartTime().getMilliseconds() <= time
						&& timings.getEndTime().getMilliseconds() > time) {
					cues.add(cue);
				}
			}
		} finally {
			mLock.unlock();
		}

		return cues;
	}
	
	public long getStartOffset() {
		return 0;
	}
}
