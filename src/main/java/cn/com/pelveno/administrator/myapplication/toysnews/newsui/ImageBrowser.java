/*
 * A full-screen image viewer. The static create methods pack a URL list and an optional start
 * index into an Intent, and onCreate builds one ImageFm page per URL in a ZoomViewPager. It keeps
 * the selected page index in mPosition, and a drag gesture fades the layout and can close the
 * activity. The save button passes the current page's URL to downPhoto, which streams it to
 * external storage on a worker thread and posts progress (88), success (99) or failure (77)
 * messages to DownloadHandler. DownloadHandler reaches the activity only through a WeakReference
 * and, on success, hands the saved file to SingleMediaScanner.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SingleMediaScanner;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PhotoDragHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.PhotoDragRelativeLayout;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ZoomImageView;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ZoomViewPager;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBrowser extends AppCompatActivity {
    /**
     * Extra keys shared by the create methods and onCreate; ImageFm uses a separate argument key
     * for its single URL.
     */
    private static final String KEY_IMAGE_URL = "IMAGE_URL";
    private static final String KEY_IMAGE_POSITION = "IMAGE_POSITION";
    /**
     * Created in onCreate before the save button is wired, and receives every message that
     * downPhoto's worker thread sends.
     */
    private DownloadHandler mDownloadHandler;
    private ProgressBar progressBar;

    /**
     * Index of the page on screen. It is written by the page listener and at startup, and read by
     * the save button to choose which URL to download.
     */
    private int mPosition;


    // 图片展示
    public static void create(Context context, ArrayList<String> url) {
        // With no position extra, onCreate falls back to index 0.
        Intent intent = new Intent(context, ImageBrowser.class);
        intent.putExtra(KEY_IMAGE_URL, url);
        context.startActivity(intent);
    }

    // 图片展示
    public static void create(Context context, ArrayList<String> url, int position) {
        Intent intent = new Intent(context, ImageBrowser.class);
        intent.putExtra(KEY_IMAGE_URL, url);
        intent.putExtra(KEY_IMAGE_POSITION, position);
        context.startActivity(intent);
    }

    // 图片展示
    public static void create(Context context, String url) {
        // Wraps the single URL in a mutable ArrayList because the Intent extra is read back with
        // getStringArrayListExtra.
        ArrayList<String> list = new ArrayList<>(Collections.singletonList(url));
        create(context, list);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //去掉status bar和NavigationBar
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; IMMERSIVE_STICKY lets a swipe show them briefly
        // before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        // setStatusBarColor exists only from API 21, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.zoom_viewpager_layout);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Must exist before any download starts, because downPhoto posts straight to it.
        mDownloadHandler = new DownloadHandler(this, progressBar);

        final TextView tvNumber = (TextView) findViewById(R.id.tv_number);
        final ZoomViewPager viewPager = (ZoomViewPager) findViewById(R.id.zoom_viewPager);

        // The launching Intent must carry this list, since list.size() is used right after.
        final List<String> list = getIntent().getStringArrayListExtra(KEY_IMAGE_URL);

        int currentItem = getIntent().getIntExtra(KEY_IMAGE_POSITION, 0);

        // One fragment per URL in list order, so a page index is also a list index, which the save
        // button relies on.
        Fragment mFragments[] = new Fragment[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mFragments[i] = ImageFm.newInstance(list.get(i));
        }


        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments));

        // Keeps every page alive, so swiping back does not rebuild a page or reload its image.
        viewPager.setOffscreenPageLimit(list.size());

        ImageBrowser browser = this;
        // Reads mPosition when clicked rather than when the listener was created, so it saves
        // whichever page is showing.
        findViewById(R.id.btn_sumbit).setOnClickListener(v -> {
            browser.downPhoto(list.get(mPosition));
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // The label puts the total first and the current page second, e.g. 5 images on the
                // third page gives "5/3".
                tvNumber.setText(list.size() + "/" + (position + 1));
            }
        });

        // mPosition and the label are also set directly below, so they are right even if no
        // page-selected callback comes for the start index.
        viewPager.setCurrentItem(currentItem);

        mPosition = currentItem;

        tvNumber.setText(list.size() + "/" + (mPosition + 1));


        PhotoDragRelativeLayout photoDragRelativeLayout = (PhotoDragRelativeLayout) findViewById(R.id.photoDragLayout);
        // Dragging fades the whole layout through onAlpha; when the drag animation ends with the
        // finish flag set, the activity closes.
        photoDragRelativeLayout.setDragListener(new PhotoDragHelper().setOnDragListener(new PhotoDragHelper.OnDragListener() {
            @Override
            public void onAlpha(float alpha) {
                photoDragRelativeLayout.setAlpha(alpha);
            }

            @Override
            public View getDragView() {
                return viewPager;
            }

            @Override
            public void onAnimationEnd(boolean isFinsh) {
                if (isFinsh) {
                    ImageBrowser.this.finish();
                    // Turns off the default exit animation, so the drag-out is the only visible
                    // transition.
                    overridePendingTransition(0, 0);
                }
            }
        }));
    }

    /**
     * Downloads url on a new thread into the external storage root, posting progress and
     * completion to mDownloadHandler. A file with the same name is overwritten. A response other
     * than 200, or any exception, sends a failure message instead of a completion message.
     */
    private void downPhoto(String url) {
        // Shown here and hidden by DownloadHandler on message 77 or 99.
        progressBar.setVisibility(View.VISIBLE);
        ToastUtils.show("正在下载...");
        // Network I/O must stay off the main thread on Android, so the transfer runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL u = new URL(url);
                    httpURLConnection = (HttpURLConnection) u.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    // Sets a 5 s read timeout; no connect timeout is set.
                    httpURLConnection.setReadTimeout(5000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() == 200) {
                        bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                        // Used as the denominator for the progress percentages below.
                        int fileLength = httpURLConnection.getContentLength();
                        File sdCard = Environment.getExternalStorageDirectory();
                        // The file name is everything after the last slash, e.g. ".../pics/a.jpg"
                        // gives "a.jpg"; with no slash, lastIndexOf returns -1 and the whole URL
                        // becomes the name.
                        String s = url.substring(url.lastIndexOf("/") + 1);
                        File file = new File(sdCard, s);

                        fileOutputStream = new FileOutputStream(file);
                        // A 100-byte buffer, so one progress message is sent for each chunk read.
                        byte[] bytes = new byte[100];
                        int count = 0;
                        int read;
                        while ((read = bufferedInputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, read);
                            fileOutputStream.flush();
                            count += read;
                            Message msg = Message.obtain();
                            msg.what = 88;
                            // Percentage of bytes received, e.g. 250 of 1000 bytes gives arg1 =
                            // 25.
                            msg.arg1 = (int) ((float) count / fileLength * 100.0F);
                            mDownloadHandler.sendMessage(msg);
                        }
                        // Closed before message 99 so the file is complete when its path is
                        // reported; the finally block closes the streams again.
                        bufferedInputStream.close();
                        fileOutputStream.close();

                        Message msg = Message.obtain();
                        msg.what = 99;
                        msg.obj = file.getAbsolutePath();
                        mDownloadHandler.sendMessage(msg);
                    } else {
                        // Any status other than 200 reports failure and writes no file.
                        mDownloadHandler.sendEmptyMessage(77);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception reports failure; progress messages sent before it may already
                    // be queued.
                    mDownloadHandler.sendEmptyMessage(77);
                } finally {
                    // Each close has its own try, so a failure closing one stream does not skip
                    // the other close or the disconnect.
                    try {
                        if (bufferedInputStream != null) bufferedInputStream.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                    if (httpURLConnection != null) httpURLConnection.disconnect();
                }

            }
        }).start();

    }

    /**
     * Static, so it holds no implicit link to the activity. Created in onCreate on the main
     * thread, it handles messages on the main looper, which makes the ProgressBar updates here
     * legal.
     */
    private static class DownloadHandler extends Handler {
        private WeakReference<ImageBrowser> mImageBrowserWeakReference;
        private ProgressBar progressBar;

        DownloadHandler(ImageBrowser imageBrowser, ProgressBar progressBar) {
            mImageBrowserWeakReference = new WeakReference<>(imageBrowser);
            this.progressBar = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Null once the activity has been collected, and then every message is ignored.
            final ImageBrowser imageBrowser = mImageBrowserWeakReference.get();

            if (imageBrowser != null && msg.what == 77) {
                ToastUtils.show("保存失败");
                progressBar.setVisibility(View.GONE);
            }

            if (imageBrowser != null && msg.what == 88) {
                int count = msg.arg1;
                // arg1 carries the percentage computed in downPhoto.
                progressBar.setProgress(count);
            }

            if (imageBrowser != null && msg.what == 99) {
                String path = (String) msg.obj;
                ToastUtils.show("保存成功");
                progressBar.setVisibility(View.GONE);
                // Passes the saved file to SingleMediaScanner with a listener that does nothing
                // when the scan finishes.
                if (!TextUtils.isEmpty(path)) {
                    new SingleMediaScanner(imageBrowser, new File(path), new SingleMediaScanner.ScanListener() {
                        @Override
                        public void onScanFinish() {
                        }
                    });
                }
            }
        }
    }

    /**
     * One pager page, showing the single URL passed to newInstance.
     */
    public static class ImageFm extends Fragment {
        private static final String KEY_IMAGE_URL = "image_url";

        /**
         * The URL goes into the arguments Bundle so the framework restores it when it re-creates
         * the fragment.
         */
        public static ImageFm newInstance(String imgUrl) {
            Bundle arguments = new Bundle();
            arguments.putString(KEY_IMAGE_URL, imgUrl);
            ImageFm imageFm = new ImageFm();
            imageFm.setArguments(arguments);
            return imageFm;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.image_browser, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_view);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_photo);

            ImageFm imageFm = this;

            // Tapping the image closes the whole browser, not just this page.
            zoomImageView.setOnClickListener(v -> imageFm.getActivity().finish());

            String imgUrl = getArguments().getString(KEY_IMAGE_URL);


            LogUtils.v("imgUrl:" + imgUrl);

            // Picasso loads asynchronously, so the image arrives after this method returns.
            Picasso.with(getContext()).load(imgUrl).into(zoomImageView);

            // The bar is hidden as soon as the request is issued, not when the load completes.
            progressBar.setVisibility(View.GONE);
        }
    }

}
