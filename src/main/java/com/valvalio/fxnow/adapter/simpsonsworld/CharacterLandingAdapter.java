/*
 * Drives the character landing list: a header row, an optional spotlight carousel, one
 * horizontally scrolling row per initial letter that has characters, and a navigation footer.
 * setCharacterLanding groups characters by sort letter in alphabet order, records which letters
 * got rows, and refreshes the list. Positions map to view types by offset, and getHeaderCount
 * shifts the character rows by one or two depending on whether spotlights exist. The header view
 * is created once and handed back through HeaderCache, so the RecyclerView reuses that same view.
 * Character taps and the footer's navigation listener both come from the CharacterLandingListener
 * given at construction.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.Character;
import com.valvalio.fxnow.data.CharacterSpotlight;
import com.valvalio.fxnow.interfaces.CharacterClickListener;
import com.valvalio.fxnow.interfaces.OnNavigationSelectedListener;
import com.valvalio.fxnow.util.CollectionsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.widget.CharacterRowBackgroundDrawable;
import com.valvalio.fxnow.widget.SimplePageIndicator;
import com.valvalio.fxnow.widget.simpsonsworld.CharacterHeaderView;
import com.valvalio.fxnow.widget.simpsonsworld.NavigationFooterView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CharacterLandingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = CharacterLandingAdapter.class.getSimpleName();

    /**
     * View type ids; getItemViewType derives them from position alone, so these values never
     * depend on the row data.
     */
    private static final int TYPE_HEADER_ROW = 0;

    protected static final int TYPE_SPOTLIGHT = 1;

    private static final int TYPE_CHARACTER_ROW = 2;

    private static final int TYPE_FOOTER_ROW = 3;

    // full character data
    private List<Character> mWholeCharacterList;

    // Organized list of rows for RecyclerView
    private List<CharacterRowData> mCharacterRows;

    // Hard-coded alphabet
    private List<String> mAlphabet;

    // All of the letters that have a row in mCharacterRows
    private List<String> mLetters;

    protected List<CharacterSpotlight> mSpotlights;

    /**
     * Palette cycled across character rows by row index.
     */
    private int[] mBackgroundColors;

    private CharacterLandingListener mListener;

    private LayoutInflater mInflater;

    /**
     * Filled when the header holder is created and exposed through getHeaderCache.
     */
    private HeaderCache mHeaderCache = new HeaderCache();

    public CharacterLandingAdapter(Context context, CharacterLandingListener listener) {
        mListener = listener;
        mCharacterRows = new ArrayList<>();
        // Fixed lowercase order. A character appears in a row only when its sort letter equals one
        // of these strings exactly, so any other sort letter leaves it out of every row.
        mAlphabet = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
                "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z");
        mInflater = LayoutInflater.from(context);
        // Seven colors, so row index 7 wraps back to the first one.
        mBackgroundColors = new int[]{
                ContextCompat.getColor(context, R.color.simpsons_background_green),
                ContextCompat.getColor(context, R.color.simpsons_background_salmon),
                ContextCompat.getColor(context, R.color.simpsons_background_purple),
                ContextCompat.getColor(context, R.color.simpsons_background_brown),
                ContextCompat.getColor(context, R.color.simpsons_background_blue),
                ContextCompat.getColor(context, R.color.simpsons_background_red),
                ContextCompat.getColor(context, R.color.simpsons_background_gray)
        };
    }

    /**
     * Returned so it can be installed as the RecyclerView's view cache extension; the header reuse
     * only happens once it is installed.
     */
    public RecyclerView.ViewCacheExtension getHeaderCache() {
        return mHeaderCache;
    }

    /**
     * Returns the letters that have rows, in alphabet order. When
     * Character.identicalCharacterLists reports the new characters identical to the current ones,
     * nothing is rebuilt or refreshed and the previous letters are returned, so any new spotlights
     * in that data are ignored.
     */
    public List<String> setCharacterLanding(CharacterLandingData characterLandingData) {
        if (Character.identicalCharacterLists(mWholeCharacterList,
                characterLandingData.getCharacters())) {
            return mLetters;
        }

        mWholeCharacterList = characterLandingData.getCharacters();
        mSpotlights = characterLandingData.getSpotlights();
        mCharacterRows.clear();

        // A fresh list each time rather than a cleared one, so a list returned by an earlier call
        // keeps its contents.
        mLetters = new ArrayList<>();

        // Loop through each letter and construct a section
        Predicate predicate = new Predicate();
        // One predicate is reused, with its letter changed before each filter. Example: sort
        // letters b, b, h produce a row for b with two characters and a row for h with one, and
        // letters [b, h].
        for (String letter : mAlphabet) {
            predicate.setLetter(letter);
            List<Character> filteredCharacters = CollectionsUtils.filterList(mWholeCharacterList,
                    predicate);

            if (filteredCharacters.size() > 0) {
                mCharacterRows.add(new CharacterRowData(letter, filteredCharacters));
                mLetters.add(letter);
            }
        }
        notifyDataSetChanged();
        return mLetters;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER_ROW) {
            Lumberjack.d(TAG, "onCreateViewHolder HeaderHolder");
            View header = mInflater.inflate(R.layout.item_character_header, parent, false);
            // Registering the view lets HeaderCache return this same view whenever the header type
            // is requested again.
            mHeaderCache.setHeaderView(header);
            HeaderViewHolder headerHolder = new HeaderViewHolder(header);
            holder = headerHolder;
            // The header animation starts once, when the holder is created, not on each bind.
            headerHolder.startAnimation();
        } else if (viewType == TYPE_SPOTLIGHT) {
            View view = mInflater.inflate(R.layout.item_character_spotlight, parent, false);
            holder = new SpotlightViewHolder(view);
        } else if (viewType == TYPE_CHARACTER_ROW) {
            View view = mInflater.inflate(R.layout.widget_character_row, parent, false);
            holder = new CharacterRowViewHolder(view);
        } else { // TYPE_FOOTER_ROW
            // The footer is built in code rather than inflated from a layout.
            NavigationFooterView footer = new NavigationFooterView(parent.getContext());
            holder = new NavFooterViewHolder(footer);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, the same way getItemViewType chose the holder
        // type.
        int type = getItemViewType(position);
        if (type == TYPE_SPOTLIGHT) {
            SpotlightViewHolder spotlightHolder = (SpotlightViewHolder) holder;
            spotlightHolder.setSpotlights(mSpotlights);
        } else if (type == TYPE_CHARACTER_ROW) {
            // Character rows come after the header and the optional spotlight: with spotlights,
            // position 2 is row 0, and without them position 1 is.
            int index = position - getHeaderCount();
            Context context = holder.itemView.getContext();
            CharacterRowViewHolder characterRowHolder = (CharacterRowViewHolder) holder;
            characterRowHolder.setCharacters(mCharacterRows.get(index).getCharacters());

            // Every bind sets a new background drawable carrying the row's letter and a color
            // chosen by row index modulo the palette size; for example, row 9 uses 9 % 7 = 2, the
            // purple entry.
            holder.itemView.setBackground(new CharacterRowBackgroundDrawable(context,
                    mCharacterRows.get(index).getLetter(),
                    mBackgroundColors[index % mBackgroundColors.length],
                    context.getResources().getColor(R.color.black__15_alpha)));
        } else if (type == TYPE_FOOTER_ROW) {
            NavFooterViewHolder footerHolder = (NavFooterViewHolder) holder;
            // The footer listener is requested from the landing listener again on every bind.
            footerHolder.setFooterListener(mListener.onBindFooter());
        }
    }

    @Override
    public int getItemCount() {
        // Rows plus the header (and spotlight) plus one footer; with no rows and no spotlights
        // this is 1 + 1 = 2.
        return mCharacterRows.size() + getHeaderCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = TYPE_CHARACTER_ROW;

        // Position 0 is always the header, position 1 is the spotlight only when spotlights exist,
        // and anything past the character rows is the footer. Example with 3 rows and spotlights:
        // 0 header, 1 spotlight, 2 to 4 rows, 5 footer.
        if (position == 0) {
            itemViewType = TYPE_HEADER_ROW;
        } else if (hasSpotlight() && position == 1) {
            itemViewType = TYPE_SPOTLIGHT;
        } else if (position >= mCharacterRows.size() + getHeaderCount()) {
            itemViewType = TYPE_FOOTER_ROW;
        }
        return itemViewType;
    }

    protected boolean hasSpotlight() {
        // Null and empty spotlight lists both hide the spotlight row and drop the header count to
        // 1.
        return mSpotlights != null && mSpotlights.size() > 0;
    }

    public int getHeaderCount() {
        return hasSpotlight() ? 2 : 1;
    }

    /**
     * Matches characters whose sort letter equals the current letter exactly; setLetter must be
     * called before apply, because apply calls equals on mLetter.
     */
    private class Predicate implements CollectionsUtils.IPredicate<Character> {

        private String mLetter;

        public void setLetter(String letter) {
            mLetter = letter;
        }

        @Override
        public boolean apply(Character character) {
            return mLetter.equals(character.getSortLetter());
        }
    }

    /**
     * Each row's item view must be a RecyclerView. The holder gives it a horizontal layout and its
     * own row adapter, both created once and reused across binds.
     */
    public class CharacterRowViewHolder extends RecyclerView.ViewHolder {

        private CharacterRowAdapter mAdapter;

        private LinearLayoutManager mLayoutManager;

        public CharacterRowViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            mAdapter = new CharacterRowAdapter(context, false, mListener);

            RecyclerView v = (RecyclerView) itemView;
            mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            v.setLayoutManager(mLayoutManager);
            v.setAdapter(mAdapter);
        }

        public void setCharacters(List<Character> characters) {
            mAdapter.setCharacters(characters);

            // A recycled row returns to its start, so it does not keep the scroll offset from
            // another letter.
            mLayoutManager.scrollToPosition(0);
        }

    }

    /**
     * The footer view is configured once at creation; binding only replaces its navigation
     * listener.
     */
    public class NavFooterViewHolder extends RecyclerView.ViewHolder {

        private NavigationFooterView mView;

        public NavFooterViewHolder(View itemView) {
            super(itemView);

            mView = (NavigationFooterView) itemView;
            mView.updateMvpdLogo();
            mView.adjustForCharacterQuickNav();
        }

        public void setFooterListener(OnNavigationSelectedListener listener) {
            mView.setOnNavigationSelectedListener(listener);
        }
    }

    /**
     * ViewCacheExtension that hands back the already created header view
     */
    private static class HeaderCache extends RecyclerView.ViewCacheExtension {

        /**
         * The single header view; it stays null until the header holder has been created.
         */
        private View headerView;

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        /**
         * For the header type this returns the stored view after binding it to the requested
         * position. For other types, or before a header exists, it returns null, and the recycler
         * then creates or reuses views as usual.
         */
        @Override
        public View getViewForPositionAndType(RecyclerView.Recycler recycler, int position, int type) {
            View view = null;
            if (type == TYPE_HEADER_ROW) {
                if (headerView != null) {
                    recycler.bindViewToPosition(headerView, position);
                }

                view = headerView;
            }
            return view;
        }
    }

    /**
     * Pairs one letter with the characters filtered for it; one instance exists per character row.
     */
    private class CharacterRowData {

        private String letter;

        private List<Character> characters;

        public CharacterRowData(String letter, List<Character> characters) {
            this.letter = letter;
            this.characters = characters;
        }

        public String getLetter() {
            return letter;
        }

        public List<Character> getCharacters() {
            return characters;
        }
    }

    public class SpotlightViewHolder extends RecyclerView.ViewHolder {

        private ViewPager mPager;

        private SimplePageIndicator mIndicator;

        private SpotlightPagerAdapter mAdapter;

        public SpotlightViewHolder(View itemView) {
            super(itemView);

            Context context = itemView.getContext();
            mPager = (ViewPager) itemView.findViewById(R.id.view_pager);
            // With clipping off, pages may draw into the pager's padding instead of being cut at
            // its edges.
            mPager.setClipChildren(false);
            mPager.setClipToPadding(false);

            mIndicator = (SimplePageIndicator) itemView.findViewById(R.id.page_indicator);
            mIndicator.setColors(ContextCompat.getColor(context, R.color.white),
                    ContextCompat.getColor(context, R.color.white__3_alpha));
            mIndicator.setIsVertical(false);

            mAdapter = new SpotlightPagerAdapter();
            mPager.setAdapter(mAdapter);
            mPager.addOnPageChangeListener(mIndicator);
        }

        public void setSpotlights(List<CharacterSpotlight> spotlights) {
            // The pager is repositioned and the indicator resized only when the pager adapter's
            // setSpotlights returns true; otherwise the current page is kept. Example: 4
            // spotlights start at page 400.
            if (mAdapter.setSpotlights(spotlights)) {
                // Start far from the first page so the pager can scroll in both directions
                mPager.setCurrentItem(spotlights.size() * 100,
                        false);
                mIndicator.setItemCount(spotlights.size());
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so startAnimation can reach the header view without a cast.
         */
        CharacterHeaderView headerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerView = (CharacterHeaderView) itemView;
        }

        public void startAnimation() {
            this.headerView.startAnimation();
        }
    }

    /**
     * Carries the two lists passed to setCharacterLanding; spotlights may be null or empty, which
     * hides the spotlight row.
     */
    public static class CharacterLandingData {

        private List<Character> characters;

        private List<CharacterSpotlight> spotlights;

        public CharacterLandingData(List<Character> characters,
                List<CharacterSpotlight> spotlights) {
            this.characters = characters;
            this.spotlights = spotlights;
        }

        public List<Character> getCharacters() {
            return characters;
        }

        public List<CharacterSpotlight> getSpotlights() {
            return spotlights;
        }
    }

    /**
     * Extends the click listener, so one object handles character taps in every row and also
     * supplies the footer's navigation listener.
     */
    public interface CharacterLandingListener extends CharacterClickListener {

        /**
         * Called on every footer bind, so it may return a new listener each time.
         */
        public OnNavigationSelectedListener onBindFooter();
    }
}
