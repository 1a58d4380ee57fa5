// Stand-in for Mob ShareSDK's Platform: showUser answers the account in System property sharesdk.account
// ("userId,userName,userIcon,gender,unionid[,token]"), else onError; share answers onComplete. Callbacks on the main looper.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_FILE = 8;

    public static class ShareParams {
        private String title, url, filePath, text;
        private Bitmap imageData;
        private int shareType;

        public String getTitle() { return title; }

        public void setTitle(String s) { title = s; }

        public String getUrl() { return url; }

        public void setUrl(String s) { url = s; }

        public String getFilePath() { return filePath; }

        public void setFilePath(String s) { filePath = s; }

        public String getText() { return text; }

        public void setText(String s) { text = s; }

        public Bitmap getImageData() { return imageData; }

        public void setImageData(Bitmap b) { imageData = b; }

        public int getShareType() { return shareType; }

        public void setShareType(int t) { shareType = t; }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) { this.name = name; }

    public String getName() { return name; }

    public PlatformDb getDb() { return db; }

    public PlatformActionListener getPlatformActionListener() { return listener; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    /**
     * Empty here; ShareSDK's SSOSetting switches client single sign-on off or on.
     */
    public void SSOSetting(boolean disable) {}

    public boolean isAuthValid() { return db.userId != null; }

    /**
     * removeCookie is ignored; only the stored user fields are cleared.
     */
    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = db.userGender = db.token = null;
    }

    /**
     * The account argument is not read, and no platform authorization takes place, unlike
     * ShareSDK.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        final String setting = System.getProperty("sharesdk.account");
        main.post(() -> {
            String[] p = setting == null ? new String[0] : setting.split(",", 6);
            if (p.length < 5) {
                if (l != null) l.onError(this, ACTION_USER_INFOR, new Throwable(name + " 授权失败：没有可用的账号 (sharesdk.account)"));
                return;
            }
            db.userId = p[0];
            db.userName = p[1];
            db.userIcon = p[2];
            db.userGender = p[3];
            db.token = p.length > 5 ? p[5] : null;
            HashMap<String, Object> res = new HashMap<>();
            res.put("openid", p[0]);
            res.put("nickname", p[1]);
            res.put("headimgurl", p[2]);
            res.put("sex", "m".equals(p[3]) ? 1 : 2);
            res.put("unionid", p[4]);
            if (l != null) l.onComplete(this, ACTION_USER_INFOR, res);
        });
    }

    /**
     * params are not read and nothing is sent; the listener always gets onComplete with an empty
     * map.
     */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        main.post(() -> { if (l != null) l.onComplete(this, ACTION_SHARE, new HashMap<>()); });
    }
}
