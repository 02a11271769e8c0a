/*
 * Shows one video view inside a zoomable, draggable frame that keeps a 16:9 shape and follows the
 * screen orientation and a fill mode. initPlayer makes a PrivateMedia or VlcMedia, puts it in the
 * frame, hooks its touch events and sets up double-tap zoom. The frame reports pinch changes
 * through onScaleChanged, and changeSurfaceSize then turns the scale, pivot and layout size into
 * the view's size and top-left margins. Scaling and dragging are turned on only by the start
 * methods and off by pause and stop. Touch events go to the tap counter, an optional
 * VideoTouchListener and the gesture detector.
 */
package net.jalvinex.wansviewplus.support.customview.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia;
import net.jalvinex.wansviewplus.support.customview.camera.ScaleFrameLayout;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;

public class VideoPlayView extends VideoPlayArea16To9 implements ScaleFrameLayout.ScaleListener{

    private static final String TAG = VideoPlayView.class.getSimpleName();

    private Context context;
    private VideoPlayArea16To9 contentLayout;

    private CustomMedia media;
    private ScaleFrameLayout frame;
    private ScaleFrameLayout.ScaleCallback scaleCallback;
    private int videoWidth;
    private int videoHeight;

    private int srcWidth;
    private int srcHeight;

    /**
     * Counts two-finger taps that come within 500 ms of each other, up to 4, together with the
     * time of the last one.
     */
    private int tapCount = 0;
    private long lastTapTime = 0;
    /**
     * currentScale follows the frame's zoom; defaultScale is what reset and double-tap return to,
     * and changeSurfaceSize always sets it to 1.
     */
    private float defaultScale = 1;
    private float currentScale = 1;

    private GestureDetector gestureDetector;
    private boolean enableEc = true;
    //0-比例铺满 1-充满屏幕
    private int fullAdapter = 0;
    private String deviceId;
    public interface VideoTouchListener{
        void onVideoTouch(MotionEvent event);
    }

    private VideoTouchListener touchCallback;

