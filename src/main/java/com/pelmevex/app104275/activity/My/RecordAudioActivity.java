/*
 * Lets the user hold a button to record a voice clip of up to 60 seconds, shows the clip as a bar
 * that can be played or deleted, and passes a kept clip to UpLoadService. On start it fills the
 * view from an optional "audio" extra or from the path stored in AppConfig. A press starts a new
 * VoiceRecorder and a one-second tick through timerHandler. A release either rejects a hold under
 * three seconds or calls finishRecording, which the tick also calls once the counter passes 59.
 * finishRecording commits at once when no clip exists, or goes through confirmOverwrite's dialog
 * when an existing file or URL would be replaced; all these steps share currentAudioPath,
 * elapsedSeconds, recorder and dialog.
 */
package com.pelmevex.app104275.activity.My;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.chat2.UserProfile;
import com.pelmevex.app104275.entity.UserDataEntity;
import com.pelmevex.app104275.entity.my.AudioInfoEntity;
import com.pelmevex.app104275.service.UpLoadService;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.ConfirmDialog2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.VoiceRecorder;

import java.io.File;
import java.io.IOException;

/**
 * All state is held in instance fields; the view fields below are filled by ButterKnife.bind in
 * initData, so they are null until that call.
 */
public class RecordAudioActivity extends BaseActivity {
    @BindView(R.id.btn_record)
    Button btn_record;
    @BindView(R.id.tv_text_time)
    TextView tv_text_time;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    /**
     * Created in clearCurrentActivity and replaced by a new instance in confirmOverwrite;
     * confirmDelete reuses whichever instance is current.
     */
    private ConfirmDialog2 dialog;

    /**
     * Taken from btn_record's background after record_audio_anim is set on a press; it stays null
     * until the first press that passes the permission check, hence the null checks before stop.
     */
    private AnimationDrawable recordAnim;
    /**
     * Set true only after a press passes the permission check; on a short release it chooses the
     * too-short toast over the permission toast.
     */
    private boolean recording;
    /**
     * Seconds shown while recording: set to 1 on press and raised by one on each tick, so it reads
     * 60 about 59 seconds after the press. Every commit saves it as the clip's duration.
     */
    private int elapsedSeconds = 0;
    /**
     * Replaced by a new VoiceRecorder on every press, before the permission check, and then used
     * by the stop, discard and path lookups.
     */
    private VoiceRecorder recorder;
    private AnimationDrawable playAnim;

