// Stand-in for the playback-quality SDK's bundle of platform services handed to its system factory.
package com.conviva.api.system;

public class SystemInterface {
    public final ITimeInterface time;
    public final ITimerInterface timer;
    public final IHttpInterface http;
    public final IStorageInterface storage;
    public final IMetadataInterface metadata;
    public final ILoggingInterface logging;
    public final IGraphicalInterface graphical;

    public SystemInterface(ITimeInterface time, ITimerInterface timer, IHttpInterface http, IStorageInterface storage,
            IMetadataInterface metadata, ILoggingInterface logging, IGraphicalInterface graphical) {
        this.time = time;
        this.timer = timer;
        this.http = http;
        this.storage = storage;
        this.metadata = metadata;
        this.logging = logging;
        this.graphical = graphical;
    }
}