    public VideoPlayView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflating with this view as parent attaches layout_content and player_surface_frame
        // here. The frame starts unable to scale or drag until startPlayback turns those on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player, this);
        contentLayout = (VideoPlayArea16To9)findViewById(R.id.layout_content);
        frame = (ScaleFrameLayout)findViewById(R.id.player_surface_frame);
        frame.setScaleListener(this);
        frame.setScalable(false);
        frame.setDragable(false);
    }

    public void stopPlayback(){
        Logger.debug("testtttaaa","onMediaStopA");
        if(media!=null){
            media.stop();
        }
        Logger.debug("testtttaaa","onMediaStopB");
        frame.setScalable(false);
        frame.setDragable(false);
    }
    @Override
    public void onScaleChanged(float prescale, float scale, float pivotx, float pivoty) {
        currentScale = scale;
        changeSurfaceSize(prescale,scale,pivotx,pivoty);
    }

    public CustomMedia getCustomMedia() {
        return media;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getFullAdapter() {
        return fullAdapter;
    }

    /**
     * These getters call media without a null check, so initPlayer or setCustomMedia must come
     * first; the same holds for getPosition, getRate, getTime, getVolume and isNowPlaying.
     */
    public long getLength() {
        return media.getLength();
    }

    public int getPlayerState() {
        return media==null?0:media.getPlayerState();
    }

    public float getPosition() {
        return media.getPosition();
    }

    public float getRate() {
        return media.getRate();
    }

    public long getTime() {
        return media.getTime();
    }

    public int getVolume() {
        return media.getVolume();
    }

    public int getmVideoHeight() {
        return videoHeight;
    }

    public int getmVideoWidth() {
        return videoWidth;
    }

    public void resetSurface(){
        // The visible percentages are source size over video size, which is 1 with the 1920x1080
        // values that initPlayer sets.
        frame.resetScale();
        frame.setVisibleWPct((float) srcWidth /videoWidth);
        frame.setVisibleHPct((float) srcHeight /videoHeight);
        frame.post(new Runnable() {
            @Override
            public void run() {
                // All-zero arguments tell changeSurfaceSize to re-centre at the default scale. The
                // call is posted so contentLayout has been laid out and its sizes are not zero.
                changeSurfaceSize(0,0,0,0);
            }
        });
    }

    public void changeSurfaceSize(float prescale, float scale, float pivotx, float pivoty){
        int ori = getResources().getConfiguration().orientation;
        boolean isPortrait = (ori == Configuration.ORIENTATION_PORTRAIT);
        int widthLayout = contentLayout.getWidth();
        int heightLayout = contentLayout.getHeight();
        int surfaceWidth = contentLayout.getWidth();
        int surfaceHeight = contentLayout.getHeight();
        // Before layout, or before initPlayer sets the sizes, one of these products is zero and
        // nothing changes.
        if(surfaceWidth*surfaceHeight==0||videoWidth*videoHeight==0||srcHeight*srcWidth==0){
            Logger.debug(TAG,"Invalid surface size");
            return;
        }
        double dra =  (double)(surfaceWidth*1.0/(surfaceHeight*1.0));
        // In landscape, mode 0 always keeps full height: a 1600x1000 layout gives 1777x1000, which
        // is wider than the layout. Mode 1 fills the layout: 2000x1000 gives 2000x1125, and
        // 1600x1000 gives 1777x1000. Any other mode keeps the layout size.
        if(!isPortrait){
            switch (fullAdapter){
                case 0:
                    surfaceWidth = (int) (surfaceHeight*1.7777777777777777);
                    break;
                case 1:
                    if(dra>1.7777777777777777){
                        surfaceHeight = (int) (surfaceWidth/1.7777777777777777);
                    }else {
                        surfaceWidth = (int) (surfaceHeight*1.7777777777777777);
                    }
                    break;
            }
        }else {
            // Portrait always keeps the full width and takes a 16:9 height, so 1080 wide gives
            // 607.
            surfaceHeight = (int) (surfaceWidth/1.7777777777777777);
        }
        media.setFixedSize(videoWidth,videoHeight);
        // The int division happens before ceil. With equal video and source sizes this is the
        // fitted surface size at scale 1, and the scale is applied when the params are set.
        double start_x = Math.ceil(surfaceWidth*videoWidth/srcWidth);
        double start_y = Math.ceil(surfaceHeight*videoHeight/srcHeight);

        double calcWidth = start_x*1.0;
        double calcHeight = start_y*1.0;

        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) media.getLayoutParams();

        Rect surfaceRect = new Rect();
        contentLayout.getGlobalVisibleRect(surfaceRect);

        double dx = 0;
        double dy = 0;

        if(isPortrait){
            defaultScale = 1;
            frame.setMinScale(1);
        }else {
            defaultScale = 1;
            frame.setMinScale(1);
        }
        Logger.debug("changeSurfaceSize","preScale:"+prescale+"\tscale:"+scale+"\tdefaultScale:"+defaultScale);
        // Reset path: the view is placed at left 0 before getLeft is read, so l_media equals l.
        // Both branches then give dx = l, the centring offset. A 1600-wide layout with a 1777-wide
        // surface gives 800 - 888 = -88, so the overflow is split on both sides.
        if(prescale == 0 && scale == 0){
            Logger.debug("changeSurfaceSize","==========1============");
            media.setLeft(0);
            media.setTop(0);
            scale = defaultScale;
            frame.setScale(scale);
            currentScale = scale;
            int l = widthLayout/2 - (int)surfaceWidth/2;
            int l_media_layout = media.getLeft();
            int l_media = l + l_media_layout;
            Logger.debug("====gpr==","getLeft:"+media.getLeft()+"; getTop:"+media.getTop());
            if(widthLayout>surfaceWidth){
                dx = Math.max(l_media,0);
            }else {
                dx = Math.min(l_media,0);
            }

            int t = heightLayout/2 - (int)surfaceHeight/2;
            int t_media_layout = media.getTop();
            int t_media = t + t_media_layout;
            if (heightLayout>surfaceHeight){
                dy = Math.max(t_media,0);
            }else {
                dy = Math.min(t_media,0);
            }
        }else {
            Logger.debug("changeSurfaceSize","==========3============");
            float offset_x = 0.95f;
            if(isPortrait){
                offset_x = 0.85f;
            }else {
                offset_x = 0.95f;
            }
            // The shift toward the pivot keeps the touched point roughly still. Zooming in gives a
            // negative move, for example pivot 500 from scale 1 to 2 gives ceil(-475) = -475.
            // Portrait damps it by 0.85 and landscape by 0.95.
            int move_x = (int) Math.ceil(pivotx * (prescale - scale) * offset_x);
            int move_y = (int) Math.ceil(pivoty * (prescale - scale) * offset_x);
            Logger.debug("testaaaaa","pivotX:"+pivotx);
            int l_media_layout = media.getLeft();
            int l_media = move_x + l_media_layout;
            int t_media_layout = media.getTop();
            int t_media = move_y + t_media_layout;
            Logger.debug("====gpr==","getLeft:"+media.getLeft()+"; getTop:"+media.getTop());
            // Zooming out, or keeping the same scale, clamps the offset so the scaled video still
            // covers the layout edges it covered before. Zooming in takes the shifted position
            // unclamped in the last branch.
            if(prescale>=scale){
                if(isPortrait){
                    int l = (int)(widthLayout - surfaceWidth*scale);
                    // If the scaled video is still shorter than the layout, the top can move only
                    // between the centred position (heightLayout-surfaceHeight)/2 and a lower
                    // bound, so it does not leave the centred letterbox band.
                    if(heightLayout>surfaceHeight*scale){
                        float t = (heightLayout - surfaceHeight*scale) - (heightLayout-surfaceHeight)/2;
                        dx = Math.min(0,Math.max(l,l_media));
                        dy = Math.min((heightLayout-surfaceHeight)/2,Math.max(t,t_media));
                    }else {
                        int t = (int)(heightLayout - surfaceHeight*scale);
                        dx = Math.min(0,Math.max(l,l_media));
                        dy = Math.min(0,Math.max(t,t_media));
                    }
                }else {
                    switch (fullAdapter){
                        case 0:
                            // Mode 0 on a layout wider than 16:9 leaves side bars. While the
                            // scaled width still fits, left is bounded by the centred offset l and
                            // by widthLayout - surfaceWidth*scale - l; once it overflows, left is
                            // clamped to [widthLayout - surfaceWidth*scale, 0].
                            if(dra>1.7777777777777777){
                                int t = (int)(heightLayout - surfaceHeight*scale);
                                if(widthLayout>surfaceWidth*scale){
                                    int l = (widthLayout-surfaceWidth)/2;
                                    dx = Math.min(l,Math.max((int)(widthLayout - surfaceWidth*scale - l),l_media));
                                    dy = Math.min(0,Math.max(t,t_media));
                                }else {
                                    int l = (int)(widthLayout - surfaceWidth*scale);
                                    dx = Math.min(0,Math.max(l,l_media));
                                    dy = Math.min(0,Math.max(t,t_media));
                                }
                            }else {
                                int l = (int)(widthLayout - surfaceWidth*scale);
                                if(heightLayout>surfaceHeight*scale){
                                    float t = (heightLayout - surfaceHeight*scale) - (heightLayout-surfaceHeight)/2;
                                    dx = Math.min(0,Math.max(l,l_media));
                                    dy = Math.min((heightLayout-surfaceHeight)/2,Math.max(t,t_media));
                                }else {
                                    int t = (int)(heightLayout - surfaceHeight*scale);
                                    dx = Math.min(0,Math.max(l,l_media));
                                    dy = Math.min(0,Math.max(t,t_media));
                                }
                            }
                            break;
                        case 1:
                            // Fill mode covers the layout, so both offsets are simply clamped
                            // between the negative overflow and 0.
                            int l = (int)(widthLayout - surfaceWidth*scale);
                            int t = (int)(heightLayout - surfaceHeight*scale);
                            dx = Math.min(0,Math.max(l,l_media));
                            dy = Math.min(0,Math.max(t,t_media));
                            break;
                    }
                }
            }else {
                dx = l_media;
                dy = t_media;
            }
        }

        // The size and the margins are applied together, so the frame sees one layout change per
        // scale event.
        params.width = (int) (calcWidth*scale);
        params.height = (int) (calcHeight*scale);
        params.setMargins((int)dx,(int)dy,0,0);
        Logger.debug("====gpr==","marginLeft:"+dx+"; marginTop:"+dy);
        media.setLayoutParams(params);
        media.invalidate();
    }

    public void destroyPlayer(){
        if(media!=null)
            media.destroy();
    }

    public void initPlayer(int channel, String host, String port,boolean p2p){
        this.deviceId = host;
        srcWidth = 1920;
        srcHeight = 1080;
        videoWidth = 1920;
        videoHeight = 1080;
        // The previous media is deinitialised, not destroyed, and the frame is cleared before a
        // new view is made, so the frame holds only the current player.
        if(media!=null)
            media.deinit();
        frame.removeAllViews();
        if(p2p){
            media = new PrivateMedia(context);
        }else {
            media = new VlcMedia(context);
        }
        frame.addView(media);

        // The touch listener is set after init. resetSurface then posts the first size and
        // centring pass.
        media.init(channel,host,port,videoWidth,videoHeight);
        media.setOnSurfaceTouchListener(surfaceTouchListener);
        resetSurface();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap switches between the default scale and 4x around the tapped point,
                // then sets the frame to match and reports the new scale to the callback as both a
                // scale step and a scale end.
                if(currentScale!=defaultScale){
                    onScaleChanged(currentScale , defaultScale,e.getX(),e.getY());
                    currentScale = defaultScale;
                }else {
                    onScaleChanged(currentScale , 4,e.getX(),e.getY());
                    currentScale = 4;
                }
                frame.setScale(currentScale);
                if(scaleCallback!=null){
                    scaleCallback.onScale(currentScale);
                    scaleCallback.onScaleEnd(currentScale);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void initPlayerWithEc(int channel, String host, String port,boolean p2p,boolean enableEc){
        // enableEc is stored before initPlayer runs, so it is already set when the player is
        // built.
        this.enableEc = enableEc;
        initPlayer(channel,host,port,p2p);
    }

    public void initPlayerUrl(String url){
        if(media!=null)
            media.initPlayer(url);
    }

    public void setCustomMedia(CustomMedia media){
        // Only the reference changes: the view is not added to the frame, and any earlier media is
        // left as it was.
        this.media = media;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnableEc(boolean enableEc) {
        this.enableEc = enableEc;
    }

    public void setFullAdapter(int adapterType) {
        this.fullAdapter = adapterType;
        // Changing the fill mode resets the zoom and re-centres the view under the new sizing
        // rule.
        resetSurface();
    }

    public void setOnChangeListener(VideoChangeLitener videoChangeLitener) {
        if(media!=null)
            media.setOnVideoChangeListener(videoChangeLitener);
    }

    public void setOnScaleCallback(ScaleFrameLayout.ScaleCallback scaleCallback) {
        // Kept here for the double-tap handler and also passed to the frame for pinch gestures;
        // before initViews the frame is null, so the null check guards that.
        this.scaleCallback = scaleCallback;
        if(frame!=null){
            frame.setOnScaleCallback(this.scaleCallback);
        }
    }

    public void setOnVideoTouchListener(VideoTouchListener videoTouchListener) {
        this.touchCallback = videoTouchListener;
    }

    public void setRate(float rate) {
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

    public void setVolume(int volume) {
        if(media!=null){
            media.setVolume(volume);
        }
    }

    public void setposition(float position) {
        if(media!=null){
            media.setposition(position);
        }
    }

    public boolean isNowPlaying() {
        return media.isNowPlaying();
    }

    public boolean isPlaying() {
        return media==null?false:media.isPlaying();
    }

    public void pausePlayback() {
        Logger.debug("testtttaaa","onMediaPauseA");
        if(media!=null){
            media.pause();
        }
        Logger.debug("testtttaaa","onMediaPauseB");
        // Pausing and stopping lock zoom and drag; starting unlocks them again.
        frame.setScalable(false);
        frame.setDragable(false);
    }

    public void startPlayback(int channel) {
        if(media!=null){
            media.play(channel);
        }
        frame.setScalable(true);
        frame.setDragable(true);
    }

    public void startPlaybackWithOption(int channel, boolean video) {
        if(media!=null){
            media.play(channel,video);
        }
        frame.setScalable(true);
        frame.setDragable(true);
    }

    public void controlPtz(int orientation){
        if(media==null) return;
        // directions 8-11 keep the flag set, all other mapped directions clear it
        boolean flag = true;
        // Only a PrivateMedia gets remapped. For example, 1 becomes 3 with flag false and 8
        // becomes 3 with flag true. Any other media type receives the orientation unchanged with
        // flag true.
        if(media instanceof PrivateMedia){
            if(orientation==8){
                orientation = 3;
            }else if(orientation==10){
                orientation = 1;
            } else if(orientation==9){
                orientation = 4;
            } else if(orientation==11){
                orientation = 2;
            }else {
                if(orientation==1){
                    orientation=3;
                }else if(orientation==3){
                    orientation=1;
                }else if(orientation==2){
                    orientation=4;
                }else if(orientation==4){
                    orientation=2;
                }else {
                    orientation = 0;
                }
                flag = false;
            }
        }
        media.ptzControl(orientation,flag);
    }

    private OnTouchListener surfaceTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int countPoint = event.getPointerCount();          //手指个数
            switch (event.getActionMasked()) {//按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger going down counts as a two-finger tap. A gap over 500 ms
                    // restarts the count at 1, and a pointer-down with any other finger count
                    // resets it to 0.
                    if (countPoint == 2) {
                        long tempTime = System.currentTimeMillis();
                        if (tapCount == 0) {//单双击判断
                            tapCount++;
                        } else {
                            if (tempTime - lastTapTime > 500) {
                                tapCount = 1;
                            } else if (tapCount != 4 && tapCount < 4) {
                                tapCount++;
                            }
                        }
                        lastTapTime = tempTime;
                    } else {
                        tapCount = 0;
                    }
                    break;
            }
            // Every event goes to the optional listener and the gesture detector and is always
            // consumed by returning true, so views underneath get no touches.
            if(touchCallback!=null){
                touchCallback.onVideoTouch(event);
            }
            gestureDetector.onTouchEvent(event);
            return true;
        }
    };
}
