/*
 * Shows a swipeable pager of images and videos passed in by intent, in one of three modes chosen
 * in initData: album mode shows a caption under each item and fetches more items as the user nears
 * the end, avatar mode hides the counter and save button, and plain mode shows both. initData
 * fills the attaches list, then clearCurrentActivity wires the save button and page listener
 * before setupAdapter attaches the pager adapter. The adapter reports a playing video view back
 * through handler, and the page listener stops it on the next page change. Saving copies the
 * current image from Fresco's disk cache into AppConstants.imagesPath and asks the media scanner
 * to index it.
 */
package com.pelmevex.app104275.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.photo.adapter.AttachesPagerAdapter;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.config.AppConstants;
import com.pelmevex.app104275.entity.AlbumContentEntity;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.pai.UserAlbumEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.listVideo.widget.TextureVideoView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看和保存图片
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    // 传递照片列表
    public static final String PHOTO_LIST = "photo_list";
    /**
     * Intent extra keys: POSITION is the page to open at (default 0), ALBUM_LIST is a list of
     * UserAlbumEntity.DataEntity whose presence turns on album mode, UID is the user id used for
     * paging, and VIEW_AVATOR is a boolean that hides the counter and save button.
     */
    public static final String POSITION = "position";
    public static final String ALBUM_LIST = "album_list";
    public static final String UID = "uid";
    public static final String VIEW_AVATOR = "view_avator";

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Items shown by the pager. In album mode it is built from ALBUM_LIST and grows as more pages
     * load; otherwise it is replaced by the PHOTO_LIST extra.
     */
    private List<AttachesEntity> attaches = new ArrayList<>();
    /**
     * Caption and side id for each album item, built in step with attaches in initData so that a
     * pager index selects the matching caption.
     */
    private List<AlbumContentEntity> albumContents = new ArrayList<>();
    private boolean albumMode = false;
    /**
     * Start page from the intent; the page listener receives later positions directly.
     */
    private int position = 0;
    private int userId;
    /**
     * Set while a gallery request is in flight, so repeated page selections near the end do not
     * start a second request.
     */
    private boolean loadingMore = false;
    private boolean viewAvatar = false;
    /**
     * Video view last reported by the adapter through handler; it is stopped and released when
     * another page is selected.
     */
    private TextureVideoView videoView;
    private AttachesPagerAdapter adapter;
    private UserApi2<UserAlbumEntity> albumRequester;

    @Override
    protected void initView() {
        setBarStatus(false);
        StatusBarHelper.setLightStatusBar(PhotoSeeAndSaveActivity.this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave);
        ButterKnife.bind(this);
        setSlidrCanBack();
        albumRequester = new UserApi2<>();
        // Each DataEntity can hold several attaches; all of them are flattened in order into
        // attaches and albumContents.
        List<UserAlbumEntity.DataEntity> dataList = (List<UserAlbumEntity.DataEntity>) getIntent().getExtras().get(ALBUM_LIST);
        viewAvatar = getIntent().getBooleanExtra(VIEW_AVATOR, false);
        if (dataList != null && dataList.size() > 0) {
            for (UserAlbumEntity.DataEntity dataItem : dataList) {
                for (AttachesEntity itemAttach : dataItem.getAttaches()) {
                    albumContents.add(new AlbumContentEntity(itemAttach.getContent(), itemAttach.getSide_id()));
                }
                attaches.addAll(dataItem.getAttaches());
            }
            // In album mode the UID extra must be present as an Integer; it is unboxed here and
            // later passed to loadMoreAlbum.
            userId = (int) getIntent().getExtras().get(UID);
            albumMode = true;
        }
        // Album mode takes priority over avatar mode when both extras are set.
        if (albumMode) {
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        } else if (viewAvatar) {
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        } else {
            btn_save.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
        // The PHOTO_LIST extra applies only when ALBUM_LIST gave no items; a failed cast shows a
        // toast and closes the screen.
        if (attaches.size() == 0) {
            try {
                attaches = (List<AttachesEntity>) getIntent().getExtras().get(PHOTO_LIST);
            } catch (Exception e) {
                Toast.makeText(context, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // position must be a valid index into attaches, because get(position) just below reads it
        // directly.
        position = getIntent().getExtras().getInt(POSITION, 0);
        if (attaches != null && !attaches.isEmpty()) {
            // The starting item's video url decides the first save-button state and is also handed
            // to the adapter.
            String videoUrl = attaches.get(position).getVideo_url();
            if (!StringUtils.isEmpty(videoUrl)) {
                btn_save.setVisibility(View.GONE);
            } else {
                if (albumMode) {
                    btn_save.setVisibility(View.GONE);
                } else {
                    btn_save.setVisibility(View.VISIBLE);
                }

            }
            // Sets the counter and registers the save and page listeners before setupAdapter
            // attaches the adapter.
            clearCurrentActivity();
            setupAdapter(videoUrl);
        } else {
            // Toast且提示
            Toast.makeText(context, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (albumMode) {
            bindContent(position);
        }
    }

    private void setupAdapter(String videoUrl) {
        // Passing handler lets the adapter send back its TextureVideoView in a message with what
        // == 1.
        adapter = new AttachesPagerAdapter(this,
                PhotoSeeAndSaveActivity.this, handler,videoUrl);
        adapter.addAttaches(attaches);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(position);
        // Applies the plain-mode save rules to the opening page as well.
        updateSaveVisibility(position);
    }

    private void bindContent(int currentPosition) {
        // Prefixing with "" turns a null caption into the text "null" instead of passing null.
        tvContent.setText(TextFormatUtil.formatText(context, tvContent, "" + albumContents.get(currentPosition).getContent()));
        // The listener is replaced on every call and captures currentPosition, so a tap opens
        // PaiDetailActivity for that item's side id, passed as a String under "id".
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlbumContentEntity entity = albumContents.get(currentPosition);
                Intent intent = new Intent(PhotoSeeAndSaveActivity.this, PaiDetailActivity.class);
                intent.putExtra("id", entity.getSide_id() + "");
                startActivity(intent);
            }
        });
    }

    private void clearCurrentActivity() {
        // The counter is one-based: position 2 of 10 items shows "3/10".
        tv_num.setText((position + 1) + "/" + attaches.size());
        /** 点击保存 **/
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pager's current item rather than the start position, so it saves
                // whatever the user is looking at; for video items the tap is only logged.
                AttachesEntity entity = attaches.get(viewpager.getCurrentItem());
                if (StringUtils.isEmpty(entity.getVideo_url())) {
                    LogUtil.d("onClick", "点击保存图片");
                    loadGlobalAd();
                } else {
                    LogUtil.d("onClick", "点击保存视频");
                }
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                Log.e("LUYS", "onPageSelected position>>> " + arg0);
                //如果有上一个页面还在播放  则释放掉
                if (videoView != null) {
                    videoView.stopPlayback();
                    videoView.setVideoPath(null);
                    videoView = null;
                }
                String videoUrl = attaches.get(arg0).getVideo_url();
                if (StringUtils.isEmpty(videoUrl)) {
                    if (albumMode) {
                        btn_save.setVisibility(View.GONE);
                    } else {
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_save.setVisibility(View.GONE);
                }

                tv_num.setText((arg0 + 1) + "/" + attaches.size());
                // In plain mode updateSaveVisibility may override the choice made just above.
                updateSaveVisibility(arg0);
                if (albumMode) {
                    bindContent(arg0);
                }
                // Prefetch trigger: with 10 album items, selecting index 8 requests the next
                // batch, using the last item's side id as albumId. In plain mode albumContents is
                // empty, so size() - 2 is -2 and this never matches.
                if (arg0 == albumContents.size() - 2 && !loadingMore) {
                    loadingMore = true;
                    loadMoreAlbum(userId, albumContents.get(albumContents.size() - 1).getSide_id());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("LUYS", "onPageScrolled position>>> " + position + "positionOffset :" + positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("LUYS", "onPageScrollStateChanged state>>> " + state);
            }
        });
    }

    /**
     * 处理保存按钮的可见性
     */
    private void updateSaveVisibility(int position) {
        // Album and avatar modes keep the visibility the caller already set.
        if (albumMode || viewAvatar) {
            return;
        }
        // An out-of-range position also returns early, so its button keeps whatever the caller
        // set.
        if (attaches == null || attaches.isEmpty() || position >= attaches.size()) {
            return;
        }
        // Concatenating with "" turns a null big url into "null", which matches neither prefix
        // below.
        String imgUrl = "" + attaches.get(position).getBig_url();
        String videoUrl = attaches.get(position).getVideo_url();
        // A remote image without a video shows the button. A local /storage/ path or any video
        // hides it, and any other url leaves the current state unchanged.
        if (imgUrl.startsWith("http") && StringUtils.isEmpty(videoUrl)) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            if (imgUrl.startsWith("/storage/")) {
                btn_save.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(videoUrl)) {
                btn_save.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    /**
     * 获取更多相册
     */
    private void loadMoreAlbum(int userId, int albumId) {
        // albumId is the side id of the last loaded item and is passed to getGallery together with
        // userId.
        albumRequester.getGallery(userId, albumId, new ApiResultCallback<UserAlbumEntity>() {
            @Override
            public void onSuccess(UserAlbumEntity userAlbumEntity) {
                super.onSuccess(userAlbumEntity);
                // Appends only when ret is 0 and at least one DataEntity came back. New items go
                // to both attaches and the adapter, so the pager and the save logic index the same
                // list.
                if (userAlbumEntity.getRet() == 0 && userAlbumEntity.getData().size() > 0) {
                    List<UserAlbumEntity.DataEntity> list = userAlbumEntity.getData();
                    List<AttachesEntity> entities = new ArrayList<>();
                    for (UserAlbumEntity.DataEntity item : list) {
                        entities.addAll(item.getAttaches());
                        for (AttachesEntity itemAttach : item.getAttaches()) {
                            if (itemAttach != null) {
                                albumContents.add(new AlbumContentEntity(itemAttach.getContent(), itemAttach.getSide_id()));
                            }
                        }
                    }
                    attaches.addAll(entities);
                    adapter.addAttaches(entities);
                }
                loadingMore = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // loadingMore is cleared here and in onSuccess, so it resets whether or not data
                // arrived.
                loadingMore = false;
            }


        });

    }

    /**
     * Runs super.dispatchMessage first, then keeps the view the adapter sends with what == 1 so
     * the page listener can stop it later.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                videoView = (TextureVideoView) msg.obj;
            }
        }
    };

    /**
     * 保存图片
     */
    private void loadGlobalAd() {
        // Stays empty unless the copy fails with a permission error; in that case it is appended
        // to the failure toast.
        String errorMsg = "";
        // f first names the target directory, which is created if absent; it is reassigned to the
        // new file further down.
        File f = new File(AppConstants.imagesPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        ImageRequest request = ImageRequest.fromUri(attaches.get(viewpager.getCurrentItem()).getBig_url());
        DefaultCacheKeyFactory cacheKeyFactory = DefaultCacheKeyFactory.getInstance();
        // Looks the big url up in Fresco's main disk cache. If the image was never cached to disk,
        // the method returns without any toast.
        com.facebook.cache.common.CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(request, null);
        // 只保存已缓存到磁盘的图片
        if (!com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            return;
        }
        // The cache resource is cast to FileBinaryResource so the cached file can be read
        // directly.
        File cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
        FileInputStream cachedFile;
        try {
            // This stream is used only to detect the image format. The copy opens a fresh stream
            // below, because the format check consumes bytes from this one.
            cachedFile = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            cachedFile = null;
        }
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        boolean failed = false;
        try {
            // The extension follows the detected format: JPEG data becomes <millis>.jpg, and
            // unknown formats fall back to .png. The name is the current time in milliseconds
            // appended to imagesPath.
            String imageType = com.facebook.imageformat.ImageFormatChecker.getImageFormat(cachedFile).getName().toLowerCase();
            if (imageType.equals("gif")) {
                f = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".gif");
                outStream = new FileOutputStream(f);
            } else if (imageType.equals("jpeg")) {
                f = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".jpg");
                outStream = new FileOutputStream(f);
            } else if (imageType.equals("png")) {
                f = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".png");
                outStream = new FileOutputStream(f);
            } else {
                f = new File(AppConstants.imagesPath + System.currentTimeMillis() + ".png");
                outStream = new FileOutputStream(f);
            }
            inStream = new FileInputStream(cacheFile);
            // Copies the cached bytes unchanged, so the saved file matches the disk-cache entry
            // with no re-encoding.
            copyStream(inStream, outStream);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // Only an IOException whose message contains "Permission denied" adds the
            // storage-permission hint.
            if (ioException.getMessage().contains("Permission denied")) {
                //存储权限异常
                errorMsg = "请检查存储权限";

            }
            failed = true;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cachedFile != null) {
                try {
                    cachedFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //插入到系统图库
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media-scan broadcast is sent from finally, so it also goes out after a failed
            // copy, for whatever file or directory f names at that point.
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            context.sendBroadcast(intent);
            if (!failed) {
                //没有读写错误 相当于保存成功
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "保存失败" + (StringUtils.isEmpty(errorMsg) ? "" : "," + errorMsg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyStream(FileInputStream inStream, FileOutputStream outStream) throws IOException {

        // Reads in 1 KiB chunks and writes only the len bytes actually read. Neither stream is
        // closed here; the caller's finally block closes them.
        byte[] buf = new byte[1024];
        int len;
        while ((len = inStream.read(buf)) != -1) {
            outStream.write(buf, 0, len);
        }
    }
}
