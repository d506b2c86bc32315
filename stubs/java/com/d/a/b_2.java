/*
 * Stand-in for the upload client (xUtils HttpUtils under its obfuscated name, not served): it
 * sends the files as a multipart/form-data POST on a background thread and reports start,
 * progress and the answer text on the main thread.
 */
package com.d.a;

import android.os.Handler;
import android.os.Looper;

import com.d.a.d.a.d;
import com.d.a.d.c;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the files of a request as one multipart/form-data POST on a new thread. The callback's b()
 * runs first, on the caller's thread; progress and then the answer text or the failure come back
 * through the main looper. The method argument is never read, so every request is a POST. A status
 * of 300 or more fails with that status, and any other exception fails with code 0.
 */
public class b_2 {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** send(method, url, params, callback) */
    public void a(com.d.a.d.b.b_2.a_2 method, final String url, final c params, final d<String> callback) {
        callback.b();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(url, params, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new com.d.a.d.d<>(body));
                        }
                    });
                } catch (final com.d.a.c.b e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String url, c params, final d<String> callback) throws com.d.a.c.b {
        String boundary = "----upload" + System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            long total = 0;
            for (File file : params.getFiles().values()) total += file.length();
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            long sent = 0;
            for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + part.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(part.getValue());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    final long t = total, s = sent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(t, s, true);
                        }
                    });
                }
                in.close();
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.close();
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new com.d.a.c.b(code, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
            in.close();
            return answer.toString("UTF-8");
        } catch (com.d.a.c.b e) {
            throw e;
        } catch (Exception e) {
            throw new com.d.a.c.b(0, e.toString());
        }
    }
}
