/*
 * Shows a horizontal row of characters as a RecyclerView adapter, with each row's image and name
 * bound from a `Character` list that starts empty until `setCharacters` fills it. Each hero image
 * loads through the app-wide Picasso instance at one width shared by all instances. A tap on a row
 * looks up that row's character and passes its id, the hero URL last loaded for that row and the
 * image centre to the `CharacterClickListener`. The detail-mode flag decides whether the image
 * view is handed over and whether left padding is changed.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.interfaces.CharacterClickListener;
import com.valvalio.fxnow.util.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows characters
 */
public class CharacterRowAdapter extends RecyclerView.Adapter<CharacterRowAdapter.CharacterViewHolder> {

    /**
     * Pixel width shared by every instance, where -1 means not yet read; the first constructor
     * fills it from resources, and every bind passes it on to pick the hero image URL.
     */
    private static int sHeroWidth = -1;

    /**
     * When true, clicks send null instead of the image view to the listener, and binding leaves
     * the row's left padding untouched.
     */
    private final boolean mIsInDetail;

    private CharacterClickListener mListener;
    private List<Character> mCharacters;
    private LayoutInflater mInflater;
    private Picasso mPicasso;

    public CharacterRowAdapter(Context context, boolean isInDetail, CharacterClickListener listener) {
        mListener = listener;
        mCharacters = new ArrayList<>();
        mIsInDetail = isInDetail;
        mInflater = LayoutInflater.from(context);
        mPicasso = FXNowApplication.getInstance().getPicasso();

        // The resource is read only once per process; later adapters reuse the cached value even
        // if their context differs.
        if (sHeroWidth < 0) {
            sHeroWidth = context.getResources().getDimensionPixelSize(R.dimen.character_listing_width);
        }
    }

    /**
     * Copies the incoming elements into the adapter's own list, so clearing or editing the
     * caller's list later does not change what is shown.
     */
    public void setCharacters(List<Character> characters) {
        // See if the lists don't match: if they do, we can skip setting. This helps avoid
        // reloading lists when nothing's changed
        if (!Character.identicalCharacterLists(mCharacters, characters)) {
            mCharacters.clear();
            mCharacters.addAll(characters);

            // Redraws every row, because no per-item change is worked out.
            notifyDataSetChanged();
        }
    }

    @Override
    public CharacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = mInflater.inflate(R.layout.widget_character_listing, parent, false);
        return new CharacterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CharacterViewHolder holder, int position) {
        final Character character = mCharacters.get(position);
        holder.bindCharacter(character, position, sHeroWidth);
    }

    @Override
    public int getItemCount() {
        return mCharacters.size();
    }

    public class CharacterViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        /**
         * The URL requested in the last bind of this holder, kept so the click sends the same URL
         * the image was loaded from.
         */
        private String loadingHeroImageUrl;

        public CharacterViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.character_image);
            textView = (TextView) itemView.findViewById(R.id.character_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    // Clicks from a non-Activity context are ignored, and the listener is not
                    // called.
                    if (context instanceof Activity) {
                        final int position = getAdapterPosition();
                        // NO_POSITION (-1) is returned while the holder is detached or a data
                        // change has not yet been laid out; `get(-1)` would throw.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final Character character = mCharacters.get(position);
                        // Element 0 is the x and element 1 is the y of the image centre, both
                        // passed straight to the listener.
                        final int[] viewCenter = UiUtils.getViewCenter(imageView);
                        mListener.onCharacterClick(mIsInDetail ? null : imageView, character.getId(),
                                loadingHeroImageUrl, viewCenter[0], viewCenter[1]);
                    }
                }
            });
        }

        public void bindCharacter(Character character, int position, int width) {
            Context context = itemView.getContext();

            // The URL depends on the requested width, so all rows ask for the same size.
            loadingHeroImageUrl = character.getHero(width);
            // The placeholder shows while loading and stays if loading fails; Picasso drops an
            // older request aimed at the same recycled `ImageView`.
            mPicasso
                    .load(loadingHeroImageUrl)
                    .error(R.drawable.character_placeholder)
                    .placeholder(R.drawable.character_placeholder)
                    .into(imageView);

            textView.setText(character.getName());

            // Padding is reset on every bind because holders are recycled. Without this, a holder
            // first used at position 0 would keep its wider left padding at, say, position 5.
            if (!mIsInDetail) {
                final int paddingLeftId = position == 0 ?
                        R.dimen.character_row_padding_left :
                        R.dimen.character_listing_padding;
                itemView.setPadding(context.getResources().getDimensionPixelSize(paddingLeftId),
                        itemView.getPaddingTop(),
                        itemView.getPaddingRight(),
                        itemView.getPaddingBottom());
            }
        }
    }
}
