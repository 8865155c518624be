// Stand-in for the playback-quality SDK's Android timer service.
package com.conviva.platforms.android;

import com.conviva.api.system.ITimerInterface;

public class AndroidTimerInterface implements ITimerInterface {
}
