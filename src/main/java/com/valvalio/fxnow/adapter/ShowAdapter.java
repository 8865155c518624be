/*
 * Binds a shows list in which position 0 presents the first show as a hero, each middle position
 * is one row of mColumnCount poster cells drawn from the remaining shows, and the last position is
 * an FXFooterView. The constructor asks for the advertising id asynchronously, and only once it
 * arrives does fwConn exist, so hero binds before then skip the sponsor ad request. Each hero bind
 * records its sponsor layout in mSponsorImage and, with fwConn present, requests a static ad whose
 * completion callback places the ad slot's view into that layout. Taps and the footer go through
 * mCallbacks, so setCallbacks must be called before the list is shown.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.ui.fx.ShowsActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.util.VodPlaybackBuilder;
import com.valvalio.fxnow.widget.ExpandingTextView;
import com.valvalio.fxnow.widget.FXFooterView;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.TextDrawable;

import java.util.List;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Adapter for the shows list: a hero item, rows of show posters and a footer.
 */
public class ShowAdapter extends ArrayAdapter<Show> {
    /**
     * Receives show taps, with fromHero telling whether the tap came from the hero or a poster
     * cell, and is also the ScrollListener handed to the footer.
     */
    public static interface Callbacks extends FXFooterView.ScrollListener {
        void onShowDetailClick(Show show, boolean fromHero);

    }

    public static final int ITEM_TYPE_HERO = 0;
    public static final int ITEM_TYPE_ROW = 1;
    public static final int ITEM_TYPE_FOOTER = 2;

    private LayoutInflater mLayoutInflater;
    private Callbacks mCallbacks;
    /**
     * Sponsor container of the most recently bound hero view; the ad callback fills this one.
     */
    private RelativeLayout mSponsorImage;
    private int mColumnCount;
    /**
     * Poster cell size, computed once and shared by every ShowAdapter in the process.
     */
    private static Rect sCellSize;


	/**
	 * Null until the advertising id arrives in the constructor's callback.
	 */
	private FreeWheelConnection fwConn;
	/**
	 * The list every position and cell reads; setShows swaps it for a new one.
	 */
	private List<Show> mItems;
    
	public ShowAdapter(final Context context, List<Show> objects) {
        super(context, 0, objects);
		AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(context, new OnAdvertisingId(){
			@Override
			public void onAdvertisingId(String adId) {
				fwConn = FreeWheelConnection.newInstance(context.getApplicationContext(), adId);
				fwConn.addCallback(freeWheelCallbacks);
				// Refreshing rebinds the hero, which can now make the ad request it skipped while
				// fwConn was null.
				notifyDataSetChanged();
			}
		});
        mItems = objects;
        mLayoutInflater = LayoutInflater.from(context);
        mColumnCount = context.getResources().getInteger(R.integer.poster_list_column_count);
    }
    
    public void setShows(List<Show> shows) {
        mItems = shows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { 
    	if (mItems.isEmpty()) {
    		return 0;
    	}
    	// One hero, ceil((n - 1) / columns) poster rows and one footer; e.g. 8 shows in 3 columns
    	// give 1 + 3 + 1 = 5 positions, while a single show gives just hero and footer.
    	return ((int) Math.ceil((float)(mItems.size() - 1) / (float)mColumnCount)) + 2;
    }
    
    @Override
    public int getViewTypeCount() { 
    	return 3;
    }

    @Override
    public int getItemViewType(int position) {
		return position == 0 ? ITEM_TYPE_HERO :
			position == getCount() - 1 ? ITEM_TYPE_FOOTER : ITEM_TYPE_ROW;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case ITEM_TYPE_HERO:
			view = getHeroView(view, parent);
			break;
        case ITEM_TYPE_FOOTER:
            // The footer is created once and reused unchanged, since nothing in it depends on
            // position.
            if (view == null) {
                view = new FXFooterView(parent.getContext(), mCallbacks);
            }
            break;
		default:
			view = getShowRow(position, view, parent);
			break;
		}
        return view;
    }

