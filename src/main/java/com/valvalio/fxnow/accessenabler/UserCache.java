package com.valvalio.fxnow.accessenabler;

import android.content.Context;

import com.valvalio.fxnow.service.model.User;
import com.valvalio.fxnow.util.Lumberjack;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserCache {
    private static final String TAG = UserCache.class.getSimpleName();

    public static User getCachedUser(Context context) {
        // Create stream for reading in the file
        try (FileInputStream fis = context.openFileInput("user")) {
            // Create reader to read stream as text
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            // Create buffered reader to read data line by line
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Create a string builder to build our return string
            StringBuilder sb = new StringBuilder();
            // Holds our current data line
            String receiveString;
            // While there are lines to read (null indicates EOF), append our received data to the builder
            while ((receiveString = bufferedReader.readLine()) != null) {
                // Lines are joined without their newlines. JSON treats newlines as whitespace, so
                // this is harmless.
                sb.append(receiveString);
            }
            // Get our user object
            return new Gson().fromJson(sb.toString(), User.class);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException, its superclass. This means
            // nothing has been saved yet.
            Lumberjack.d(TAG, "User has not been cached. Returning null", e);
        } catch (IOException e) {
            Lumberjack.e(TAG, "An error occurred while reading User from cache: " + e.getMessage(), e);
        }

        return null;
    }

    /**
     * Saves our user data to the app's private files
     */
    public static void saveUser(Context context, User user) {
        try {
            FileOutputStream outputStream;
            // MODE_PRIVATE replaces any earlier contents of "user".
            outputStream = context.openFileOutput("user", Context.MODE_PRIVATE);
            final String s = new Gson().toJson(user, User.class);
            Lumberjack.d(TAG, "Saving user");
            // The bytes use the platform default charset, which is the same one the
            // InputStreamReader uses when reading.
            byte[] bytes = s.getBytes();
            outputStream.write(bytes);
            outputStream.close();

        } catch (Exception e) {
            // Any failure is only printed, so callers cannot tell whether the save succeeded.
            e.printStackTrace();
        }
    }
}
