/*
 * Picks one random video of a fixed ShowId whose type depends on the current user: episodes when
 * authorized for the "fxx" network, clips otherwise. It queries the matching guids with raw SQL,
 * picks a random row and loads that video through the DAO. The type is fixed in the constructor,
 * and no DAO is observed, so neither a user change nor a database change triggers a reload.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.data.dao.VideoDao;

import java.util.Random;

public class RandomLoader extends ObservableAsyncTaskLoader<Video> {
	private static final String GUID_QUERY_FORMAT = "SELECT %s FROM %s WHERE %s=? AND %s=?";
	/**
	 * Public and static so other code can build the same guid query; it fills the guid, type and
	 * show id column names and the table name "video" into the format.
	 */
	public static String getRandomGuidQuery(){
		return String.format(GUID_QUERY_FORMAT, VideoDao.Properties.Guid.columnName, "video", VideoDao.Properties.Type.columnName, VideoDao.Properties.ShowId.columnName);
	}

	private String mQueryString;
	private String mType;
	private VideoDao mVideoDao;

	public RandomLoader(Context context) {
		super(context);

		FXNowApplication.getInstance().getFxComponent().injectRandomLoader(this);

		// getType is overridable and runs from this constructor, so an override would run before
		// any subclass field initializers.
		mType = getType(context);
		mQueryString = getRandomGuidQuery();
		mVideoDao = getDaoSession().getVideoDao();
	}

	@Override
	public Video loadInBackground() {
		Random rand = new Random();
		Video randomVideo = null;
		SQLiteDatabase database = mVideoDao.getDatabase();

		// First, fetch the column that we'll randomly select the row from
		String[] selectionArgs = new String[]{mType, "9aad7da1-093f-40f5-b371-fec4122f0d86"};
		Cursor cursor = database.rawQuery(mQueryString, selectionArgs);
		if (cursor != null && cursor.getCount() > 0) {
			// A random index below the row count always names a valid cursor position, e.g. 4 rows
			// give 0 to 3.
			int row = rand.nextInt(cursor.getCount());
			if (cursor.moveToPosition(row)) {
				String guid = cursor.getString(cursor.getColumnIndex(VideoDao.Properties.Guid.columnName));
				randomVideo = mVideoDao.load(guid);
			}
		}

		// The cursor is closed whether or not a row was picked.
		if (cursor != null) {
			cursor.close();
		}

		return randomVideo;
	}

	protected String getType(Context context) {
		FXNowApplication application = (FXNowApplication) context.getApplicationContext();
		// A null current user counts as not authorized, which gives "clip".
		boolean userAuthZedForFxx = application.getCurrentUser() != null && application.getCurrentUser().isAuthZedForNetwork("fxx");
		return userAuthZedForFxx ? "episode" : "clip";
	}
}