    public View getShowRow(int position, View convertView, ViewGroup parent) {
        final LinearLayout container;
        if (convertView == null) {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            int padding = getContext().getResources().getDimensionPixelSize(
                    R.dimen.movie_list_margin_horizontal);
            container.setPadding(padding, 0, padding, 0);
        } else {
            container = (LinearLayout) convertView;
        }

        // Row position p starts at show (p - 1) * columns + 1, skipping show 0, which is the hero;
        // e.g. with 3 columns, position 3 covers shows 7, 8 and 9.
        int startIndex = (position - 1) * mColumnCount + 1;
        for (int i=0; i<mColumnCount; ++i) {
            View view = null;
            // Children of a recycled row are reused column by column; missing cells are created
            // and added below.
            if (i < container.getChildCount()) {
                view = container.getChildAt(i);
            }

            int index = startIndex + i;
            // Past the end of the list the cell is built with index -1, which leaves it unbound.
            if (index >= mItems.size()) {
                index = -1;
            }

            final View cell = getShowCell(index, view, container);
            // Dummy item to keep the layout in place
            if (index < 0) {
                // An unused cell is hidden rather than removed, so it still takes its share of the
                // width and the real cells keep their size; e.g. 8 shows in 3 columns leave the
                // last row with one real and two invisible cells.
                if (cell != null) {
                    cell.setVisibility(View.INVISIBLE);
                }
            } else {
                // A recycled cell may have been hidden for an earlier row, so it is made visible
                // again.
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            // The cell was inflated against the LinearLayout row, so its params are
            // LinearLayout.LayoutParams, and weight 1 splits the row width evenly between the
            // columns.
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) cell.getLayoutParams();
            params.weight = 1;
            cell.setLayoutParams(params);

            // Only freshly inflated cells lack a parent; reused children are already in the row.
            if (cell.getParent() == null) {
                container.addView(cell);
            }
        }

        return container;
    }

    public View getShowCell(int position, View convertView, ViewGroup parent) {
        final View v;
        ShowCellHolder holder;
        if (convertView == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie, parent, false);
            holder = new ShowCellHolder();
            holder.image = (ImageView) v.findViewById(R.id.image);
            holder.title = (FXTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ShowCellHolder) v.getTag();
        }

