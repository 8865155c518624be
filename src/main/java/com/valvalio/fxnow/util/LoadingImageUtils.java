/*
 * Keeps a local set of images in step with a server-supplied Photos list and picks one of them at
 * random. cacheLoadingImages reads a Gson JSON index from the directory it is given and downloads
 * listed photos not yet in that index into a loading_images subfolder. It then drops photos that
 * are no longer listed, deletes their files and rewrites the index. downloadPhoto stores each
 * saved file's path under the "local" key of the photo's images map, and loadRandomLoadingImage
 * returns a file built from that key. loadRandomLoadingImage looks for its index under the app
 * cache directory joined with the string it is given.
 */
package com.valvalio.fxnow.util;

import android.content.Context;
import android.util.Log;

import com.valvalio.fxnow.service.model.Photos;
import com.valvalio.fxnow.service.model.Photos.Photo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoadingImageUtils {
	
	private static final String TAG = "LoadingImageUtils";
	
	private static final String CACHE_FOLDER_NAME = "loading_images"; 

	/**
	 * Returns null when no index is found, the index cannot be opened or it lists no photos;
	 * otherwise every listed photo is equally likely.
	 */
	public static File loadRandomLoadingImage(Context c, String url) {
		String filePath = c.getCacheDir().getAbsolutePath() + "/" + url; 
		Photos cachedPhotos = getCachedPhotos(filePath);
		if (cachedPhotos != null && cachedPhotos.photos != null && !cachedPhotos.photos.isEmpty()) {
			// Math.random() is in [0, 1), so the index stays inside the list: with 3 photos, 0.99
			// gives (int) 2.97 = 2.
			int index = (int) (Math.random() * (cachedPhotos.photos.size()));
			Photo photo = cachedPhotos.photos.get(index);
			return new File(photo.images.get("local"));
		}
		else {
			return null;
		}
	}
	
	/**
	 * Blocks on network and disk I/O for each missing photo. A photo whose download fails is left
	 * out of the index, so it is tried again on the next call.
	 */
	public static void cacheLoadingImages(Context c, String url, Photos photos){
		
		Lumberjack.d(TAG, "Loading Images - Photos size:" + photos.photos.size());
		
		//Load the current cached photos
		Photos cachedPhotos = getCachedPhotos(url);
		List<Photo> photosToRemove = new ArrayList<Photo>();
		if (cachedPhotos == null) {
			cachedPhotos = new Photos();
		}
		else {
			//Compare the cachedPhotos to the newly provided photos list
			//make a list to remove the old cached photos that aren't on the new list anymore
			for (Photo photo : cachedPhotos.photos) {
				// List.contains uses Photo's equals, so that method decides which cached and new
				// photos count as the same.
				if (!photos.photos.contains(photo)) {
					photosToRemove.add(photo);
				}
			}
			
		}
		
		//Download missing images and add them to the cached photo list
		for (Photo photo : photos.photos) {
			// Photos already in the index are not downloaded again.
			if (!cachedPhotos.photos.contains(photo) && !photosToRemove.contains(photo)) {
				Photo cachedPhoto = downloadPhoto(c, url, photo);
				if (cachedPhoto != null) {
					cachedPhotos.photos.add(cachedPhoto);
				}
			}
		}
		
		//Remove old cached photos
		if (!photosToRemove.isEmpty()) {
			// Each stale photo leaves the index, and its saved file is deleted from disk.
			for (Photo photo: photosToRemove) {
				cachedPhotos.photos.remove(photo);
				String filePath = photo.images.get("local");
				File fileToDelete = new File(filePath);
				if (fileToDelete.exists()) {
					fileToDelete.delete();
				}
			}
		}
		
		//Write to disk
		Gson gson = new Gson();
		String json = gson.toJson(cachedPhotos);
		try {
			// Overwrites the index with the merged list; an IOException here is only printed.
			FileOutputStream outputStream = new FileOutputStream(getCachedImageFile(url));
			outputStream.write(json.getBytes());
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Photo downloadPhoto(Context c, String directoryUrl,
			Photo photo) {
		if (photo.images == null || photo.images.isEmpty()) {
			return null;
		}

		// Downloads go into a loading_images subfolder of the directory string passed in, which is
		// created on first use.
		File folder = new File(directoryUrl, CACHE_FOLDER_NAME);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String urlString = CollectionsUtils.get(photo.images.values(), 0);
		File destinationFile = new File(folder, photo.name);
		// Canonical paths catch names such as "../x.jpg" that would land outside the folder; such
		// photos are skipped.
		if (!isInsideFolder(folder, destinationFile)) {
			Log.e(TAG, "Photo name does not resolve to a file in the cache folder.");
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection urlConnection = null;
		try {
			URL imageUrl = new URL(urlString);
			urlConnection = (HttpURLConnection) imageUrl.openConnection();
			// This check comes before the output file is opened, so a non-200 reply leaves no file
			// behind.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "Server returned non-200 response code.");
				return null;
			}
			
			in = urlConnection.getInputStream();
			out = new FileOutputStream(destinationFile);

			byte[] buffer = new byte[4096];
			int numBytes;
			while ( (numBytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, numBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The finally block also runs on the early non-200 return, so any connection that was
			// opened is disconnected.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}	
			}
			catch (IOException e) {
				Log.e(TAG, "Failed to close streams.", e);
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		// Reached only when the copy completed; after an IOException nothing is recorded, so a
		// later call downloads the photo again.
		photo.images.put("local", destinationFile.getAbsolutePath());
		return photo;
	}

	/**
	 * Returns null when the index file is missing or cannot be opened; if it cannot be opened, the
	 * file is also deleted.
	 */
	private static Photos getCachedPhotos(String url) {
		File cachedImagesFile = getCachedImageFile(url);
		if (!cachedImagesFile.exists()) {
			return null;
		}
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(cachedImagesFile);
			Gson gson = new Gson();
			Photos cachedPhotos = gson.fromJson(fileReader, Photos.class);
			return cachedPhotos;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "Couldn't find file: " + cachedImagesFile.getAbsolutePath(), e);
			cachedImagesFile.delete();
		}
		finally {
			if (fileReader != null) {
				try {
					fileReader.close();
				} catch (IOException e) {
					Log.e(TAG, "Failed to close file reader.", e);
				}
			}
		}
		return null;
	}

	private static boolean isInsideFolder(File folder, File file) {
		try {
			String basePath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops a sibling path such as .../loading_images2/x from
			// matching the prefix .../loading_images. A path that cannot be resolved counts as
			// outside.
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			Log.e(TAG, "Failed to resolve file path.", e);
			return false;
		}
	}

	/**
	 * The index is always the file loading_image_cache.json inside the given directory.
	 */
	private static File getCachedImageFile(String url) {
		return new File(url, "loading_image_cache.json");
	}
	
}
