/*
 * Pages through one character's quotes in an endless loop. getCount reports Integer.MAX_VALUE
 * whenever there is at least one quote, and instantiateItem maps the pager position back onto the
 * real list with a modulo. setCharacter replaces the quotes and returns a starting page, so the
 * user can swipe in either direction from the start.
 */
package com.valvalio.fxnow.adapter.simpsonsworld;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.data.CharacterQuote;
import com.valvalio.fxnow.widget.simpsonsworld.QuoteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill an infinitely scrolling pager with simpsons quotes.
 */
public class QuotePagerAdapter extends PagerAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = QuotePagerAdapter.class.getSimpleName();

    private com.valvalio.fxnow.data.Character mCharacter;
    private final List<CharacterQuote> mQuotes = new ArrayList<>();

    public int setCharacter(com.valvalio.fxnow.data.Character character) {
        mCharacter = character;
        mQuotes.clear();

        // Needs a non-null character detail; the previous quotes are already cleared at this
        // point.
        mQuotes.addAll(character.getCharacterDetail().getQuotes());
        notifyDataSetChanged();
        // The starting page is a multiple of the quote count, so it maps to the first quote. For
        // example, 4 quotes give page 400, which shows quote 0, and page 401 shows quote 1.
        return mQuotes.size() * 100;
    }

    @Override
    public int getCount() {
        // Returning zero for an empty list keeps the pager from calling instantiateItem, where the
        // modulo by zero would throw.
        return getActualCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getActualCount() {
        return mQuotes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();

        position = position % getActualCount();
        final CharacterQuote quote =  mQuotes.get(position);

        QuoteView page = (QuoteView) LayoutInflater.from(context).inflate(R.layout.item_quote_page, container, false);
        page.setCharacter(mCharacter);
        page.setQuote(quote);

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager drop and recreate every page after
        // notifyDataSetChanged, so pages built for the previous character are replaced.
        return POSITION_NONE;
    }
}
