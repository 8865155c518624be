/*
 * Callback for a character click, passing the image view, actor name, synopsis, index and a pixel
 * height.
 */
package com.valvalio.fxnow.interfaces;

import android.widget.ImageView;

public interface CharacterClickListener {

    void onCharacterClick(ImageView characterImageView, String actorName, String synopsis, int idx,
                          int heightPixels);
}
