/*
 * Asks for a five-character zip code, fetches the providers for it through ChannelClient and lets
 * the user pick one from a spinner, then saves zip code, provider and client id in the location
 * preferences and opens ChannelsActivity. Typing the fifth character or pressing Done runs
 * onZipcodeEntered, which hides the keyboard, shows progress and calls buildProviderDialog. Its
 * callbacks post to the main thread, where showProviderList fills and opens the spinner or
 * showError reports the failure. Selecting a spinner item sets mSelectedProvider and mClientId,
 * which onContinueClicked later writes out, so Continue depends on a selection having happened
 * first.
 */
package com.valvalio.fxnow.ui.fx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.adapter.ProviderAdapter;
import com.valvalio.fxnow.data.api.ChannelClient;
import com.valvalio.fxnow.data.api.dtos.ProviderListResponse;
import com.valvalio.fxnow.ui.BaseActivity;
import com.valvalio.fxnow.util.AnalyticsUtils;
import com.valvalio.fxnow.util.IntentUtils;
import com.valvalio.fxnow.util.Lumberjack;
import com.valvalio.fxnow.util.UiUtils;
import com.valvalio.fxnow.widget.EditText;
import com.valvalio.fxnow.widget.FXTextView;
import com.valvalio.fxnow.widget.ProgressBar;
import com.newrelic.agent.android.NewRelic;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelLookupActivity extends BaseActivity {

    private static final String TAG = ChannelLookupActivity.class.getSimpleName();

    @Inject
    ChannelClient mChannelClient;
    @InjectView(R.id.enter_zipcode)
    EditText mEnterZipcode;
    @InjectView(R.id.selected_provider) Spinner mProviderSpinner;
    @InjectView(R.id.spinner_container) FrameLayout mSpinnerContainer;
    @InjectView(R.id.continue_on) Button mContinueBtn;
    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.title) FXTextView mTitle;

    /**
     * mProviders holds the last lookup's body. mZipcode, mSelectedProvider and mClientId hold the
     * values Continue saves, and mClientId is set only from a non-null adapter id.
     */
    private ProviderListResponse mProviders;
    private String mSelectedProvider;
    private String mZipcode;
    private ProviderAdapter mAdapter;
    private Integer mClientId;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This runs after every edit that leaves exactly five characters, so deleting a sixth
            // character also starts a new lookup.
            if(s.length() == 5) {
                onZipcodeEntered();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_lookup);

        ButterKnife.inject(this);
        // mChannelClient is injected here, before any zip code can reach buildProviderDialog.
        FXNowApplication.getInstance().getFxComponent().injectChannelLoookupActivity(this);

        NewRelic.setInteractionName(ChannelLookupActivity.class.getSimpleName());

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.black);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mEnterZipcode.addTextChangedListener(mTextWatcher);
        mEnterZipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done with any length other than five returns false, so the editor handles the
                // action itself. Typing the fifth character has already started a lookup, so
                // pressing Done right after it starts another one.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if(mEnterZipcode.length() == 5) {
                        onZipcodeEntered();
                        return true;
                    }
                }
                return false;
            }
        });

        if (UiUtils.isTablet(this)) {
            // On tablets the title gets a larger size, read in pixels from the dimension resource.
            mTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.callout_title_text_3));
        }

        mProviderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A null id shows the error dialog and hides Continue until a provider with a
                // client id is selected.
                Integer id = mAdapter.getClientIdAt(i);
                if (id == null) {
                    Lumberjack.e(TAG, "There was a null client id");
                    showError();
                    mContinueBtn.setVisibility(View.GONE);
                    return;
                } else {
                    mClientId = id;
                }
                // getItem supplies the provider name that Continue saves. Reaching this line also
                // shows Continue again if an earlier null id had hidden it.
                mSelectedProvider = mAdapter.getItem(i);
                mContinueBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.trackPageView("settings:channel lookup", "settings");
    }

    private void onZipcodeEntered() {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Closes the soft keyboard before the provider list opens.
        imm.hideSoftInputFromWindow(mEnterZipcode.getWindowToken(), 0);

        mProgressBar.setVisibility(View.VISIBLE);
        Editable text = mEnterZipcode.getEditableText();
        // The text at this moment is the zip code that is sent and later saved; only a new lookup
        // replaces it.
        mZipcode = text.toString();
        buildProviderDialog();
    }

    @SuppressLint("CommitPrefEdits")
    @OnClick(R.id.continue_on)
    public void onContinueClicked() {
        // commit writes synchronously, so all three values are stored before ChannelsActivity
        // reads them from the same preferences file in its onCreate. mClientId.toString() needs an
        // earlier selection that had a non-null id.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.location_prefs), MODE_PRIVATE);
        prefs.edit().putString(getString(R.string.zipcode), mZipcode)
                .putString(getString(R.string.provider), mSelectedProvider)
                .putString(getString(R.string.client_id), mClientId.toString()).commit();

        startActivity(IntentUtils.getActivityIntent(this, ChannelsActivity.class));
        // Finishing here means Back from the channels screen does not return to the lookup.
        finish();
    }

    /*
	 * Connects to the server to retrieve the list of providers available in the users area. 
	 */
    private void buildProviderDialog() {
        // The zip code is sent as typed; nothing besides its length is checked.
        mChannelClient.getProvidersList(mZipcode, new Callback<ProviderListResponse>() {
            @Override
            public void onResponse(Call<ProviderListResponse> call, Response<ProviderListResponse> response) {
                // Retrofit's body() is the parsed list, or null for an unsuccessful response;
                // either way it is what showProviderList receives.
                mProviders = response.body();
                // UI work is posted to a Handler on the main looper, so views are touched on the
                // UI thread whatever thread runs this callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the screen before the request ended; no list or
                        // dialog can be shown on a finished activity.
                        if (isFinishing()) {
                            return;
                        }
                        showProviderList();
                    }
                });
            }

            @Override
            public void onFailure(Call<ProviderListResponse> call, Throwable t) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mProgressBar.setVisibility(View.GONE);
                        showError();
                    }
                });
                // The failure is logged right away, before the posted runnable runs.
                Lumberjack.e(TAG, "Failed to get provider list", t);
            }
        });
    }

    private void showProviderList() {
        // A fresh adapter is built for every lookup and replaces any earlier list.
        mAdapter = new ProviderAdapter(this, android.R.layout.simple_spinner_dropdown_item);
        mAdapter.setProviders(mProviders);

        // Progress is hidden before the empty check, so it stops on both outcomes.
        mProgressBar.setVisibility(View.GONE);
        // No provider serves this zip code: the lookup's error says so, and no empty list opens.
        if (mAdapter.isEmpty()) {
            showError();
            return;
        }
        mProviderSpinner.setAdapter(mAdapter);
        mSpinnerContainer.setVisibility(View.VISIBLE);

        // performClick opens the dropdown at once, so the user can pick without another tap.
        mProviderSpinner.performClick();
    }

    private void showError() {
        // One dialog serves a failed request, an empty list and a null client id; its OK button
        // only dismisses it.
        new AlertDialog.Builder(this, R.style.Theme_Fxnow_Dialog)
                .setTitle(R.string.generic_error_title)
                .setMessage(R.string.error_getting_providers)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // do nothing
                    }
                }).show();
    }

    @Override
    public String getLocale() {
        return null;
    }

    @Override
    public String getLocaleType() {
        return null;
    }
}
