/*
 * Picks one random clip video for a fixed ShowId by querying all matching guids with raw SQL,
 * choosing a random cursor row and loading that video through the DAO. No DAO is observed, so a
 * new random pick happens only when a load is forced or the loader is started without a cached
 * result.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.Random;

public class RandomClipLoader extends ObservableAsyncTaskLoader<Video> {
	private static final String GUID_QUERY_FORMAT = "SELECT %s FROM %s WHERE %s=? AND %s=?";
	private String mQueryString;
	private VideoDao mVideoDao;

	public RandomClipLoader(Context context) {
		super(context);

		FXNowApplication.getInstance().getFxComponent().injectRandomClipLoader(this);

		// The four placeholders become the guid column, the table name "video", the type column
		// and the show id column; the two values stay as ? bind arguments.
		mQueryString = String.format(GUID_QUERY_FORMAT, VideoDao.Properties.Guid.columnName, "video", VideoDao.Properties.Type.columnName, VideoDao.Properties.ShowId.columnName);
		mVideoDao = getDaoSession().getVideoDao();
	}

	@Override
	public Video loadInBackground() {
		Random rand = new Random();
		Video randomVideo = null;
		SQLiteDatabase database = mVideoDao.getDatabase();

		// First, fetch the column that we'll randomly select the row from
		String[] selectionArgs = new String[]{"clip", "9aad7da1-093f-40f5-b371-fec4122f0d86"};
		Cursor cursor = database.rawQuery(mQueryString, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			// nextInt(count) returns 0 to count-1, which are exactly the valid cursor positions;
			// for example, 10 rows give a row between 0 and 9.
			int row = rand.nextInt(cursor.getCount());
			if (cursor.moveToPosition(row)) {
				String guid = cursor.getString(cursor.getColumnIndex(VideoDao.Properties.Guid.columnName));
				// If the guid no longer loads, randomVideo stays null, which is also the result
				// for zero matching rows.
				randomVideo = mVideoDao.load(guid);
			}
		}

		// The cursor is closed on every path that got one, including when no row was chosen.
		if (cursor != null) {
			cursor.close();
		}

		return randomVideo;
	}
}
