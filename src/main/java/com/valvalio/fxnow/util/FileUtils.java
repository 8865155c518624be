/*
 * Loads a raw resource as UTF-8 text and returns it as a String.
 */
package com.valvalio.fxnow.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * A null context throws IllegalArgumentException. A read failure is only logged, and whatever
     * was read before it is returned, so callers can receive a partial or empty string instead of
     * an exception.
     */
    public static String readRawStringResource(Context context, int resourceId) {
        if (context != null) {
            Writer stringWriter = new StringWriter();
            // Text is copied in chunks of up to 1,048,576 characters per read.
            char[] buffer = new char[1048576];
            try {
                InputStream openRawResource = context.getResources().openRawResource(resourceId);
                Reader bufferedReader =
                        new BufferedReader(new InputStreamReader(openRawResource, "UTF-8"));
                while (true) {
                    // read returns -1 at end of stream; writing only charsRead characters keeps a
                    // short final chunk from adding leftover buffer contents.
                    int charsRead = bufferedReader.read(buffer);
                    if (charsRead == -1) {
                        break;
                    }
                    stringWriter.write(buffer, 0, charsRead);
                }
                openRawResource.close();
            } catch (UnsupportedEncodingException e) {
                Lumberjack.e(TAG, "Failed to load raw resource file", e);
            } catch (IOException e) {
                Lumberjack.e(TAG, "Failed to load raw resource file");
            }
            return stringWriter.toString();
        }
        throw new IllegalArgumentException("context cannot be null!");
    }
}