    /**
     * Press time in milliseconds; a release less than 3000 ms later is handled as too short.
     */
    private long recordStartTime;
    private MediaPlayer player;
    /**
     * Working path of the newest clip or the remote URL. It is set on start from AppConfig or the
     * extra, and from the recorder on commit. It is cleared when a declined overwrite deletes the
     * new file.
     */
    private String localAudioPath ;
    /**
     * Path or URL of the clip the bar currently stands for; finishRecording tests it to choose
     * between committing directly and asking to overwrite, and confirmDelete removes it.
     */
    private String currentAudioPath ;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the activity, the main thread, which lets handleMessage update views. tickRunnable both
     * reposts itself here every second and sends message 1.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            tv_second.setText(String.valueOf(elapsedSeconds)+"''");
            // Recording is limited to 60 seconds
            if(elapsedSeconds>59) {
                // Example: the press sets 1, the 59th tick makes it 60, and 60 > 59 holds. The
                // tick chain is removed and the clip is finished while the finger is still down,
                // so the later ACTION_UP skips finishRecording because elapsedSeconds is no longer
                // below 60.
                recordAnim.stop();
                timerHandler.removeCallbacks(tickRunnable);
                finishRecording();
            }
        super.handleMessage(msg);
        }
    };
    private AudioInfoEntity audioInfo;
    /**
     * Recreated on each successful press; removeCallbacks(tickRunnable) is what ends the
     * one-second chain.
     */
    private Runnable tickRunnable;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind looks the bound views up in it;
        // clearCurrentActivity and loadGlobalAd both use those views.
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        ButterKnife.bind(this);
        clearCurrentActivity();
        loadGlobalAd();
    }

    @Override
    protected void initView() {

    }

    /**
     * Sets the first screen state. Without a remote URL in the extra, the bar shows only when
     * AppConfig's stored local path names a file that exists. With a URL, the URL and duration are
     * written into AppConfig and the bar shows it. Where the bar shows, currentAudioPath is set,
     * so a later recording asks before overwriting.
     */
    private void clearCurrentActivity() {
        UserDataEntity user = UserSession.getInstance().getCurrentUser();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        dialog = new ConfirmDialog2(this);
        // May be null when the "audio" extra is absent. It is then treated as having no remote
        // URL.
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra("audio");
        // tv_tips takes the extra's text only when the extra is present.
        if(audioInfo!=null)
        tv_tips.setText(audioInfo.getTxt());
        if(user!=null){
            // The avatar is loaded only when UserSession has a current user.
            ImageLoader2.loadImage(img_head, Uri.parse(user.getFaceurl()));
        }
        if(audioInfo==null||StringUtils.isEmpty(audioInfo.getUrl())) {
            localAudioPath = AppConfig.getInstance().getLocalAudioPath();
            if (!StringUtils.isEmpty(localAudioPath)) {
                // A stored path whose file is gone falls back to the empty state and leaves
                // currentAudioPath unset, so the next valid recording is committed without a
                // dialog.
                if (!new File(localAudioPath).exists()) {
                    tv_description.setVisibility(View.VISIBLE);
                    ll_yuyintiao.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                }else{
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    setAudioBarWidth(AppConfig.getInstance().getAudioDuration());
                    tv_yuyin_time.setText(AppConfig.getInstance().getAudioDuration() + "''");
                    ll_delete.setVisibility(View.VISIBLE);
                    currentAudioPath =localAudioPath;
                }
            } else {
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
            }
        }else{
            // The URL also goes into localAudioPath and currentAudioPath, so a new recording meets
            // it in finishRecording's http test and leads to the overwrite dialog.
            localAudioPath = audioInfo.getUrl();
            AppConfig.getInstance().setAudioUrl(audioInfo.getUrl());
            AppConfig.getInstance().setAudioDuration(audioInfo.getAttach_time());
            tv_description.setVisibility(View.GONE);
            ll_yuyintiao.setVisibility(View.VISIBLE);
            currentAudioPath =localAudioPath;
            setAudioBarWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility(View.VISIBLE);
            tv_yuyin_time.setText(audioInfo.getAttach_time()+"''");

        }
    }

    /**
     * Attaches the press, release and cancel handling to btn_record; onTouch returns false in
     * every case.
     */
    private void loadGlobalAd() {
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Taken before the permission check, so a refused press still sets it.
                        recordStartTime = System.currentTimeMillis();
                        recorder = new VoiceRecorder(timerHandler);
                        // Without permission the press ends here: recording stays false and no
                        // animation or timer starts, although recorder has already been replaced.
                        if(!PermissionUtil.checkRecordPermission(RecordAudioActivity.this)){
                            recording = false;
                            return false;
                        }
                        btn_record.setBackgroundResource(R.drawable.record_audio_anim);
                        recordAnim = (AnimationDrawable) btn_record.getBackground();
                        recording = true;
                        // Starting at 1 rather than 0 makes the display read 1'' as soon as the
                        // button goes down.
                        elapsedSeconds = 1;
                        recordAnim.start();
                        ll_time.setVisibility(View.VISIBLE);
                        tv_text_time.setVisibility(View.GONE);
                        tv_second.setText(elapsedSeconds + "''");
                        try {
                            // The second argument is the current time in milliseconds as text.
                            recorder.startRecording(null, String.valueOf(System.currentTimeMillis()), getApplicationContext());
                            tickRunnable=new Runnable() {
                                @Override
                                public void run() {
                                    elapsedSeconds++;
                                    // Reposting before sending keeps the chain running; the
                                    // message makes timerHandler redraw the counter and check the
                                    // 60-second limit.
                                    timerHandler.postDelayed(this, 1000);
                                    timerHandler.sendEmptyMessage(1);
                                }
                            };
                            timerHandler.postDelayed(tickRunnable, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            v.setPressed(false);
                            if (recorder != null)
                                recorder.discardRecording();
                            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            if(recordAnim!=null)
                                recordAnim.stop();
                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText("0s/60s");
                            btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                            timerHandler.removeCallbacks(tickRunnable);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Held under 3000 ms: the recording is stopped but never committed.
                        // Example: released 2500 ms after the press, the stop runs, the too-short
                        // toast shows if recording is true, and the view returns to 0s/60s.
                        if (System.currentTimeMillis() - recordStartTime < 3000) {
                            try{
                                int result = recorder.stopRecoding();
                                boolean playable = canPlayRecording();
                                // An unusable result takes the permission path and returns before
                                // the too-short toast.
                                if (result==-1011||!playable){
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    if(recordAnim!=null)
                                        recordAnim.stop();
                                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                    timerHandler.removeCallbacks(tickRunnable);
                                    return false;
                                }
                                if(recording)
                                    Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                // The view returns to the description only when no earlier clip
                                // exists; an existing bar stays visible.
                                if(StringUtils.isEmpty(localAudioPath)){
                                    ll_yuyintiao.setVisibility(View.GONE);
                                    tv_description.setVisibility(View.VISIBLE);
                                }
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                            }catch (Exception e){
                                e.printStackTrace();
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                                if(recordAnim!=null)
                                    recordAnim.stop();
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                timerHandler.removeCallbacks(tickRunnable);
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // At 60 the timer has already called finishRecording, so this guard
                            // keeps a long hold from finishing twice.
                            if (elapsedSeconds < 60) {
                                finishRecording();
                            }
                        }
                        // Runs on every release, short or long, to stop the animation, restore the
                        // idle icon and end the tick chain.
                        if(recordAnim!=null)
                            recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(tickRunnable);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture throws the recording away with no commit and no
                        // toast.
                        if (recorder != null && recorder.isRecording())
                            recorder.discardRecording();
                        if(recordAnim!= null&&recordAnim.isRunning())
                        recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(tickRunnable);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Decides the fate of the new clip from currentAudioPath. A URL or an existing file goes
     * through confirmOverwrite. A stale local path or no path commits the clip directly when it is
     * valid. Committing shows the bar, stores the recorder's file path and elapsedSeconds in
     * AppConfig, and starts UpLoadService with type 6.
     */
    private void finishRecording() {
        if(!StringUtils.isEmpty(currentAudioPath)){
            // Any path containing http counts as a remote clip, which File.exists cannot check.
            if(currentAudioPath.contains("http")){
                confirmOverwrite();
            }else if(new File(currentAudioPath).exists()){
                confirmOverwrite();
            }else{
                // The earlier path no longer exists on disk, so there is nothing to overwrite and
                // no dialog is shown.
                int result = recorder.stopRecoding();
                boolean playable = canPlayRecording();
                // -1011 from the recorder is treated as missing record permission
                if (result==-1011||!playable){
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                }else{
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText(elapsedSeconds+"''");
                    setAudioBarWidth(elapsedSeconds);
                    ll_delete.setVisibility(View.VISIBLE);
                    localAudioPath = recorder.getVoiceFilePath();
                    currentAudioPath =localAudioPath;
                    AppConfig.getInstance().setAudioUrl(localAudioPath);
                    AppConfig.getInstance().setAudioDuration(elapsedSeconds);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText(elapsedSeconds+"s/60s");
                }
            }
        }else if(recorder!=null){
            int result = recorder.stopRecoding();
            if (result == -1011){
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");
                Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
            }else{
                // Unlike the other commit paths, this one skips canPlayRecording and requires both
                // the stopRecoding result and elapsedSeconds to exceed 3; for example,
                // elapsedSeconds 3 falls through to the too-short toast.
                if(result>3&&elapsedSeconds>3){
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText(elapsedSeconds+"''");
                    setAudioBarWidth(elapsedSeconds);
                    ll_delete.setVisibility(View.VISIBLE);
                    localAudioPath = recorder.getVoiceFilePath();
                    currentAudioPath =localAudioPath;
                    AppConfig.getInstance().setAudioUrl(recorder.getVoiceFilePath());
                    AppConfig.getInstance().setAudioDuration(elapsedSeconds);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText(elapsedSeconds+"s/60s");
                }else{
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the request code; no recording state changes on a permission result.
        Log.e("LUYS", requestCode+":requestCode");
    }

    // Checks whether the recorded file can be set as a MediaPlayer data source
    private boolean canPlayRecording(){
        boolean isSuceess = false;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try{
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(recorder.getVoiceFilePath());
            isSuceess = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Released in every case, since this player is only a probe and is never prepared or
        // started.
        mediaPlayer.release();
        return isSuceess;
    }
    /**
     * Stops and checks the new clip first, then asks whether to replace the existing one; nothing
     * is committed until the user answers. Cancel deletes the new file and leaves currentAudioPath
     * on the old clip. Confirm deletes the old local file, takes the new path and starts the
     * upload.
     */
    private void confirmOverwrite() {
        if(recorder!=null) {
            try {
                int result = recorder.stopRecoding();
                boolean playable = canPlayRecording();
                if (result==-1011||!playable){
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    if(recordAnim!=null)
                        recordAnim.stop();
                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                    timerHandler.removeCallbacks(tickRunnable);
                    return;
                }
                // A fresh dialog replaces the field, so the listeners below, which read dialog,
                // dismiss this instance.
                dialog = new ConfirmDialog2(context);
                dialog.showInfo("提示", "确定覆盖之前的录音吗？", "确定", "取消");
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // localAudioPath is cleared only when the new file existed and was
                        // deleted; currentAudioPath is left alone, so the bar still stands for the
                        // earlier clip.
                        localAudioPath = recorder.getVoiceFilePath();
                        if (!StringUtils.isEmpty(localAudioPath)) {
                            File localFile = new File(localAudioPath);
                            if (localFile.exists()) {
                                localFile.delete();
                                localAudioPath = "";
                            }
                        }
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                    }
                });
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(elapsedSeconds + "''");
                        setAudioBarWidth(elapsedSeconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        // currentAudioPath still holds the previous recording here, so it must be
                        // deleted before being reassigned. For a URL, File.exists is false and
                        // nothing is deleted.
                        File localFile = new File(currentAudioPath);
                        if (localFile.exists()) {
                            localFile.delete();
                        }
                        localAudioPath = recorder.getVoiceFilePath();
                        currentAudioPath = localAudioPath;
                        AppConfig.getInstance().setAudioUrl(localAudioPath);
                        // Same commit as finishRecording's direct paths: AppConfig path and
                        // duration first, then UpLoadService with type 6.
                        AppConfig.getInstance().setAudioDuration(elapsedSeconds);
                        Intent intent = new Intent(context, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(elapsedSeconds + "s/60s");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");
                if (recordAnim != null)
                    recordAnim.stop();
                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                timerHandler.removeCallbacks(tickRunnable);
                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reached through the binding's debouncing listeners; the view id chooses play, delete or
     * close.
     */
    @OnClick({R.id.ll_yuyintiao, R.id.ll_delete, R.id.rl_finish})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.ll_yuyintiao:
                playRecording();
                break;
            case R.id.ll_delete:
                confirmDelete();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Back only finishes the activity, the same as tapping rl_finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * On confirm it hides the bar and deletes a local file, or marks a remote clip with is_delete
     * 1. It then clears AppConfig's URL and currentAudioPath and posts a UserProfile of type 15,
     * carrying the entity, on the application bus.
     */
    private void confirmDelete() {
        dialog.showInfo("提示", "确定删除这段录音吗？", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                AudioInfoEntity entity = new AudioInfoEntity();
                // With no current clip, the entity is posted without setIs_delete being called and
                // AppConfig is left unchanged.
                if(!StringUtils.isEmpty(currentAudioPath)){
                    // This remote test needs the full scheme, stricter than the plain http test in
                    // finishRecording.
                    if(currentAudioPath.contains("http://")||currentAudioPath.contains("https://")){
                        entity.setIs_delete(1);
                    }else{
                        File localFile = new File(currentAudioPath);
                        if (localFile.exists()) {
                            localFile.delete();
                        }
                        entity.setIs_delete(0);
                    }
                    AppConfig.getInstance().setAudioUrl("");
                    currentAudioPath = null;
                    tv_text_time.setText("0s/60s");
                }
                UserProfile profile=new UserProfile();
                profile.setType(15);
                profile.setAudioInfo(entity);
                // Posted in both cases, so bus listeners hear of every confirmed delete.
                MyApplication.getBus().post(profile);
            }
        });
    }

    /**
     * Playback reads AppConfig's local audio path, not currentAudioPath. Each tap releases the
     * previous MediaPlayer and creates a new one in the player field.
     */
    private void playRecording() {
        if (player != null)
            player.release();
        player = new MediaPlayer();
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        // The animation starts before the player is prepared; on IOException it stops at once,
        // otherwise the completion listener stops it and restores icon_yuyin3.
        playAnim.start();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(AppConfig.getInstance().getLocalAudioPath());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            playAnim.stop();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Nulling player after release lets onDestroy and the next tap skip a second
                // release.
                player.release();
                player = null;
                playAnim.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        // Only a player still held is stopped and released; one that finished playing was already
        // released and nulled.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Width grows 2 dp per second from 78 dp at 1 second; durations of 60 or more use 78 + 60 × 2
     * = 198 dp. Example: 10 seconds gives 78 + 9 × 2 = 96 dp, 59 gives 194 dp, and 0 gives 76 dp.
     */
    void setAudioBarWidth(int duration) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_yuyintiao.getLayoutParams();

        if (duration < 60)
            layoutParams.width = ScreenUtil.dp2px(this, 78) + (duration - 1) * ScreenUtil.dp2px(this, 2);
        else
            layoutParams.width = ScreenUtil.dp2px(this, 78) + (60) * ScreenUtil.dp2px(this, 2);
        // Setting the params again is what applies the changed width to the view.
        ll_yuyintiao.setLayoutParams(layoutParams);
    }
}
