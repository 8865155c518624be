/*
 * A full-size panel that shows an authorization-denied message. The two static factories read
 * their message from the first client config entry in the application's global config, either per
 * network name or for parental controls. They then build a view with match-parent params and set
 * the text. The constructor inflates the layout and binds mMessage, so setMessageText works right
 * after construction.
 */
package com.valvalio.fxnow.widget.tv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valvalio.fxnow.FXNowApplication;
import com.valvalio.fxnow.R;
import com.valvalio.fxnow.service.model.GlobalConfig;

public class NoAuthZMessageView extends FrameLayout {

    //region Views

    @InjectView(R.id.no_auth_z_message) TVTextView mMessage;

    //endregion

    public static NoAuthZMessageView forNetwork(Context context, String name) {
        GlobalConfig globalConfig = FXNowApplication.getInstance().getGlobalConfig();
        // Requires a loaded global config with at least one clientconfig entry; get(0) throws on
        // an empty list.
        String message = globalConfig.clientconfig.get(0).config.authZMessages.getChannelDeniedMessage(name);
        return getViewForBlur(context, message);
    }

    public static NoAuthZMessageView forParentalControls(Context context) {
        GlobalConfig globalConfig = FXNowApplication.getInstance().getGlobalConfig();
        String message = globalConfig.clientconfig.get(0).config.authZMessages.getPcsDeniedMessage();
        return getViewForBlur(context, message);
    }

    private static NoAuthZMessageView getViewForBlur(Context context, String message) {
        NoAuthZMessageView view = new NoAuthZMessageView(context);
        // Match-parent params on both axes let the message cover the whole container it is added
        // to.
        view.setLayoutParams(getMatchParentParams());
        view.setMessageText(message);

        return view;
    }

    public NoAuthZMessageView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.tv_widget_no_auth_z, this);
        ButterKnife.inject(this);
    }

    public void setMessageText(String string) {
        mMessage.setText(string);
    }

    private static ViewGroup.LayoutParams getMatchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
