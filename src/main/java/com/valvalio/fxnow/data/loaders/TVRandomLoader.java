/*
 * Supplies RandomLoader with a content type from the cached user: "episode" if its resources
 * contain "fxx", otherwise "clip", including when no user or resource list is cached.
 */
package com.valvalio.fxnow.data.loaders;

import android.content.Context;

import com.valvalio.fxnow.accessenabler.UserCache;
import com.valvalio.fxnow.service.model.User;

public class TVRandomLoader extends RandomLoader {

	public TVRandomLoader(Context context) {
		super(context);
	}

	@Override
	protected String getType(Context context) {
		User user = UserCache.getCachedUser(context);

		if (user != null && user.getResources() != null && user.getResources().contains("fxx"))
			return "episode";
		else
			return "clip";
	}

}