        // A negative position returns the view without binding, so a hidden filler cell keeps
        // whatever an earlier bind left in it.
        if (position >= 0) {
            final Show item = mItems.get(position);
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCallbacks.onShowDetailClick(item, false /*fromHero*/);
                }
            });

            Context context = getContext();
            // The image view is sized to the shared cell size so every poster has the same
            // dimensions before its image loads.
            final Rect cellRect = getCellSize(context);

            ViewGroup.LayoutParams p = holder.image.getLayoutParams();
            p.height = cellRect.height();
            p.width = cellRect.width();
            holder.image.setLayoutParams(p);

            // Until the poster loads, a grey bordered drawable showing the show title stands in
            // for it.
            TextDrawable placeholder = new TextDrawable(context);
            placeholder.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
            placeholder.setBorderColor(getContext().getResources().getColor(R.color.white));
            placeholder.setText(item.getTitle());
            placeholder.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            placeholder.setTextColor(context.getResources().getColor(R.color.white));
            placeholder.setBounds(cellRect);

            // Requests the poster variant for the cell width and lets Picasso fit it into the
            // sized image view.
            String imageUrl = item.getPoster(cellRect.width());
            FXNowApplication.getInstance().getPicasso().load(imageUrl)
                    .fit()
                    .placeholder(placeholder)
                    .into(holder.image);

            holder.title.setText(item.getTitle());

            // One show code suppresses the detail line entirely; other shows get a plural
            // full-episode count when it is above zero, else the tune-in text.
            boolean isSimpsons = "the-simpsons".equals(item.getShowcode());
            if (isSimpsons) {
                holder.detail.setVisibility(View.GONE);
            } else {
                String detailString;
                int fullEpisodeCount = item.getFullEpisodeCount();
                if (fullEpisodeCount > 0) {
                    detailString = context.getResources().getQuantityString(
                            R.plurals.count_full_episodes,
                            fullEpisodeCount,
                            fullEpisodeCount);
                } else {
                    detailString = item.getTuneInText();
                }

                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText(detailString);
            }
        }

        return v;
    }

    private Rect getCellSize(Context context) {
        // Computed from the first caller's display width and that instance's column count, then
        // reused unchanged.
        if (sCellSize == null) {
            sCellSize = new Rect();
            sCellSize.left = 0;
            sCellSize.top = 0;

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int listPadding = context.getResources().getDimensionPixelSize(
                    R.dimen.movie_list_margin_horizontal);
            int cellPadding = context.getResources().getDimensionPixelSize(
                    R.dimen.movie_list_movie_margin_horizontal);
            // Width left after the list padding on both sides and four cell margins, split equally
            // among the columns; the height is that width times a fixed factor, truncated. E.g.
            // 1080 px, 16 px list padding, 8 px cell margin and 2 columns give (1080 - 32 - 32) /
            // 2 = 508 by 753.
            int availableWidth = metrics.widthPixels - listPadding * 2 - cellPadding * 2 * 2;
            sCellSize.right = availableWidth / mColumnCount;
            sCellSize.bottom = (int) (sCellSize.right * 1.48275862068966);
        }

        return sCellSize;
    }

    private View getHeroView(View convertView, ViewGroup parent) {
        final View v;
        HeroViewHolder holder;
        if (convertView == null) {
            v = mLayoutInflater.inflate(R.layout.row_movie_hero, parent, false);
            holder = new HeroViewHolder();
            holder.play = (ImageView) v.findViewById(R.id.play_button);
            holder.category = (FXTextView) v.findViewById(R.id.category);
            holder.title = (ExpandingTextView) v.findViewById(R.id.title);
            holder.detail = (FXTextView) v.findViewById(R.id.detail);
            holder.detailsButton = (Button) v.findViewById(R.id.details_button);
            holder.sponserImage=(RelativeLayout) v.findViewById(R.id.sponsor_image);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (HeroViewHolder) v.getTag();
        }

        // The hero always shows the first show in the list.
        final Show item = mItems.get(0);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCallbacks.onShowDetailClick(item, true /*fromHero*/);
            }
        });
        
        // The details button is optional in the hero layout; when present it reports the same hero
        // tap.
        if (holder.detailsButton != null) {
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mCallbacks.onShowDetailClick(item, true /*fromHero*/);
                }
            });
        }
        
        //get sponsor image.
        mSponsorImage = holder.sponserImage;
		// Every hero bind issues a new static ad request for the sponsor layout captured just
		// above; the context is cast to Activity, so the adapter must be created with an Activity.
		if(fwConn != null) {
			Context context=getContext();
	        fwConn.staticAdRequest((Activity)context, "FXN_shows_droid_home", "FXApps_DisplayOnly1", 
	        		context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width),
		    		context.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_height), null);
		}
        
        boolean isSimpsons = "the-simpsons".equals(item.getShowcode());
        // The play button shows only for shows other than the excluded show code and only when a
        // latest full episode exists; its click logs a link event, which needs a ShowsActivity
        // context, then starts playback of that episode with its UID and auth requirement.
        if (holder.play != null && !isSimpsons) {
            if (item.getLatestFullEpisode() != null) {
                holder.play.setVisibility(View.VISIBLE);
            } else {
                holder.play.setVisibility(View.GONE);
            }

            holder.play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Video video = item.getLatestFullEpisode();
					AnalyticsUtils.trackLink((ShowsActivity)getContext(),"play","hero");
					VodPlaybackBuilder.playVideo(getContext(), video.getGuid())
					.withUId(video.getUID())
					.requiresAuth(video.getRequiresAuth())
					.build();
				}
            });
        } else if (holder.play != null) {
            holder.play.setVisibility(View.GONE);
        }
        
        // Here the detail is made INVISIBLE, not GONE as in poster cells, so the hero keeps its
        // space.
        if (isSimpsons) {
            holder.detail.setVisibility(View.INVISIBLE);
        } else {
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText(item.getAvailabilityMessage());
        }

        holder.category.setText(item.getFeaturedReason());
        holder.title.setText(item.getTitle());
        // The title's pivot X percent is 0 on tablets and 0.5 on other devices.
        float f = UiUtils.isTablet(getContext()) ? 0.0f : 0.5f;
        holder.title.setPivotXPercent(f);

        return v;
    }

    /**
     * Must be set before cells are tapped or the footer is first created, since both read
     * mCallbacks without a null check.
     */
    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    class ShowCellHolder {
        ImageView image;
        FXTextView title;
        FXTextView detail;
    }

	class HeroViewHolder {
        ImageView play;
        FXTextView category;
        Button detailsButton;
        ExpandingTextView title;
        FXTextView detail;
        RelativeLayout sponserImage;
    }

	/**
	 * Field initialisers run before the constructor body, so this callback exists by the time the
	 * advertising id callback registers it.
	 */
	FreeWheelConnection.Callback freeWheelCallbacks = new FreeWheelConnection.Callback(){
		@Override
		public void onRequestComplete(IEvent event) {
			// Looks up the slot by the same custom id the hero requested; nothing happens if the
			// slot is absent or no hero has been bound yet.
			final ISlot nslot = fwConn.getAdContext().getSlotByCustomId("FXApps_DisplayOnly1");
			if (nslot != null && mSponsorImage != null) {
				// post runs the view changes on the sponsor layout's UI thread, replacing any
				// earlier ad view before adding and playing the new one.
				mSponsorImage.post(new Runnable(){
					@Override
					public void run() {
						RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						mSponsorImage.removeAllViews();
						mSponsorImage.addView(nslot.getBase(),p);
						nslot.play();
					}
				});
			}
		}
	};
}
