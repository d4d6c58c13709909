package com.bramero.android.aijiazhusou.module.custommade.photofollow.ui;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads uri into outPath on its own thread. The listener gets 0 at start, increasing fractions
 * below 1 while running, 1 when done, -2 on FileNotFoundException and -1 on any other failure.
 */
public class DownOriginThread extends Thread {

    String uri;
    String outPath;
    IProgressListener listener;

    public DownOriginThread(String uri, String outPath, IProgressListener listener) {
        this.uri = uri;
        this.outPath = outPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();

        // An existing file counts as already downloaded and no request is made. The bytes go to a
        // part file of this thread's own, which takes outPath's name only once complete, so a file
        // at outPath is always whole. Failed runs delete their part file so a later run retries.
        File outFile = new File(outPath);
        File partFile = new File(outPath + "." + getId() + ".part");
        if (outFile.exists()) {
            publishProgress(1);
            return;
        } else {
            publishProgress(0);
        }

        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(uri);
            URLConnection connection =  url.openConnection();
            input = connection.getInputStream();
            // When the length is unknown (-1), current is negative and never exceeds 0, so only
            // the start and end values are reported.
            long length = connection.getContentLength();
            output = new FileOutputStream(partFile);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            float lastProgress = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                output.write(data, 0, count);
                float current = total * 1.0f / length;
                // Capped at 0.99 so an intermediate value never equals 1, which the listener
                // treats as done. For example, 1024 of 2048 bytes reports 0.5.
                current = Math.min(0.99f, current);
                // Only increases are posted, so the indicator never moves backwards.
                if (current > lastProgress) {
                    lastProgress = current;
                    publishProgress(lastProgress);
                }
            }
            output.close();
            input.close();
            if (!partFile.renameTo(outFile)) {
                throw new IOException("cannot rename " + partFile + " to " + outFile);
            }
            publishProgress(1f);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (partFile.exists()) {
                partFile.delete();
            }
            // Either the connection or opening the part file can throw FileNotFoundException; -2 tells
            // the listener apart from the general -1.
            publishProgress(-2f);

        } catch (IOException e) {
            e.printStackTrace();
            if (partFile.exists()) {
                partFile.delete();
            }
            publishProgress(-1f);

        } catch (Throwable e) {
            e.printStackTrace();
            if (partFile.exists()) {
                partFile.delete();
            }
            publishProgress(-1f);

        } finally {
            // Closes what a failure left open; closing an already closed stream does nothing.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void publishProgress(float progress){
        // Each value is posted to the main looper, so the listener runs on the UI thread in the
        // order the values were published.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.progress(progress);
                }
            }
        });
    }


    public interface IProgressListener{
        void progress(float progress);
    }
}
