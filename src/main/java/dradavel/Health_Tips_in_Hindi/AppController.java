package dradavel.Health_Tips_in_Hindi;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley queue for every screen, and the analytics hook. When the system
 * property "health.api.url" is set (for example http://127.0.0.1:8080), both API hosts are sent
 * there instead, to the stand-in server of stubs/server.
 */
public class AppController extends Application {

    public static final String API_URL_PROPERTY = "health.api.url";
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String apiUrl = System.getProperty(API_URL_PROPERTY);
                    if (apiUrl == null) {
                        return originalUrl;
                    }
                    return originalUrl.replace("https://health-posts.example", apiUrl)
                            .replace("https://verify-api.example", apiUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /** Stand-in for the analytics service, which is not rebuilt: the event goes to the log. */
    public void trackEvent(String category, String action, String label) {
        Log.i("AppController", "event " + category + " / " + action + " / " + label);
    }
}
