// Stand-in for ShareSDK's OnekeyShare (not available here): records what is to be shared; show()
// keeps it as the last share and reports it to the callback as completed.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
    /** Told the result of a share. */
    public interface ShareCallback {
        void onComplete(OnekeyShare share);

        void onError(OnekeyShare share, Throwable error);
    }

    private static OnekeyShare lastShown;
    private final HashMap<String, Object> params = new HashMap<>();
    private ShareCallback callback;
    private boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageArray(String[] imageArray) {
        params.put("imageArray", imageArray);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /** A recorded value by its setter's name, e.g. get("title"), get("imageArray"). */
    public Object get(String key) {
        return params.get(key);
    }

    /** Records the share; an empty share (no text, title or image) is reported as an error. */
    public void show(Context context) {
        lastShown = this;
        if (callback == null) return;
        if (params.get("text") == null && params.get("title") == null && params.get("imagePath") == null
                && params.get("imageUrl") == null && params.get("imageArray") == null) {
            callback.onError(this, new IllegalStateException("nothing to share"));
        } else {
            callback.onComplete(this);
        }
    }

    /** The last share shown, or null. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }
}
