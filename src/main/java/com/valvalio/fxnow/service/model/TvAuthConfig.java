/*
 * Maps a TV authentication config by the serialized field names: service settings in Config, two
 * keyed maps of Message texts and a rating for empty video assets. Activation messages come back
 * HTML-unescaped, while custom messages come back as stored. Message falls back to its main text
 * when the pre- or post-URL text is empty.
 */
package com.valvalio.fxnow.service.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

@SuppressWarnings("unused")
public class TvAuthConfig {

	public static final String NO_AUTH_Z = "noAuthZ";
	public static final String TOKEN_EXPIRED = "tokenExpired";
	public static final String REG_CODE_EXPIRED = "regCodeExpired";

	public static final String ACTIVATION = "activation";
	public static final String LAUNCH = "launch";

	/**
	 * Source-only marker annotations that tag which key strings callers pass to the two message
	 * getters; they have no effect at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface CustomMessageKey {}

	@Retention(RetentionPolicy.SOURCE)
	public @interface ActivationMessageKey {}

	public static final String SUCCESS= "success";
	public static final String FAILURE = "failure";

	public Config config;

	@SerializedName("activation-messages")
	public Map<String, Message> activationMessages;

	@SerializedName("custom-messages")
	public Map<String, Message> customMessages;

	@SerializedName("empty-video-asset-rating")
	public String emptyVideoAssetRating;

	/**
	 * Replaces the four text fields with their HTML-unescaped form, e.g. "&amp;" becomes "&",
	 * writing into the object held in activationMessages itself, so later readers of the map also
	 * see the unescaped text.
	 */
	public TvAuthConfig.Message getActivationMessage(@ActivationMessageKey String messageName) {
		Message msg = activationMessages.get(messageName);

		msg.text = StringEscapeUtils.unescapeHtml4(msg.text);
		msg.title = StringEscapeUtils.unescapeHtml4(msg.title);
		msg.preUrlText = StringEscapeUtils.unescapeHtml4(msg.preUrlText);
		msg.postUrlText = StringEscapeUtils.unescapeHtml4(msg.postUrlText);

		return msg;
	}

	/**
	 * Unlike getActivationMessage, returns the stored message with no unescaping.
	 */
	public TvAuthConfig.Message getCustomMessage(@CustomMessageKey String messageName) {
		return customMessages.get(messageName);
	}

	public static class Config {
		@SerializedName("adobe-service-uri")
		public String adobeServiceUri;

		@SerializedName("fx-resource-id")
		public String fxResourceId;

		@SerializedName("fxm-resource-id")
		public String fxmResourceId;

		@SerializedName("fxx-resource-id")
		public String fxxResourceId;

		@SerializedName("mvpdgraphics")
		public String mvpdGraphics;

		@SerializedName("registration-url")
		public String registrationUrl;

		@SerializedName("requestor-id")
		public String requestorId;

		public String appVersion;
		public String deviceType;
		public String fireAppVersion;
		public String fireDeviceType;
		public String protocol;
		public String ttl;
	}

	public static class Message {
		public String title;
		public String text;
		@SerializedName("pre-url-text")
		public String preUrlText;
		@SerializedName("post-url-text")
		public String postUrlText;

		/**
		 * Uses the main text when preUrlText is null or empty, so a message with only text still
		 * has something to show before the URL.
		 */
		public String getPreUrlText() {
			return TextUtils.isEmpty(preUrlText) ? text : preUrlText;
		}

		public String getPostUrlText() {
			return TextUtils.isEmpty(postUrlText) ? text : postUrlText;
		}
	}
}
