// Stand-in for ExoPlayer r2.4, which no registry serves: only what VideoActivity calls.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
