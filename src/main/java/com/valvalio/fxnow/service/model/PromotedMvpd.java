/*
 * Config entry for a provider promoted in the top shelf; getThumbnail builds a resized image URL
 * from it, or returns null when imageURL is empty.
 */
package com.valvalio.fxnow.service.model;

import android.text.TextUtils;

import com.valvalio.fxnow.FXNowApplication;
import com.squareup.phrase.Phrase;

public class PromotedMvpd {
    public String mvpdID;
    public String displayName;
    public String imageURL;

    public String getThumbnail(int width) {
        if(TextUtils.isEmpty(imageURL)) {
            return null;
        }

        // Fills the "url" and "width" placeholders of the application's resize phrase. The pattern
        // must contain both keys, because Phrase rejects keys it does not have.
        return Phrase.from(FXNowApplication.getInstance().getResizeImagePhrase())
                .put("url", imageURL)
                .put("width", width)
                .format()
                .toString();
    }
}
