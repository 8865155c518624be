/*
 * Picks one video at random among the rows of a fixed show id with a type chosen once at
 * construction. The type is "episode" when hasAccessToResource returns true for "fxx", and "clip"
 * otherwise. A raw query fetches only the guid column, a random row index selects one guid, and
 * the full Video is then loaded by that key.
 */
package com.valvalio.fxnow.simpsonsworld.data.loaders;

import android.content.Context;
import android.database.Cursor;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.simpsonsworld.data.Video;
import com.valvalio.fxnow.simpsonsworld.data.dao.DaoSession;
import com.valvalio.fxnow.simpsonsworld.data.dao.VideoDao;

import java.util.Random;

import javax.inject.Inject;

public class RandomLoader extends ObservableAsyncTaskLoader<Video> {

	private static final String GUID_QUERY_FORMAT = "SELECT %s FROM %s WHERE %s=? AND %s=?";

	@Inject
	DaoSession mDaoSession;

	private VideoDao mVideoDao;
	private String mQueryString;
	private String mType;

	public RandomLoader(Context context) {
		super(context);

		mType = ((FXNowApplication) context.getApplicationContext()).getAdobePassManager()
				.hasAccessToResource("fxx") ? "episode" : "clip";
		// Type and show id are left as placeholders that loadInBackground binds, so the statement
		// is formatted only once per loader.
		mQueryString = String.format(GUID_QUERY_FORMAT, VideoDao.Properties.Guid.columnName,
				"video", VideoDao.Properties.Type.columnName,
				VideoDao.Properties.ShowId.columnName);

		mVideoDao = mDaoSession.getVideoDao();
	}

	@Override
	public Video loadInBackground() {
		Random rand = new Random();
		Cursor cursor = null;

		cursor = mVideoDao.getDatabase().rawQuery(mQueryString,
				new String[] { mType, "9aad7da1-093f-40f5-b371-fec4122f0d86" });

		Video randomVideo = null;

		if (cursor != null && cursor.getCount() > 0) {
			// nextInt(n) yields 0 to n-1, which matches the cursor positions; with 5 rows it picks
			// one of positions 0 through 4.
			int row = rand.nextInt(cursor.getCount());

			if (cursor.moveToPosition(row)) {
				String guid = cursor.getString(cursor.getColumnIndex(VideoDao.Properties.Guid.columnName));
				// load returns null when no video has this key, the same result as an empty cursor
				// or a failed move.
				randomVideo = mVideoDao.load(guid);
			}
		}

		// The cursor is closed on every path that opened it, including when no row was chosen.
		if (cursor != null) cursor.close();

		return randomVideo;
	}
}
