package sy.doorplay.http;

import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sy.doorplay.dialog.DownProgressActivity;

/**
 * Downloads the APK named by the extra "url" and posts to DownProgressActivity:
 * DownProgress with the percent, DownFinish with the file's path, or DownFail with the reason.
 */
public class DownloadApkService extends Service {
    /**
     * The file name never changes, so each download overwrites the previous one.
     */
    private static final String ApkName = "update.apk";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent, so the URL is read defensively.
        final String url = intent == null ? null : intent.getStringExtra("url");
        final File file = new File(getApkDir(this), ApkName);
        // The network work runs off the main thread. Any exception, including a non-200 status,
        // becomes a DownFail message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    post(DownProgressActivity.DownFinish, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    post(DownProgressActivity.DownFail, e.getMessage() == null ? e.toString() : e.getMessage());
                }
                // Runs after both success and failure, so the service never outlives its download.
                stopSelf();
            }
        }).start();
        // The system will not restart the service if it is killed, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception(conn.getResponseCode() + "错误!");
            }
            // This is -1 when the server sends no length, and then every progress report is 0.
            long total = conn.getContentLengthLong();
            long done = 0;
            int lastRate = -1;
            // Try-with-resources closes both streams before the finally block disconnects.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    // The math is done in long so done*100 cannot overflow. Example: 500,000 of
                    // 2,000,000 bytes gives 25.
                    int rate = total > 0 ? (int) (done * 100 / total) : 0;
                    // A message is posted only when the whole percent changes, which is at most
                    // about 101 messages rather than one per 8 KB buffer.
                    if (rate != lastRate) {
                        lastRate = rate;
                        post(DownProgressActivity.DownProgress, rate);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * When no DownProgressActivity instance is set, the update is dropped.
     */
    private static void post(int what, Object obj) {
        DownProgressActivity dp = DownProgressActivity.INSTANCE;
        if (dp != null) dp.sendMessage(dp.obtainMessage(what, obj));
    }

    private static File getApkDir(Context context) {
        // mkdirs is harmless when the directory already exists. Both the download and ApkProvider
        // resolve files here.
        File dir = new File(context.getFilesDir(), "apk");
        dir.mkdirs();
        return dir;
    }

    //交给系统安装程序安装
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The URI path is just the file name, which ApkProvider.openFile looks up in the apk
            // directory.
            uri = Uri.parse("content://" + context.getPackageName() + ".apk/" + file.getName());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Hands the downloaded APK to the installer by a content:// URI (file:// URIs can't leave
     * the app from Android 7 on).
     */
    public static class ApkProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only the last segment of the path is used, so any URI maps to a file directly inside
            // the apk directory. The file opens read-only whatever mode is asked for.
            File file = new File(getApkDir(getContext()), new File(uri.getPath()).getName());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "application/vnd.android.package-archive";
        }

        /**
         * The provider only serves files: query, insert, delete and update do nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
