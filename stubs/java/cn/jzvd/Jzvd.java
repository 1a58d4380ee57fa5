// Stand-in for JiaoZiVideoPlayer's Jzvd (not served): keeps the video, creates the media engine, a tap pauses/resumes.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class Jzvd extends FrameLayout {
    public String url;
    public Class mediaInterfaceClass;
    public JZMediaInterface mediaInterface;
    private boolean mPlaying;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mediaInterface == null) return;
            if (mPlaying) mediaInterface.pause();
            else mediaInterface.start();
            mPlaying = !mPlaying;
        });
    }

    /**
     * title and screen are ignored here; the library's Jzvd keeps the title with the url and uses
     * screen as its display mode.
     */
    public void setUp(String url, String title, int screen, Class mediaInterfaceClass) {
        this.url = url;
        this.mediaInterfaceClass = mediaInterfaceClass;
    }

    public void startVideo() {
        reset();
        try {
            mediaInterface = (JZMediaInterface) mediaInterfaceClass.getConstructor(Jzvd.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mediaInterface.prepare();
        mediaInterface.start();
        mPlaying = true;
    }

    public void reset() {
        if (mediaInterface != null) mediaInterface.release();
        mediaInterface = null;
        mPlaying = false;
    }
}
