// A plain stand-in for the videofree video-ad library's listener (that library is served by no registry).
package com.ads.videofree;

/** Receives ad events; the stand-in never raises any. */
public interface AdListener {
}
