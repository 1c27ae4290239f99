// Stand-in for Vitamio's log helper (io.vov.vitamio.utils): writes the joined message to android.util.Log under the given tag.
package io.vov.vitamio.utils;

public class Log {

    public static void i(String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        android.util.Log.i(tag, sb.toString());
    }
}
