/*
 * Shows the FX, FXX and FXM channel numbers found for a zip code and provider, and lets the user
 * save them. newInstance packs the zip, provider and channel map into arguments, and onCreate
 * unpacks them into fields. onCreateView then fills the text views from those fields, so the
 * fragment must be built through newInstance. The Remember button writes the zip and the three
 * channel values to a private preferences file, and each resume logs an analytics page view.
 */
package com.valvalio.fxnow.ui.fx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.valvalio.fxnow.R;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.widget.FXTextView;

import java.util.HashMap;

public class ChannelFinderFragment extends Fragment {

    private static final String ARG_ZIP      = "zipCode";
    private static final String ARG_PROVIDER = "provider";
    private static final String ARG_CHANNELS = "channels";
    FXTextView                  fxmChannel;
    FXTextView                  fxxChannel;
    FXTextView                  fxChannel;
    FXTextView                  zipCode;
    FXTextView                  serviceProvider;
    FXTextView                  callProvider;
    Button                      btnRemember;

    String                      mZipCode;
    String                      mProvider;
    /**
     * Keys are lowercase "fx", "fxx" and "fxm", and a missing value means the channel is shown as
     * not available.
     */
    HashMap<String, String>     mChannels;

    // -------------------------------------------------------- Lifecycle
    // Methods

    public static ChannelFinderFragment newInstance(String zip, String provider,
            HashMap<String, String> channels) {
        // Values go through the argument bundle, which the system restores when it re-creates the
        // fragment. The channel map is stored as a Serializable.
        ChannelFinderFragment fragment = new ChannelFinderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ZIP, zip);
        args.putString(ARG_PROVIDER, provider);
        args.putSerializable(ARG_CHANNELS, channels);
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelFinderFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        mZipCode = bundle.getString(ARG_ZIP);
        mProvider = bundle.getString(ARG_PROVIDER);
        // The cast is unchecked, and the map comes back as whatever newInstance stored.
        mChannels = (HashMap<String, String>) bundle.getSerializable(ARG_CHANNELS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_channel_finder, container, false);

        // Find view Items on our Layout
        fxChannel = (FXTextView) rootView.findViewById(R.id.fx_channel);
        fxxChannel = (FXTextView) rootView.findViewById(R.id.fxx_channel);
        fxmChannel = (FXTextView) rootView.findViewById(R.id.fxm_channel);

        zipCode = (FXTextView) rootView.findViewById(R.id.zipCode);
        serviceProvider = (FXTextView) rootView.findViewById(R.id.serviceProvider);
        callProvider = (FXTextView) rootView.findViewById(R.id.callProvider);
        btnRemember = (Button) rootView.findViewById(R.id.btnRemember);
        btnRemember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences file name comes from a string resource, and MODE_PRIVATE keeps
                // the file to this app.
                SharedPreferences prefs = getActivity().getSharedPreferences(
                        getString(R.string.location_prefs), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(getString(R.string.zipcode), mZipCode);
                // Channels are saved under uppercase keys FX, FXX and FXM, although the map itself
                // uses lowercase keys.
                editor.putString("FX", mChannels.get("fx"));
                editor.putString("FXX", mChannels.get("fxx"));
                editor.putString("FXM", mChannels.get("fxm"));
                // commit writes synchronously, so the values are stored before the toast appears.
                editor.commit();
                Toast.makeText(getActivity(), "Location Saved", Toast.LENGTH_SHORT).show();
            }
        });

        // Pull the correct String from the Mapped Channels Object and Apply
        // to the text
        if (mChannels.get("fx") == null) {
            fxChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxChannel.setText(String.format(getString(R.string.channel), mChannels.get("fx")));
        }
        if (mChannels.get("fxx") == null) {
            fxxChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxxChannel.setText(String.format(getString(R.string.channel), mChannels.get("fxx")));
        }
        if (mChannels.get("fxm") == null) {
            fxmChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxmChannel.setText(String.format(getString(R.string.channel), mChannels.get("fxm")));
        }
        zipCode.setText(mZipCode);
        serviceProvider.setText(mProvider);

        // The provider name is formatted into the call-your-provider string.
        callProvider.setText(String.format(getString(R.string.channel_finder_call), mProvider));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so returning to this screen logs another page view.
        String name = "settings:channel lookup:complete";
        String section = "settings";

        AnalyticsUtils.trackPageView(name, section, getActivity());
    }

}
