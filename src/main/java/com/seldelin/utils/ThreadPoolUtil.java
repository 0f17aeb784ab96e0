/*
 * Loads bitmaps for ImageViews on a fixed pool of five worker threads. Each result is handed back
 * through a Handler, so the view is set, and the listener told, on the thread that created the
 * single instance. One soft-reference map is passed to every lookup, and one listener field serves
 * all loads.
 */
package com.seldelin.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static ThreadPoolUtil instance;
    public static final String TAG =ThreadPoolUtil.class.getSimpleName();
    private ExecutorService threadPoll = Executors.newFixedThreadPool(5);
    private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    Handler handler = new Handler();
    private ThreadPoolUtil() {
    }

    /**
     * Creates the single instance on the first call. The Handler field binds to that caller's
     * Looper, so the first call must come from a thread with a Looper, normally the main thread.
     */
    public static ThreadPoolUtil getInstance() {
     
        if (instance == null) {
            instance = new ThreadPoolUtil();
        }
        return instance;
    }
    public void loadImage(final ImageView view, final String url) {
        threadPoll.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if(view==null || url==null){//该view可能不存在,此时为空  
                        return;    
                    }
                     // The url and the shared cache map go to ImgUtil.getImgFromCache. A null
                     // result leaves the view unchanged and skips the listener.
                     final Bitmap bitmap = ImgUtil.getImgFromCache(url, imageCache);
                    handler.post(new Runnable() {
                        public void run() {
                            if (bitmap != null) {
                                if(imgLoadedListener!=null){
                                    String cacheFileName  = url;
                                    // The name is the text after the last slash. For "a/b/c.png"
                                    // the index is 3, so the name is "c.png". A url with no slash,
                                    // or with only a leading slash, keeps the whole url as its
                                    // name.
                                    int index = url.lastIndexOf("/");
                                    if(index>0){
                                        cacheFileName = url.substring(index+1);
                                    }
                                    String bmpPath = DataCache.getInstance().sdCardPath + "/Radio/Pictures/MyPicture";
                                    File file = new File(bmpPath, cacheFileName);
                                    if(!file.exists()){
                                        // Only the parent directories are created here and no
                                        // bitmap is written, so the File given to the listener may
                                        // not exist yet.
                                        file.getParentFile().mkdirs();
                                    }
                             
                                    imgLoadedListener.loaded(file);
                                }

                                    view.setImageBitmap(bitmap);
                            }
                        }
                    });//主线程设置图片
                } catch (Exception e) {
                    // Only exceptions thrown on the worker thread land here. They are printed and
                    // dropped, so that url gets no callback.
                    e.printStackTrace();
                }

            }
        });
    }
    public ImgLoadedListener imgLoadedListener;
    public void  setOnImgLoadedListener(ImgLoadedListener  loadedListener){
        // Replaces any earlier listener. The listener in place when a load finishes is the one
        // called, for every load.
        this.imgLoadedListener = loadedListener;
    }
    public  interface ImgLoadedListener{
        void loaded(File file);
    }
}
