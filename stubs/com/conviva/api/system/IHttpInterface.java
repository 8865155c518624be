// Stand-in for the playback-quality SDK's HTTP service (the stand-in sends nothing).
package com.conviva.api.system;

public interface IHttpInterface {
}
