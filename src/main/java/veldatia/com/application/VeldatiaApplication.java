/*
 * A static instance set in onCreate gives every screen the same lazily built Volley queue.
 * toServer is the one rewrite applied by both Volley's HurlStack and the Picasso request
 * transformer.
 */
package veldatia.com.application;

import android.app.Application;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

/**
 * Holds the Volley queue. The system property "veldatia.server" (e.g. http://127.0.0.1:8080),
 * when set, sends every request and image load to that server with its path kept.
 */
public class VeldatiaApplication extends Application {

    private static VeldatiaApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // toServer reads the property again on every call, so it decides per request. This check
        // only decides whether Picasso gets the transformer.
        if (System.getProperty("veldatia.server") != null) {
            try {
                Picasso.setSingletonInstance(new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
                    @Override
                    public com.squareup.picasso.Request transformRequest(com.squareup.picasso.Request request) {
                        return request.buildUpon().setUri(Uri.parse(toServer(request.uri.toString()))).build();
                    }
                }).build());
            } catch (IllegalStateException alreadySet) {
                // a Picasso singleton lives as long as the process, and it rewrites the same way
            }
        }
    }

    public static synchronized VeldatiaApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // Created on first use and kept for the life of the application object.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return toServer(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    private static String toServer(String url) {
        String server = System.getProperty("veldatia.server");
        // Only the encoded path is kept. A URL with path /api/services?x=1 becomes the server
        // followed by /api/services, dropping the scheme, host, query and fragment.
        return server == null ? url : server + Uri.parse(url).getEncodedPath();
    }
}
