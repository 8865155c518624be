/*
 * Shows a channel lookup result: the zip code, the provider, and channel numbers for fx, fxx and
 * fxm. newInstance packs these into the fragment arguments, and onCreate reads them back. The
 * remember button saves the zip and the three channel values to the location preferences. A page
 * view is tracked each time the fragment resumes.
 */
package com.valvalio.fxnow.ui;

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
import com.valvalio.fxnow.widget.TextView;

import java.util.HashMap;

/**
 * Fragment that shows the service provider and corresponding channels for the given zipcode
 *
 */
public class ChannelFinderFragment extends Fragment {

    private static final String ARG_ZIP = "zipCode";
    private static final String ARG_PROVIDER = "provider";
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_CHANNELS = "channels";

    Button btnRemember;
    TextView fxChannel;
    TextView fxxChannel;
    TextView fxmChannel;
    TextView zipCode;
    TextView serviceProvider;
    TextView callProvider;

    String mZipCode;
    String mProvider;
    HashMap<String, String> mChannels;

    /**
     * Creates a new fragment with the given arguments
     *
     * @param zipCode the zipcode associated with this provider and fx network channels
     * @param provider the provider for the given zipcode
     * @param channels the map of channelNumbers for the given channels from the given provider
     * @return a new ChannelFinderFragment instance
     */
    public static ChannelFinderFragment newInstance(String zipCode, String provider, HashMap<String, String> channels) {
        ChannelFinderFragment fragment = new ChannelFinderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ZIP, zipCode);
        args.putString(ARG_PROVIDER, provider);
        // The map goes in as a Serializable and comes back in onCreate through an unchecked cast
        // to HashMap<String, String>.
        args.putSerializable(ARG_CHANNELS, channels);
        fragment.setArguments(args);

        return fragment;
    }

    public ChannelFinderFragment() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mZipCode = args.getString(ARG_ZIP);
        mProvider = args.getString(ARG_PROVIDER);
        // The channel map is looked up by the lowercase keys "fx", "fxx" and "fxm".
        mChannels = (HashMap<String, String>) args.getSerializable(ARG_CHANNELS);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_finder, container, false);

        fxChannel = (TextView) rootView.findViewById(R.id.fx_channel);
        fxxChannel = (TextView) rootView.findViewById(R.id.fxx_channel);
        fxmChannel = (TextView) rootView.findViewById(R.id.fxm_channel);
        zipCode = (TextView) rootView.findViewById(R.id.zipCode);
        serviceProvider = (TextView) rootView.findViewById(R.id.serviceProvider);
        callProvider = (TextView) rootView.findViewById(R.id.callProvider);
        btnRemember = (Button) rootView.findViewById(R.id.btnRemember);

        btnRemember.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               // The file name and zip key come from string resources, while the channel keys are
               // the literals "FX", "FXX" and "FXM". putString with null removes the key, so a
               // channel missing from the map clears any saved value. commit writes synchronously
               // before the toast.
               SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.location_prefs), Context.MODE_PRIVATE);
               SharedPreferences.Editor editor = prefs.edit();
               editor.putString(getString(R.string.zipcode), mZipCode);
               editor.putString("FX", mChannels.get("fx"));
               editor.putString("FXX", mChannels.get("fxx"));
               editor.putString("FXM", mChannels.get("fxm"));
               editor.commit();
               Toast.makeText(getActivity(), "Location Saved", Toast.LENGTH_SHORT).show();
           }
        });

        // Example: with the map {"fx":"53"}, the fx line shows the channel format filled with
        // "53", and the fxx and fxm lines show the not-available text.
        String fx = mChannels.get("fx");
        if (fx == null) {
            fxChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxChannel.setText(String.format(getString(R.string.channel), mChannels.get("fx")));
        }
        
        String fxx = mChannels.get("fxx");
        if (fxx == null) {
            fxxChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxxChannel.setText(String.format(getString(R.string.channel), mChannels.get("fxx")));
        }
        
        String fxm = mChannels.get("fxm");
        if (fxm == null) {
            fxmChannel.setText(getString(R.string.channel_not_available));
        } else {
            fxmChannel.setText(String.format(getString(R.string.channel), mChannels.get("fxm")));
        }

        zipCode.setText(mZipCode);
        serviceProvider.setText(mProvider);
        // The provider name fills the format argument of the call-provider text.
        callProvider.setText(String.format(getString(R.string.channel_finder_call), mProvider));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen is counted again.
        AnalyticsUtils.trackPageView("settings:channel lookup:complete", "settings", getActivity());
    }
}
