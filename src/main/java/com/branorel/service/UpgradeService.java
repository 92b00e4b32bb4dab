/*
 * Downloads the package named by the "url" extra on a worker thread, saves it under the app's
 * download directory, then opens the system installer for it on the main thread. onStartCommand
 * checks the extra, shows a toast and starts the thread. download streams the response into the
 * file and posts the outcome through mHandler. That runnable calls install on success or shows a
 * failure toast, and in both cases stops the service with the startId of its own request.
 */
package com.branorel.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.branorel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 升级：下载 extra "url" 的安装包，下载完成后打开安装界面
 */
public class UpgradeService extends Service {

    /**
     * Bound to the main looper so the installer launch, the failure toast and stopSelf run on the
     * UI thread, even though download runs on a plain thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing or empty "url" ends this start request at once, with no toast
        // and no thread.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Toast.makeText(this, getString(R.string.wo_zhengzaixiazai), Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /** 下载安装包（子线程） */
    private void download(String url, final int startId) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        dir.mkdirs();
        final File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        boolean ok = false;
        try {
            Response response = OkGo.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).build()).execute();
            try {
                // A non-2xx response writes nothing and leaves ok false, which leads to the
                // failure toast.
                if (response.isSuccessful()) {
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buf = new byte[8192];
                        // read returns -1 at the end of the stream, which stops the copy loop.
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    ok = true;
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException lands here; deleting the file keeps a partly written package
            // from staying in the directory.
            apk.delete();
        }
        // Copied into a final local so the anonymous runnable can read it.
        final boolean downloaded = ok;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloaded) {
                    install(apk);
                } else {
                    Toast.makeText(UpgradeService.this, getString(R.string.wo_xiazaishibai), Toast.LENGTH_SHORT).show();
                }
                stopSelf(startId);
            }
        });
    }

    /** 打开安装界面 */
    private void install(File apk) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".upgrade", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a Service has no activity task to start into; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
