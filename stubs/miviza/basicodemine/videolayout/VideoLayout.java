/*
 * Stand-in for the VideoLayout library (miviza.basicodemine.videolayout, a renamed package that no
 * Maven registry serves; its R with the styleable is in the tree). A FrameLayout that plays a local
 * video behind its children: the attribute path_or_url names an asset (for example "sfondo.mp4")
 * or an absolute file path, loop (default true) repeats it and sound (default false) keeps the
 * audio. Remote URLs are not fetched. The video fills the view (video_gravity and
 * adjustViewBounds are read by the real library only).
 */
package miviza.basicodemine.videolayout;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class VideoLayout extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "VideoLayout";

    private String pathOrUrl;
    private boolean loop = true;
    private boolean sound;
    private MediaPlayer player;

    public VideoLayout(Context context) {
        this(context, null);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoLayout);
            try {
                pathOrUrl = a.getString(R.styleable.VideoLayout_path_or_url);
                loop = a.getBoolean(R.styleable.VideoLayout_loop, true);
                sound = a.getBoolean(R.styleable.VideoLayout_sound, false);
            } finally {
                a.recycle();
            }
        }
        if (pathOrUrl != null && !pathOrUrl.isEmpty()) {
            addTexture();
        }
    }

    private void addTexture() {
        TextureView texture = new TextureView(getContext());
        texture.setSurfaceTextureListener(this);
        addView(texture, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The video to play, set from code (the library's setPathOrUrl).
     */
    public void setPathOrUrl(String pathOrUrl) {
        boolean hadVideo = this.pathOrUrl != null && !this.pathOrUrl.isEmpty();
        this.pathOrUrl = pathOrUrl;
        if (!hadVideo && pathOrUrl != null && !pathOrUrl.isEmpty()) {
            addTexture();
        }
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            // Any value not starting with "/" goes to the asset manager, so a remote URL fails in
            // openFd and is only logged, leaving the layout without a video.
            if (pathOrUrl.startsWith("/")) {
                mp.setDataSource(pathOrUrl);
            } else {
                try (AssetFileDescriptor fd = getContext().getAssets().openFd(pathOrUrl)) {
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            }
            mp.setSurface(new Surface(surfaceTexture));
            mp.setLooping(loop);
            if (!sound) mp.setVolume(0f, 0f);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.prepareAsync();
            player = mp;
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + pathOrUrl, e);
            mp.release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
