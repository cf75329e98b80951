// Stand-in for the YouTube Android Player API, which needs the YouTube app and no registry serves.
package com.google.android.youtube.player;

/**
 * Only one value here, while the real enum has many.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
