/*
 * Builds one shared Retrofit client for the user-restrictions service and signs requests to it
 * with an HMAC-SHA256 of the client id and the current time. create stores the secret and client
 * id in static fields and builds the adapter only on its first call. generateSignature and
 * getClient read those fields, so create must run before either. The request methods take a query
 * map and return results asynchronously through Retrofit callbacks.
 */
package com.valvalio.fxnow.service;

import com.valvalio.fxnow.service.model.PinUpdate;
import com.valvalio.fxnow.service.model.RestrictionCreate;
import com.valvalio.fxnow.service.model.RestrictionUpdate;
import com.valvalio.fxnow.service.model.Signature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public final class PcsClientFactory {

    private static PcsClient sInstance;

    private static String mSecret;
    private static String mClient;

    /**
     * Every call replaces the stored secret and client id, but once the adapter exists the
     * endpoint and converter from the first call are kept.
     */
    public static PcsClient create(String endpointUrl, String secret, String client) {
        mSecret = secret;
        mClient = client;

        if (sInstance == null) {
            // This Gson instance reads and writes Date fields with this pattern, for both request
            // bodies and responses.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'hh:mm:ssZ").create();

            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpointUrl).setConverter(new GsonConverter(gson)).build();
            sInstance = restAdapter.create(PcsClient.class);
        }
        return sInstance;
    }

    private PcsClientFactory() {}

    public static String getTime() {
        // Seconds since the epoch, cast to int and written as a decimal string.
        return Integer.toString((int) (System.currentTimeMillis() / 1000L));
    }

    public static String getClient() {
        return mClient;
    }

    public static Signature generateSignature() throws InvalidKeyException, NoSuchAlgorithmException {
        Signature signature = new Signature();

        String time = getTime();
        // The signed message is the client id followed directly by the time, so client "abc" at
        // time "1000" gives "abc1000".
        String message = mClient + time;

        Charset asciiCs = Charset.forName("US-ASCII");
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(asciiCs.encode(mSecret).array(), "HmacSHA256");
        mac.init(secret_key);

        byte[] mac_data = mac.doFinal(asciiCs.encode(message).array());
        String result = "";
        for (final byte element : mac_data) {
            // Adding 0x100 forces three hex digits, so substring(1) leaves a two-digit,
            // zero-padded pair: byte 0x0A becomes 266, then "10a", then "0a".
            result += Integer.toString((element & 0xff) + 0x100, 16).substring(1);
        }

        signature.hash = result;
        // The returned time and client are the exact values that went into the hash.
        signature.time = time;
        signature.client = mClient;
        return signature;
    }

    /**
     * Retrofit fills {id} from the uuid, appends the options map as query parameters, and passes
     * the parsed response or the error to the callback.
     */
    public interface PcsClient {

        // -------------------------------------------------------- Public
        // Methods

        @POST("/user-restrictions/{id}")
        void createRestrictions(@Path("id") String uuid, @Body RestrictionCreate body,
                @QueryMap Map<String, String> options, Callback<PcsRatingResponse> cb);

        @PUT("/user-restrictions/{id}")
        void updateRestrictions(@Path("id") String uuid, @Body RestrictionUpdate body,
                @QueryMap Map<String, String> options, Callback<PcsRatingResponse> cb);

        @POST("/user-restrictions/{id}/user-pin")
        void createPin(@Path("id") String uuid, @Body PinUpdate body,
                @QueryMap Map<String, String> options, Callback<PcsPinResponse> cb);

        @PUT("/user-restrictions/{id}/user-pin")
        void updatePin(@Path("id") String uuid, @Body PinUpdate body,
                @QueryMap Map<String, String> options, Callback<PcsPinResponse> cb);

        @GET("/user-restrictions/{id}/user-pin/reset")
        void resetPin(@Path("id") String uuid, @QueryMap Map<String, String> options,
                Callback<PcsPinResponse> cb);

    }

    public class PcsRatingResponse {
        public String uid;
        public Ratings ratings;

        public class Ratings {
            public String maxTelevisionRating;
            public String maxMovieRating;
        }
    }

    public class PcsPinResponse {
        public boolean success;
    }
}
