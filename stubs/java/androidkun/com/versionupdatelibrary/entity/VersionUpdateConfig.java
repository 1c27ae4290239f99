// Stand-in for the androidkun version-update library (androidkun.com.versionupdatelibrary): downloads the new APK to the app's download folder, with its progress in a notification.
package androidkun.com.versionupdatelibrary.entity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps one shared download setup filled in by chained setters; startDownLoad reads it on the
 * calling thread, then starts a background thread that saves the APK from the URL into the app's
 * external downloads folder. The notification is updated only when the whole percentage changes,
 * with an indeterminate bar when the length is unknown. It ends with the saved path, or with a
 * failure after the partial file is deleted.
 */
public class VersionUpdateConfig {

    private static final String CHANNEL_ID = "version_update";
    private static final int NOTIFICATION_ID = 0x7e1;
    private static final VersionUpdateConfig INSTANCE = new VersionUpdateConfig();

    private Context context;
    private String url;
    private int iconRes;
    private int smallIconRes;
    private String title;

    public static VersionUpdateConfig getInstance() {
        return INSTANCE;
    }

    public VersionUpdateConfig setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public VersionUpdateConfig setDownLoadURL(String url) {
        this.url = url;
        return this;
    }

    public VersionUpdateConfig setNotificationIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationSmallIconRes(int smallIconRes) {
        this.smallIconRes = smallIconRes;
        return this;
    }

    public VersionUpdateConfig setNotificationTitle(String title) {
        this.title = title;
        return this;
    }

    public void startDownLoad() {
        final Context ctx = context;
        final String apkUrl = url;
        final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(title)
                .setSmallIcon(smallIconRes)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), iconRes))
                .setOnlyAlertOnce(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = Uri.parse(apkUrl).getLastPathSegment();
                File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        name == null || !name.endsWith(".apk") ? "update.apk" : name);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long length = conn.getContentLengthLong();
                    apk.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[16 * 1024];
                        long done = 0;
                        int n, shown = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            if (percent != shown) {
                                shown = percent;
                                nm.notify(NOTIFICATION_ID, builder.setProgress(100, percent, length <= 0)
                                        .setContentText("下载中 " + percent + "%").build());
                            }
                        }
                    }
                    nm.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false)
                            .setContentText("下载完成：" + apk.getPath()).build());
                } catch (IOException e) {
                    apk.delete();
                    nm.notify(NOTIFICATION_ID, builder.setProgress(0, 0, false)
                            .setContentText("下载失败").build());
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }
}
