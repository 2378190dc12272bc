/*
 * Plays a cached video ad through a player made by PlayerFactory, loops it on completion, and
 * reports playback events to the EventReporter given in setVideoSource. Attaching to a window
 * starts playback, detaching releases the player, and losing window focus pauses it. While
 * playing, a once-a-second runnable on the shared main handler adds to effectivePlayTime, samples
 * the position, and emits tick and quartile events. Buffering, errors, pauses and completion stop
 * that timer. setVideoSource must be called before attachment, because startPlayback does nothing
 * without a path and the callbacks report without checking the reporter for null.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braleria.drawsth.standalone.free.android.R;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.VideoSize;
import com.fenvenex.xm.player.PlayerFactory;
import com.fenvenex.xm.report.EventReporter;
import com.fenvenex.xm.report.ReportEvent;

public class DouYinAdvVideoPlayView extends LinearLayout
        implements VideoPlayer.OnCompletionListener, VideoPlayer.OnErrorListener,
        VideoPlayer.OnInfoListener, VideoPlayer.OnPreparedListener {

    private Context context;
    private String videoPath;
    private FrameLayout playerContainer;
    private VideoPlayer player;
    private VideoPlayer.OnInfoListener infoListener;
    private VideoPlayer.OnErrorListener errorListener;
    private VideoPlayer.OnPreparedListener preparedListener;
    private ImageView playButton;
    /**
     * The last position sampled by the tick runnable, not a live reading. Completion, error and
     * pause events report this value.
     */
    private int currentPosition;
    private EventReporter eventReporter;
    /**
     * Read once at construction from the music stream volume and sent with every event; it stays
     * false if no AudioManager is available.
     */
    private boolean volumeOn;
    /**
     * The handler is static and shared by all instances. stopProgressTimer removes only this
     * instance's tick runnable from it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 统计信息
    private long effectivePlayTime = 0; // 有效播放时间
    /**
     * Starts at 1 for the first play and grows by one on each replay after completion.
     */
    private int loopTimes = 1;

    public DouYinAdvVideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called from onCompletion after the timer has stopped. It restarts the same player without
     * rebuilding it and does not restart the progress timer.
     */
    private void replay() {
        loopTimes++;
        player.start();
        setKeepScreenOnWhenPlay(true);
        ReportEvent event = new ReportEvent("11", player.getDuration(), 0, 3, volumeOn);
        event.params.mode = 0;
        event.params.status = 1;
        event.params.kind = 3;
        eventReporter.report(event);
    }

    /**
     * Index of the next quartile to report, 0 to 3. Nothing resets it, so each quartile is
     * reported at most once per view, even across loops.
     */
    private int quartileIndex = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 等待1000MS后再执行一次postDelayed，以此来实现1秒执行一次tick事件
            effectivePlayTime += 1000;
            mainHandler.postDelayed(this, 1000);

            int duration = player.getDuration();
            currentPosition = player.getCurrentPosition();
            ReportEvent event = new ReportEvent("tick", duration, currentPosition, 3, volumeOn);
            eventReporter.report(event);


            float[] quartile = new float[]{0, 0.25f, 0.5f, 0.75f};
            String[] quartileEvent = new String[]{"3", "4", "5", "6"};

            //  四分位上报
            if (currentPosition > 0 && quartileIndex < 4
                    && currentPosition >= quartile[quartileIndex] * duration) {

                // With a 20000 ms duration, index 0 fires on the first tick with a positive
                // position, and indices 1 to 3 fire at positions of at least 5000, 10000 and 15000
                // ms. Only one quartile is reported per tick, so a jump past two thresholds
                // reports them on successive ticks.
                ReportEvent quartileEventReport = new ReportEvent(
                        quartileEvent[quartileIndex], duration, currentPosition, 3, volumeOn);
                eventReporter.report(quartileEventReport);
                quartileIndex++;
            }
        }
    };

    /**
     * Clearing any pending run first means repeated starts (prepare, end of buffering, resume)
     * never leave two tick chains running.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        mainHandler.postDelayed(runnable, 1000);
    }

    private void stopProgressTimer() {
        mainHandler.removeCallbacks(runnable);
    }

    private void setKeepScreenOnWhenPlay(boolean keepScreenOn) {
        if (player != null) {
            player.setKeepScreenOn(keepScreenOn);
        }
    }

    @Override
    public void onCompletion() {
        stopProgressTimer();

        // Completion reports two events at the last sampled position, then loops through replay;
        // pause reports a similar pair with a different trigger.
        ReportEvent reportEvent = new ReportEvent("7", player.getDuration(), currentPosition, 6, volumeOn);
        eventReporter.report(reportEvent);
        reportEvent = new ReportEvent("0", player.getDuration(), currentPosition, 6, volumeOn);
        reportEvent.params.status = 1;
        reportEvent.params.trigger = 1;
        reportEvent.params.kind = 1;
        eventReporter.report(reportEvent);
        replay();
    }

    @Override
    public boolean onError(int what, int extra) {
        stopProgressTimer();

        if (errorListener != null) {
            errorListener.onError(what, extra);
        }

        // The error goes to the external listener before it is reported.
        ReportEvent reportEvent = new ReportEvent("33", player.getDuration(), currentPosition, 5, volumeOn);
        eventReporter.report(reportEvent);
        return false;
    }

    @Override
    public void onPrepared() {
        startProgressTimer();
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        // Reports the view's own size as the video size, not the video's dimensions.
        ReportEvent event = new ReportEvent("1", player.getDuration(), 0, 2, volumeOn);
        event.videoSize = new VideoSize();
        event.videoSize.setWidth(getWidth());
        event.videoSize.setHeight(getHeight());
        eventReporter.report(event);
    }

    private void onReady() {
    }

    @Override
    public boolean onInfo(int what, int extra) {
        // 701: buffering started, 702: buffering ended
        switch (what) {
            case 701:
                // Stopping the timer during buffering keeps effectivePlayTime and tick events from
                // growing while no frames play.
                stopProgressTimer();
                break;
            case 702:
                startProgressTimer();
                break;
            default:
                break;
        }

        if (infoListener != null) {
            infoListener.onInfo(what, extra);
        }
        return false;
    }

    public void startPlayback() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Any earlier player view is removed and the player released before a new one is made, so
        // each playback gets a fresh player and view.
        playerContainer.removeAllViews();

        if (player != null) {
            player.release();
        }

        player = PlayerFactory.getInstance().createPlayer(context);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        playerContainer.addView(player.getView(), params);

        // The path gets the cache: scheme before parsing. Playback starts without waiting for
        // onPrepared, which starts the tick timer later.
        Uri uri = Uri.parse("cache:" + videoPath);
        player.setVideoURI(uri);
        player.start();

        onReady();
        setKeepScreenOnWhenPlay(true);

        // This start tick uses position 0 and whatever duration the player returns before
        // preparation completes.
        ReportEvent event = new ReportEvent("tick", player.getDuration(), 0, 3, volumeOn);
        eventReporter.report(event);
    }

    /**
     * Returns the last sampled position, which can be up to a second old, and 0 before the first
     * tick.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 0 when no player has been created yet.
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /**
     * Grows by a fixed 1000 per tick, so it counts how long the timer ran rather than measuring
     * playback progress.
     */
    public long getEffectivePlayTime() {
        return effectivePlayTime;
    }

    public int getLoopTimes() {
        return loopTimes;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus resumes only when the player reports status 4. Losing focus always
        // pauses, which also reports a pause event.
        if (hasWindowFocus && player != null && player.getCurrentStatus() == 4) {
            resume();
        } else if (!hasWindowFocus) {
            pause();
        }
    }

    public void setOnErrorListener(VideoPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnInfoListener(VideoPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnPreparedListener(VideoPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void resume() {
        if (player != null) {
            player.start();
            playButton.setVisibility(GONE);
            startProgressTimer();
            setKeepScreenOnWhenPlay(true);
        }
    }

    public void pause() {
        if (player != null) {
            playButton.setVisibility(VISIBLE);
            player.pause();
            stopProgressTimer();
            setKeepScreenOnWhenPlay(false);

            int duration = getDuration();
            ReportEvent event = new ReportEvent("8", duration, currentPosition, 4, volumeOn);
            eventReporter.report(event);
            event = new ReportEvent("0", duration, currentPosition, 4, volumeOn);
            event.params.status = 1;
            event.params.trigger = 0;
            event.params.kind = 1;
            eventReporter.report(event);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            playButton.setVisibility(GONE);
            stopProgressTimer();
            setKeepScreenOnWhenPlay(false);
        }
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.xm_douyin_videoplayview, this);
        playerContainer = findViewById(R.id.layout_video_container);
        playButton = findViewById(R.id.iv_start);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            volumeOn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
        }
    }

    /**
     * Takes effect on the next startPlayback, which runs when the view is attached.
     */
    public void setVideoSource(String url, EventReporter reporter) {
        videoPath = url;
        eventReporter = reporter;
    }

}
