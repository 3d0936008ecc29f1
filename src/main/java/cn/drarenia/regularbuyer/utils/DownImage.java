/*
 * Downloads remote images and either saves them to external storage or shows them in views with
 * rounded or circular corners. As an AsyncTask, an instance takes its url from the constructor;
 * doInBackground fills the bitmap field from the shared static loader or the network, and
 * onPostExecute then writes it to a JPEG file and asks the media scanner to index it. The static
 * display methods are independent helpers built on Glide or Volley. getPic fetches a bitmap with
 * OkHttp on its own thread and passes it to SpUtils.
 */
package cn.drarenia.regularbuyer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.global.GlobalApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownImage extends AsyncTask<String, Integer, Void> {

    private static LoaderImpl loader = null;

    /**
     * Declared before the static block on purpose: static initializers run in text order, so the
     * map already exists when the block hands it to LoaderImpl.
     */
    private static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();
    private String url;
    private Bitmap bitmap = null;
    private ImageView imageView;
    boolean save = false;
    static {
        loader = new LoaderImpl(sImageCache );
        loader.setCache2File( true );
        loader.setCachedDir(GlobalApplication.getContext().getCacheDir().getAbsolutePath());
    }
    /**
     * Alias of AsyncTask's shared pool, so callers can run instances with executeOnExecutor and
     * run them in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
    public DownImage(ImageView mimageView,String murl){
        imageView=mimageView;
        url=murl;
    }

    /**
     * Leaves imageView null; the task's own methods never read imageView, so this is enough for a
     * save-only download.
     */
    public  DownImage(String murl){
        url=murl;
    }


    @Override
    protected Void doInBackground(String... params) {
        try {
            // A non-null result from the loader skips the network read entirely.
            Bitmap cachedImage= loader .getBitmapFromMemory(url);
            if(cachedImage!=null){
                bitmap=cachedImage;
            }else{
            URL urlVar = new URL(url) ;
            InputStream is = urlVar.openStream();
            // decodeStream returns null for data that is not a decodable image, which makes
            // onPostExecute skip the save.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            //将图片装入内存缓存图片
            boolean immediately = true ;
                // Hands the newly decoded bitmap to the shared loader under its url, so later
                // tasks for the same url can find it at the lookup above.
                loader.cacheBitmapUrl(url, immediately, bitmap);
            BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);}

        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // save starts false, so a task whose download produced a bitmap goes straight to
        // saveImageToGallery.
        if(bitmap!=null){
                if(!save){
            saveImageToGallery(bitmap);}else{
                UIUtils.showToast("已保存到手机相册！");
            }
        }
    }

    private void saveImageToGallery(Bitmap bmps) {
        // A recycled bitmap can no longer be compressed, so the method returns early here instead
        // of writing a file.
        if(bmps.isRecycled()){
            UIUtils.showToast("已保存到手机相册！");
            return;
        }
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"dearxy");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A millisecond timestamp name keeps saves made in different milliseconds from overwriting
        // each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bmps.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            UIUtils.showToast("保存到相册失败！");
            e.printStackTrace();
        } catch (IOException e) {
            UIUtils.showToast("保存到相册失败！");
            e.printStackTrace();
        } finally {
            // The bitmap is recycled only when the stream was opened; after that it must not be
            // drawn or compressed again.
            if (fos != null) {
                try {
                    fos.close();
                    bmps.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // These steps run after the write attempt in every case; the broadcast asks the media
        // scanner to index the new file so gallery apps list it.
        UIUtils.showToast("图片已保存至"+file.getAbsolutePath());
        save=true;
        Context appcontext = GlobalApplication.getContext();
        appcontext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
    // Glide加载图片 使用Glide显示圆角图片
    public static void displayRoundImage(String url, final ImageView imageView, Activity activity) {
        float radius = 33;
        // The radius is given in scaled pixels. For example, 33 at scaledDensity 2.625 gives
        // 86.625, which the int cast truncates to 86 pixels.
        float scale = activity.getResources().getDisplayMetrics().scaledDensity;
        // circleRadius is local, so each Glide callback reads the value from its own call.
        final int circleRadius = (int) (radius * scale);
        final Context context = imageView.getContext();
        // Glide caches both the source and the transformed bitmaps on disk. The custom target
        // replaces the default bitmap display so the rounded drawable is used instead.
        Glide.with(context).asBitmap().load(url).centerCrop().placeholder(R.drawable.my_head_buy).error(R.drawable.my_head_buy).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setCornerRadius(circleRadius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * Same flow as displayRoundImage, but with a caller-given radius scaled by appcontext's
     * metrics and backg2 as the placeholder and error image.
     */
    public static void displayRoundImage2(String url, final ImageView imageView, final Context appcontext, int Radius) {
        float radius = Radius;
        float scale = appcontext.getResources().getDisplayMetrics().scaledDensity;
        final int circleRadius = (int) (radius * scale);
        final Context context = imageView.getContext();
        try {
            Glide.with(context).asBitmap().load(url).centerCrop().placeholder(R.drawable.backg2).error(R.drawable.backg2).transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    circularBitmapDrawable.setCornerRadius(circleRadius);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        }catch (Exception e){
                   return;
        }
    }
    public static void displayRoundImage3(String url,NetworkImageView networkImageView,Activity activity,int Radius){
        // A new Volley RequestQueue is created on every call. Images are cached in whatever
        // LruImageCache.instance() returns.
        RequestQueue mQueue = Volley.newRequestQueue(activity);
        LruImageCache instance = LruImageCache.instance();
        ImageLoader imageLoader = new ImageLoader(mQueue, instance);
        // NetworkImageView shows backg while loading and also if the request fails.
        networkImageView.setDefaultImageResId(R.drawable.backg);
        networkImageView.setErrorImageResId(R.drawable.backg);
        networkImageView.setImageUrl(url, imageLoader);
    }
    /**
     * error is a drawable resource id, used both as placeholder and as error image.
     */
    public static void displayRoundImage4(String url,final ImageView imageView,final Context appcontext,int Radius,int error) {
        float radius = Radius;
        float scale = appcontext.getResources().getDisplayMetrics().scaledDensity;
        final int circleRadius = (int) (radius * scale);
        final Context context = imageView.getContext();
        try {
            Glide.with(context).asBitmap().load(url).centerCrop().placeholder(error).error(error).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    // With circular off, only the scaled corner radius shapes the image, giving
                    // rounded rectangles rather than circles.
                    circularBitmapDrawable.setCircular(false);
                    circularBitmapDrawable.setCornerRadius(circleRadius);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        }catch (Exception e){
            return;
        }
    }
    /**
     * Uses a fixed 50 sp radius. Because there is no diskCacheStrategy call, Glide's default disk
     * caching applies.
     */
    public static void displayRoundImage5(String url,final ImageView imageView,final Context appcontext,int error){
        float radius = 50;
        float scale = appcontext.getResources().getDisplayMetrics().scaledDensity;
        final int circleRadius = (int) (radius * scale);
        final Context context = imageView.getContext();
        try{
        Glide.with(context).asBitmap().load(url).centerCrop().placeholder(error).error(error).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setCornerRadius(circleRadius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        }catch (Exception e){
            return;
        }
    }
    public static void getPic (final String url,final String name, final Activity activity){
        //开启异步任务，防止主线程阻塞
        new Thread() {
            @Override
            public void run() {
                try {
                    //同步的get方式
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();
                    Response response= httpClient.newCall(request).execute();
                    // Null options mean the bitmap is decoded with default settings.
                    BitmapFactory.Options options = null;
                    Bitmap bitmap;
                    try {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream(), null, options);
                    } finally {
                        response.close();
                    }
                    // Stores the decoded bitmap through SpUtils under the key name. The bitmap may
                    // be null if the body was not an image.
                    SpUtils.put(activity,name,bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
