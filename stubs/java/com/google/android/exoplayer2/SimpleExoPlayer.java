// Stand-in for ExoPlayer r2.4, which no registry serves. It decodes nothing: prepare
// reads the start of the media on a thread of its own; a source that can play it brings the
// listeners STATE_BUFFERING and then STATE_READY, one that can't a TYPE_SOURCE error, all on the
// main thread. Nothing is delivered after release.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Ignored here; ExoPlayer's SimpleExoPlayer passes the mode to its video renderers.
     */
    public void setVideoScalingMode(int videoScalingMode) {
    }

    public void prepare(final MediaSource mediaSource) {
        new Thread(() -> {
            try {
                mediaSource.prepareSource();
                main.post(() -> stateChanged(STATE_BUFFERING));
                main.post(() -> stateChanged(STATE_READY));
            } catch (IOException e) {
                main.post(() -> {
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(ExoPlaybackException.createForSource(e));
                    }
                });
            }
        }).start();
    }

    private void stateChanged(int state) {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /**
     * Only drops the listeners; ExoPlayer's release also frees its renderers and playback thread.
     */
    public void release() {
        listeners.clear();
    }
}
