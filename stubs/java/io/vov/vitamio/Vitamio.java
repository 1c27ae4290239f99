// Stand-in for Vitamio (io.vov.vitamio): the player's native libraries are not used; the app plays video through its own player, so there is nothing to unpack.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
