/*
 * Feeds a phone list of a show's extra clips, laid out as a header, then rows of two clip
 * thumbnails each, then a footer. setShow keeps only the show's own clips and groups them into
 * Extras. The header's category spinner then replaces mItems with the chosen category's clips and
 * refreshes the list. The header also hosts a FreeWheel sponsor slot: once the advertising id
 * arrives a connection is built, and each header bind either shows a cached slot or requests one.
 * AdRowCallback caches the result and refreshes the list, so the next bind displays it.
 */
package com.valvalio.fxnow.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.ads.FreeWheelConnection;
import com.valvalio.fxnow.data.Show;
import com.valvalio.fxnow.data.Video;
import com.valvalio.fxnow.interfaces.OnAdvertisingId;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.FXTextView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.ISlot;

public class ExtrasPhoneAdapter extends ArrayAdapter<Video> implements ExtrasAdapter {
	private static final String TAG = "ExtrasPhoneAdapter";
	public static final int ITEM_TYPE_HERO = 0;
	public static final int ITEM_TYPE_ROW = 1;
	private static final int ITEM_TYPE_FOOTER = 2;
	private static final DateFormat MINUTES_SECONDS = new SimpleDateFormat("mm:ss");
	static {
		// UTC keeps the local offset out, so a duration in milliseconds prints as elapsed time:
		// 125 seconds becomes 125000 ms and prints "02:05".
		MINUTES_SECONDS.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private final LayoutInflater mLayoutInflater;
	/**
	 * Clips currently shown in the rows; both setShow and spinner selections replace its contents
	 * while holding a lock on this list.
	 */
	private final List<Video> mItems;
	private final Picasso mPicasso;
	private Callbacks mCallbacks;
	View mSelectedItemView;
	private Show mShow;
	private ExtraCategory mCurrentExtraCategory = null;
	private Extras mExtras;
	private Context mContext;
	/**
	 * Sponsor slots by custom id, filled by AdRowCallback; a null value records a finished request
	 * that produced no slot.
	 */
	private HashMap<String, ISlot> mSponsorImages;
	/**
	 * Null until the advertising id callback runs; until then the header makes no ad request.
	 */
	private FreeWheelConnection fwConn;

	public ExtrasPhoneAdapter(Context context) {
		super(context, 0, new ArrayList<Video>());
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mExtras = new Extras();
		mItems = new ArrayList<Video>();
		mPicasso = FXNowApplication.getInstance().getPicasso();
		mSponsorImages = new HashMap<String, ISlot>();

		// The lookup is asynchronous; refreshing after the connection is created rebinds the
		// header so it can issue its ad request.
		AnalyticsUtils.getGoogleAdvertisingIdInfoAsync(mContext, new OnAdvertisingId() {
			@Override
			public void onAdvertisingId(String aId) {
				fwConn = FreeWheelConnection.newInstance(getContext().getApplicationContext(),
						aId);
				notifyDataSetChanged();
			}

		});
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is selectable as a whole; playback starts from the thumbnail click listener set
		// in getClipCell.
		return false;
	}

	@Override
	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	@Override
	public void setShow(Show show) {
		mShow = show;
		synchronized (mItems) {
			mItems.clear();
			for (Video video : show.getVideoList()) {
				// Keeps only clips belonging to this show; equals is called on the clip's show id,
				// so a clip with a null id would throw.
				if (video.isClip() && video.getShowId().equals(mShow.getGuid())) {
					mItems.add(video);
				}
			}
		}
		mExtras = new Extras();
		mExtras.addClips(mItems);
		notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (mShow != null) {
			switch (getItemViewType(position)) {
				case ITEM_TYPE_HERO:
					view = getHeaderView(convertView, parent);
					break;
				case ITEM_TYPE_ROW:
					view = getClipRow(position, convertView, parent);
					break;
				case ITEM_TYPE_FOOTER:
					view = getFooterView(convertView, parent);
					break;

			}
		}
		return view;
	}

	@Override
	public int getCount() {
		// One header, one row per two clips rounded up, and one footer: 5 clips give 3 rows and a
		// count of 5, while no clips give only the header and footer (2).
		return ((mItems.size() + 1) / 2) + 2;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? ITEM_TYPE_HERO : position == getCount() - 1 ? ITEM_TYPE_FOOTER
				: ITEM_TYPE_ROW;
	}

	@Override
	public Video getItem(int position) {
		// A row position covers two clips, so no single Video maps to it and every position
		// returns null.
		return null;
	}

	private View getClipRow(int position, View convertView, ViewGroup parent) {
		LinearLayout container = (LinearLayout) convertView;
		if (container == null) {
			container = new LinearLayout(mContext);
			container.setOrientation(LinearLayout.HORIZONTAL);
		}

		// Row positions start at 1, after the header, so position 3 covers mItems indexes 4 and 5;
		// with 5 clips, index 5 is out of range and becomes -1, which hides the second cell.
		int startIndex = (position - 1) * 2;
		for (int i = 0; i < 2; i++) {
			View view = null;
			if (i < container.getChildCount()) {
				view = container.getChildAt(i);
			}

			int index = startIndex + i;
			if (index >= mItems.size()) {
				index = -1;
			}

			// The cell is bound even for -1 so a recycled container keeps both children; its
			// visibility is then set to match, which restores cells that an earlier bind hid.
			View cell = getClipCell(index, view, container);
			if (index < 0) {
				if (view != null) {
					view.setVisibility(View.INVISIBLE);
				}
			} else {
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}

			// Only freshly inflated cells lack a parent; recycled children are already in the
			// container.
			if (cell.getParent() == null) {
				container.addView(cell);
			}
		}
		return container;
	}

	private View getClipCell(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ClipRowHolder holder;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.row_clip, parent, false);
			holder = new ClipRowHolder();
			holder.image = (ImageView) v.findViewById(R.id.image);
			holder.detail = (FXTextView) v.findViewById(R.id.detail);
			holder.duration = (FXTextView) v.findViewById(R.id.duration);
			v.setTag(holder);
		} else {
			holder = (ClipRowHolder) v.getTag();
		}

