package com.valvalio.fxnow.simpsonsworld.utils;

import android.content.Context;

import com.valvalio.fxnow.util.Lumberjack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Utility class for resource-type files (i.e. assets)
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Reads a String from a Raw string resource.
     * @param context   Context used to access the resources.
     * @param resource  Resource id for the string file in raw.
     * @return  String  with the contents read; empty or partial if reading failed.
     */
    public static String readRawStringResource(Context context, int resource) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        // Each read copies at most this many chars into the writer; larger resources are read in
        // several passes, so this caps the chunk size, not the file size.
        final int BUFF_SIZE = 0x100000; // one megabyte
        char[] buff = new char[BUFF_SIZE];
        StringWriter writer = new StringWriter();

        // Open a stream to the resource we're navigating towards
        try {
            InputStream in = context.getResources().openRawResource(resource);
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int n;
            while (-1 != (n = reader.read(buff))) {
                writer.write(buff, 0, n);
            }
            in.close();

        } catch (UnsupportedEncodingException e) {
            Lumberjack.e(TAG, "Failed to load raw resource file", e);
        } catch (IOException e) {
            Lumberjack.e(TAG, "Failed to load raw resource file");
        }

        // On failure the text read so far is returned, so callers get an empty or partial string
        // instead of an exception.
        return writer.toString();
    }
}
