// Stand-in for JiaoZiVideoPlayer's JZMediaInterface (not served): the playback engine a Jzvd drives.
package cn.jzvd;

public abstract class JZMediaInterface {
    public Jzvd jzvd;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract void release();
}
