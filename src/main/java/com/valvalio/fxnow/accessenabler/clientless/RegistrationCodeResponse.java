package com.valvalio.fxnow.accessenabler.clientless;

/**
 * Holds the parsed reply to RegistrationCodeRequest. GetPreviewPassRequest reads code and
 * info.deviceId from it to build its query.
 */
public class RegistrationCodeResponse {

    public String code;
    public String generated;
    public String requestor;
    public Info info;
    public String expires;
    public String id;

    /**
     * Device details from the reply; info.deviceId is sent back as deviceId for the preview pass.
     */
    public static class Info {
        public String deviceId;
        public String deviceType;
        public String deviceUser;
        public String appId;
        public String appVersion;
        public String registrationURL;
    }

}
