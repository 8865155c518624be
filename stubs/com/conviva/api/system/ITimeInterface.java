// Stand-in for the playback-quality SDK's clock service.
package com.conviva.api.system;

public interface ITimeInterface {
    long getEpochTimeMs();
}
