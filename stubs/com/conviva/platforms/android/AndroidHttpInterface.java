// Stand-in for the playback-quality SDK's Android HTTP service.
package com.conviva.platforms.android;

import com.conviva.api.system.IHttpInterface;

public class AndroidHttpInterface implements IHttpInterface {
}
