/*
 * Hosts one video view in a landscape player layout and passes playback calls through to it.
 * setupMedia builds the view: it sets the source and video sizes, swaps in a PrivateMedia or
 * VlcMedia, centres it in the content frame and then calls resizeSurface. resizeSurface waits for
 * layout, fits a 16:9 box inside the frame and scales it by the video-to-source size ratio. Some
 * pass-through methods check media for null and others call it directly, so setupMedia must run
 * before those.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import crash.Logger;

import java.io.File;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;

public class LandscapeVideoView extends FrameLayout {

    private static final String TAG = LandscapeVideoView.class.getSimpleName();

    private boolean initialized = false;
    private Context context;
    private FrameLayout contentLayout;

    private CustomMedia media;
    /**
     * These four sizes stay zero until setupMedia sets them, and resizeSurface stops while any
     * width-height product is zero.
     */
    private int videoWidth;
    private int videoHeight;

    private int srcWidth;
    private int srcHeight;


    public LandscapeVideoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LandscapeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public LandscapeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflating with this view as parent attaches the layout's children here, so
        // layout_content exists before any setupMedia or resizeSurface call.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_landscape, this);
        contentLayout = (FrameLayout)findViewById(R.id.layout_content);
    }

    public CustomMedia getCustomMedia() {
        return media;
    }

    /**
     * Calls media without a null check, so setupMedia must have run first; the same holds for
     * getTime, initPlayerUrl, startPlayback and stopPlayback.
     */
    public long getLength() {
        return media.getLength();
    }

    public int getPlayerState() {
        return media==null?0:media.getPlayerState();
    }

    public float getRate() {
        return media==null?0:media.getRate();
    }

    public long getTime() {
        return media.getTime();
    }

    public void resizeSurface(){
        // Posted so the sizes are read after the frame's next layout pass; before the first layout
        // they are zero and the guard below returns.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int widthLayout = contentLayout.getWidth();
                int heightLayout = contentLayout.getHeight();
                int surfaceWidth = widthLayout;
                int surfaceHeight = heightLayout;

                if(surfaceWidth*surfaceHeight==0||videoWidth*videoHeight==0||srcHeight*srcWidth==0){
                    Logger.debug(TAG,"Invalid surface size");
                    return;
                }
                // A frame wider than 16:9 keeps its height and narrows the width: 2000x1000 gives
                // 1777x1000. A taller frame keeps its width: 1080x1920 gives height
                // (int)(1080/1.777…) = 607.
                double dra =  (double)(surfaceWidth*1.0/(surfaceHeight*1.0));
                if(dra>1.7777777777777777){
                    surfaceWidth = (int) (surfaceHeight*1.7777777777777777);
                }else {
                    surfaceHeight = (int) (surfaceWidth/1.7777777777777777);
                }
                media.setFixedSize(videoWidth,videoHeight);
                // The operands are ints, so the product is divided before ceil. With video and
                // source both 1920x1080 the ratio is 1, so 1777x1000 stays 1777x1000.
                double start_x = Math.ceil(surfaceWidth*videoWidth/srcWidth);
                double start_y = Math.ceil(surfaceHeight*videoHeight/srcHeight);

                double calcWidth = start_x*1.0;
                double calcHeight = start_y*1.0;

                // The params set in setupMedia are FrameLayout.LayoutParams, which extend
                // MarginLayoutParams, so the cast holds and the CENTER gravity is kept while only
                // the size changes.
                ViewGroup.MarginLayoutParams params = (MarginLayoutParams) media.getLayoutParams();
                params.width = (int) calcWidth;
                params.height = (int) calcHeight;
                Logger.debug("==gpr==","width:"+params.width+"; height:"+params.height);
                media.setLayoutParams(params);
                media.invalidate();
            }
        });
    }

    public void destroyPlayer(){
        if(media!=null)
            media.destroy();
    }

    /**
     * Source and video sizes are always fixed at 1920x1080 here. Each call creates a new media and
     * destroys and removes the old one first.
     */
    public void setupMedia(String host, String port, boolean p2p){
        srcWidth = 1920;
        srcHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;

        // The old media is destroyed before the reference is dropped and the frame cleared, so
        // only one player is alive and attached at a time.
        destroyPlayer();
        media = null;
        if(p2p){
            media = new PrivateMedia(context);
        }else {
            media = new VlcMedia(context);
        }
        contentLayout.removeAllViews();
        LayoutParams lps = new LayoutParams(
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        lps.gravity = Gravity.CENTER;
        media.setLayoutParams(lps);
        contentLayout.addView(media);

        // Live setup always uses channel 0 here.
        media.init(0,host,port,videoWidth,videoHeight);
        resizeSurface();
    }

    public void initPlayerFile(File file){
        // Only a VlcMedia can open a file; for any other media, or none, the call does nothing.
        if(media instanceof VlcMedia){
            ((VlcMedia)media).initPlayer(file);
        }
    }

    public void initPlayerUrl(String url){
        media.initPlayer(url);
    }

    public boolean isPlaying() {
        return media==null?false:media.isPlaying();
    }

    public void pausePlayback() {
        if(media!=null){
            media.pause();
        }
    }

    public void startPlayback(int channel) {
        media.play(channel);
    }

    public void stopPlayback(){
        media.stop();
    }

    public void setOnChangeListener(VideoChangeLitener videoChangeLitener) {
        if(media!=null)
            media.setOnVideoChangeListener(videoChangeLitener);
    }

    public void setRate(float rate) {
        // Rates outside 1 to 8 are dropped without notice.
        if(rate > 8 || rate < 1) return;
        if(media!=null){
            media.setRate(rate);
        }
    }

    public void setTime(long time) {
        if(media!=null){
            media.setTime(time);
        }
    }

    public void setposition(float position) {
        if(media!=null){
            media.setposition(position);
        }
    }
}
