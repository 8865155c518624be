// Stand-in for the playback-quality SDK's timer service (the stand-in schedules nothing).
package com.conviva.api.system;

public interface ITimerInterface {
}
