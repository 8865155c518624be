// Stand-in for ExoPlayer r1's HlsChunkSource (not served here): chooses the variant and loads its media playlist through the given data source.
package com.google.android.exoplayer.hls;

import android.net.Uri;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DataSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

public class HlsChunkSource {
    private final DataSource mDataSource;
    private final HlsPlaylist mPlaylist;
    private final String mMediaPlaylistUrl;
    private final Format mFormat;
    private long mBytesLoaded;

    public HlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist, HlsTrackSelector trackSelector,
                          BandwidthMeter bandwidthMeter, PtsTimestampAdjusterProvider timestampAdjusterProvider,
                          long minBufferDurationToSwitchUpMs, long maxBufferDurationToSwitchDownMs) {
        mDataSource = dataSource;
        mPlaylist = playlist;
        if (playlist instanceof HlsMasterPlaylist && !((HlsMasterPlaylist) playlist).variants.isEmpty()) {
            HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
            // This stub picks one variant and keeps it, ignoring the bandwidth meter and buffer
            // thresholds that ExoPlayer's chunk source uses to switch variants.
            HlsMasterPlaylist.Variant variant = master.variants.get(trackSelector.selectVariant(master));
            mMediaPlaylistUrl = URI.create(playlist.baseUri).resolve(variant.url).toString();
            mFormat = variant.format;
        } else {
            mMediaPlaylistUrl = null;
            mFormat = null;
        }
    }

    Format getFormat() {
        return mFormat;
    }

    long getBytesLoaded() {
        return mBytesLoaded;
    }

    /** The media playlist of the chosen variant (or the playlist given, when it is one). */
    HlsMediaPlaylist loadMediaPlaylist() throws IOException {
        if (mMediaPlaylistUrl == null) {
            if (mPlaylist instanceof HlsMediaPlaylist) {
                return (HlsMediaPlaylist) mPlaylist;
            }
            throw new IOException("The master playlist lists no variant");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            mDataSource.open(new DataSpec(Uri.parse(mMediaPlaylistUrl)));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = mDataSource.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            mDataSource.close();
        }
        mBytesLoaded = bytes.size();
        HlsPlaylist playlist = new HlsPlaylistParser().parse(mMediaPlaylistUrl, new ByteArrayInputStream(bytes.toByteArray()));
        if (!(playlist instanceof HlsMediaPlaylist)) {
            throw new IOException("Variant is not a media playlist: " + mMediaPlaylistUrl);
        }
        return (HlsMediaPlaylist) playlist;
    }
}
