// Stand-in for ExoPlayer r1's HlsPlaylistParser (not served here): parses master playlists (variants with bandwidth/resolution) and media playlists (segment durations, end tag).
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().startsWith("#EXTM3U")) {
            throw new IOException("Not an HLS playlist: " + connectionUrl);
        }
        List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        String streamInf = null;
        int segments = 0;
        double seconds = 0;
        boolean ended = false;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // Only the stream-info, segment-duration and end-list tags are read here; keys,
            // alternate renditions and segment URIs are ignored, whereas ExoPlayer's parser keeps
            // them.
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = line.substring("#EXT-X-STREAM-INF:".length());
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma >= 0 ? value.substring(0, comma) : value);
                segments++;
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (!line.startsWith("#") && streamInf != null) {
                variants.add(new HlsMasterPlaylist.Variant(line, variantFormat(variants.size(), streamInf)));
                streamInf = null;
            }
        }
        if (!variants.isEmpty()) {
            return new HlsMasterPlaylist(connectionUrl, variants);
        }
        return new HlsMediaPlaylist(connectionUrl, segments, Math.round(seconds * 1000000d), !ended);
    }

    private static Format variantFormat(int index, String attributes) {
        Matcher bandwidth = BANDWIDTH.matcher(attributes);
        Matcher resolution = RESOLUTION.matcher(attributes);
        boolean sized = resolution.find();
        return new Format(Integer.toString(index), "application/x-mpegURL",
                sized ? Integer.parseInt(resolution.group(1)) : -1,
                sized ? Integer.parseInt(resolution.group(2)) : -1,
                bandwidth.find() ? Integer.parseInt(bandwidth.group(1)) : -1);
    }
}
