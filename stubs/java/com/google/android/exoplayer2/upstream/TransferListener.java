// Stand-in for ExoPlayer r2.4, which no registry serves: only what VideoActivity calls.
package com.google.android.exoplayer2.upstream;

/**
 * Empty here, unlike ExoPlayer, whose listener declares transfer callbacks.
 */
public interface TransferListener {
}