		if (position >= 0 && position < mItems.size()) {
			final Video clip = mItems.get(position);
			// Thumbnail width is the screen width less four right margins, split between two
			// cells; for example, 1080 px minus 4 × 16 px gives 1016, or 508 per cell.
			int width = UiUtils.getDeviceWidth(getContext())
					- (getContext().getResources().getDimensionPixelSize(
							R.dimen.show_extra_item_margin_right) * 4);
			width /= 2;
			String url = clip.getThumbnail(width);
			mPicasso.load(url).placeholder(R.drawable.missing_image)
					.error(R.drawable.missing_image).into(holder.image);

			// The listener is reset on every bind so a recycled cell plays its current clip;
			// mCallbacks must be set before the first tap.
			holder.image.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View view) {
					mCallbacks.onClipPlayClick(clip);
				}
			});
			Date duration = new Date(clip.getDuration().intValue() * 1000);
			holder.duration.setText("(" + MINUTES_SECONDS.format(duration) + ")");
			holder.detail.setText(clip.getName());
		} else {
			// Out-of-range positions keep their old content but hide the cell.
			v.setVisibility(View.INVISIBLE);
		}

		return v;
	}

	private View getHeaderView(View convertView, ViewGroup parent) {
		View v = convertView;
		ClipHeaderHolder holder;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.row_clip_header, parent, false);
            holder = new ClipHeaderHolder();
            holder.spinner = (Spinner) v.findViewById(R.id.spinner);
            holder.sponsorImage = (RelativeLayout) v.findViewById(R.id.sponsor_image);
            
            // The spinner adapter is built only when the header is first inflated, using the
            // categories present at that moment.
            ArrayAdapter<ExtraCategory> adapter = new ArrayAdapter<ExtraCategory>(mContext,
                    R.layout.show_extras_spinner_item, mExtras.getCategories()) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Both the closed view and the drop-down view inflate a fresh label on every
                    // call and show ExtraCategory.toString().
                    return getView(position, parent);

                }

                private View getView(int position, ViewGroup parent) {
                    View v = mLayoutInflater.inflate(R.layout.show_extras_spinner_item, parent,
                            false);
                    TextView label = (TextView) v.findViewById(R.id.label);
                    label.setText(getItem(position).toString());
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    return getView(position, parent);
                }
            };
            holder.spinner.setAdapter(adapter);
            holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
						long id) {
										
					ExtraCategory extraCategory = (ExtraCategory) parentView.getItemAtPosition(position);
                    // The field starts null, so the first selection always loads clips, while
                    // choosing the same category object again skips the reload.
                    if (mCurrentExtraCategory != extraCategory) { 
                        mCurrentExtraCategory = extraCategory;
						synchronized (mItems) {

							mItems.clear();
							mItems.addAll((mExtras.getCategories().get(position)).getClips());
						}
						notifyDataSetChanged();
					}
					mSelectedItemView = selectedItemView;
				}
			
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
                
                }
			
			});
						
            // With a single category there is nothing to switch to, so the spinner is disabled.
            holder.spinner.setEnabled(mExtras.getCategories().size() > 1); 
            v.setTag(holder);
            
        } else {
            holder = (ClipHeaderHolder) v.getTag();
        }
        
        RelativeLayout sponsorImage = holder.sponsorImage;
		// The selected spinner position picks the ad: with 300x250 dimensions and the first
		// category, customId is "300x250_1" and adUnit is "300x250|300x250_1".
		final int position = holder.spinner.getSelectedItemPosition(); 
		final int detailWidth = mContext.getResources().getDimensionPixelSize(R.dimen.ad_series_detail_width);
		final int detailHeight = mContext.getResources().getDimensionPixelSize(
				R.dimen.ad_series_detail_height);
		final String customId = String.format("%dx%d_%d", detailWidth, detailHeight,
				position + 1);
		final String adUnit = String.format("%dx%d|%dx%d_%d", detailWidth, detailHeight, detailWidth,
				detailHeight, position + 1);

		// Display the slot if we have already received it in a previous call.
		if (mSponsorImages.containsKey(customId)) {
			ISlot adSlot = mSponsorImages.get(customId);
			// A stored null means the request completed with no slot; it is only logged and never
			// requested again.
			if (adSlot != null) {
				loadSlot(adSlot, sponsorImage);
			} else {
				Lumberjack.w(TAG, customId + " slot is null");
			}
		} else if (fwConn != null) {
			// We need to request the slot if we don't have it.
			Lumberjack.d(TAG, "Ad Request Attempted Extras Handset");
			// Each request gets its own callback keyed by customId; the result reaches the view on
			// a later bind through mSponsorImages.
			AdRowCallback callback = new AdRowCallback(fwConn, customId);
			fwConn.addCallback(callback);
			// The cast requires the adapter to have been built with an Activity context.
			fwConn.staticAdRequest((Activity) mContext, String.format(
					"FXN_%s_shows_droid_%s_extras", mShow.getNetwork(), mShow.getShowcode()),
					"FXApps_DisplayOnly1", customId, adUnit, detailWidth, detailHeight, null);
		}

        return v;
    }

	private View getFooterView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			View v = mLayoutInflater.inflate(R.layout.row_episode_footer, parent, false);
			final Button button = (Button) v.findViewById(R.id.button);
			// The button is shown only for 4 or more clips, and this is checked only when the
			// footer is inflated; recycled footers keep their earlier state.
			if (mItems.size() < 4) {
				button.setVisibility(View.GONE);
			} else {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCallbacks.onScrollToTop();
					}
				});
			}
			convertView = v;
		}
		return convertView;
	}

	class ClipRowHolder {
		ImageView image;
		FXTextView detail;
		FXTextView duration;
	}

	class ClipHeaderHolder {
        Spinner spinner;
        RelativeLayout sponsorImage;
    }

	/**
	 * Ties one ad request to its custom id, so the completed slot is cached under the same key
	 * that the header checks.
	 */
	private class AdRowCallback implements FreeWheelConnection.Callback {
		private FreeWheelConnection mFreeWheelConnection;
		private String mRequestId;

		public AdRowCallback(FreeWheelConnection connection, String adRequestId) {
			mFreeWheelConnection = connection;
			mRequestId = adRequestId;
		}

		@Override
		public void onRequestComplete(IEvent event) {
			Lumberjack.i(TAG, "Request complete " + mRequestId);
			ISlot nslot = mFreeWheelConnection.getAdContext().getSlotByCustomId(mRequestId);
			// Stored even when null, which stops the header from requesting this id again.
			mSponsorImages.put(mRequestId, nslot);
			notifyDataSetChanged();
		}
	}

	private void loadSlot(final ISlot nslot, final RelativeLayout sponsorImageLayout) {
		if (nslot != null && sponsorImageLayout != null) {
			// Posting runs the swap later on the layout's UI thread rather than during the current
			// bind.
			sponsorImageLayout.post(new Runnable() {
				public void run() {
					RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// align the slot with the bottom of the layout, centered horizontally
					p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					p.addRule(RelativeLayout.CENTER_HORIZONTAL);
					sponsorImageLayout.removeAllViews();
					View slotView = nslot.getBase();
					ViewParent slotParent = slotView.getParent();
					// A view can have only one parent, so the slot's view is detached from any
					// earlier sponsor layout before it is added here.
					if (slotParent != null && slotParent instanceof ViewGroup) {
						((ViewGroup) slotParent).removeView(slotView);
					}
					sponsorImageLayout.addView(nslot.getBase(), p);
					// Playback starts only after the slot's view is attached to the sponsor
					// layout.
					nslot.play();
				}
			});
		}
	}

}
