// Stand-in for the playback-quality SDK's key-value storage service.
package com.conviva.api.system;

public interface IStorageInterface {
    String load(String key);

    void save(String key, String value);
}
