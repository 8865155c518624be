// Stand-in for the playback-quality SDK's device description service.
package com.conviva.api.system;

public interface IMetadataInterface {
    String getDeviceModel();

    String getDeviceVersion();
}
