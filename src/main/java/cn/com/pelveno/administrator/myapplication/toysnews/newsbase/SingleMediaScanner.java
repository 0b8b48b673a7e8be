package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Hands one saved file to the media scanner so it shows in the gallery; the listener hears
 * when the scan has finished.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanListener {
        void onScanFinish();
    }

    private final MediaScannerConnection mConnection;
    private final File mFile;
    private final ScanListener mListener;

    public SingleMediaScanner(Context context, File file, ScanListener listener) {
        mFile = file;
        mListener = listener;
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
        if (mListener != null) {
            mListener.onScanFinish();
        }
    }
}
