// Stand-in for the playback-quality SDK's display service (the stand-in reads nothing from it).
package com.conviva.api.system;

public interface IGraphicalInterface {
}
