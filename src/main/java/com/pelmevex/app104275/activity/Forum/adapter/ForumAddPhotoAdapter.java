/*
 * Shows a post's attachments as square tiles between a leading and a trailing spacer; an entity
 * whose url is "add" becomes the add tile. Adapter position p maps to entities index p minus
 * headerCount, and deletes change the caller's list in place. The add tile leads through a dialog
 * to video recording or the photo picker, and other tiles open a photo viewer or video player. The
 * activity receives results under request codes 520, 522 and 523 with ADD_POSITION. State is
 * shared through MyApplication's image lists and compressing flag and through the caller's
 * handler, which gets message 100 to process a newly added video.
 */
package com.pelmevex.app104275.activity.Forum.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.explosion.ExplosionField;
import com.pelmevex.app104275.activity.Pai.VideoPlayActivity;
import com.pelmevex.app104275.activity.photo.PhotoActivity;
import com.pelmevex.app104275.activity.photo.SeeSelectedPhotoActivity;
import com.pelmevex.app104275.activity.video.RecordVideoActivity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.wedgit.PublishChoiceDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumAddPhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private Activity activity;
    private List<ForumQiNiuKeyEntity> entities;
    /**
     * One leading spacer. getItemCount adds it, and onCreateViewHolder compares viewType against
     * it, so item rows are created for type 1 only while this stays 1.
     */
    private int headerCount = 1;
    /**
     * One trailing spacer, counted after all entities.
     */
    private int footerCount = 1;
    /**
     * Caller-supplied slot id, passed unchanged as ADD_POSITION to every launched screen and to
     * the video processing message.
     */
    private int addPosition;
    /**
     * Caller's handler. The add tile sends it message 102 before opening the dialog, and a new raw
     * video sends it message 100.
     */
    private Handler handler;
    /**
     * Draws the burst animation over the activity when a tile is deleted.
     */
    private ExplosionField explosionField;
    private int pendingPosition;
    /**
     * Read once at construction; tiles are screenWidth / 4 - 14 pixels square, so a width of 1080
     * gives 256.
     */
    private int screenWidth;
    /**
     * Set true when the user picks recording and false for the picker; the next raw video bind
     * forwards it as IS_DELETE.
     */
    private boolean isDelete;

    /**
     * Permissions that must all be granted before the recorder opens on API 23 and above.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Reused by openRecordVideo, which clears it first so results of an earlier check don't carry
     * over.
     */
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * activity serves both as a Context and as the screen that starts others for a result;
     * entities is stored by reference, so this adapter and its caller share one list.
     */
    public ForumAddPhotoAdapter(Activity context, List<ForumQiNiuKeyEntity> entities, int addPosition, Handler handler) {
        this.entities = entities;
        this.context = context;
        this.activity = context;
        this.explosionField = new ExplosionField(this.activity);
        this.addPosition = addPosition;
        this.handler = handler;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Types 0 and 2 get empty spacers 7 dp wide that fill the parent's height; they show
            // no content and are never bound.
            if (viewType == 0) {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(context, 7), ViewGroup.LayoutParams.MATCH_PARENT));
                return new HeaderViewHolder(view);
            } else if (viewType == headerCount) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == 2) {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(context, 7), ViewGroup.LayoutParams.MATCH_PARENT));
                return new FooterViewHolder(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other type, or an exception caught above, yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only item rows are bound; spacer holders fall through untouched.
        if (viewHolder instanceof ItemViewHolder) {
            // With 3 entities, positions 1 to 3 map to indices 0 to 2.
            final ForumQiNiuKeyEntity bean = entities.get(position - headerCount);
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.image.setVisibility(View.VISIBLE);
            // The square size is set on every bind, so a recycled row always gets the tile size.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth / 4 - 14, screenWidth / 4 - 14);
            holder.fl_content.setLayoutParams(layoutParams);
            // Snapshot of all non-add urls in list order, captured by the click handlers below;
            // for example, [a.jpg, add] gives [a.jpg].
            final List<String> urls = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                if (!"add".equals(entities.get(i).getUrl())) {
                    urls.add(entities.get(i).getUrl());
                }
            }
            if (bean.getUrl().equals("add")) {
                // 添加按钮
                ImageLoader.load(holder.image, "res://" + context.getPackageName() + "/2131493132", 150, 150);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding is refused while the app-wide compressing flag is set; a raw
                        // video bind further down sets it.
                        if (MyApplication.getInstance().isComressing()) {
                            Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                        } else {
                            // The limit counts every attachment in MyApplication's list, not only
                            // this adapter's entities.
                            if (MyApplication.getAllImageList().size() >= AppConfig2.getInstance().getMaxAttachmentNum()) {
                                Toast.makeText(context, "单帖最多上传" + AppConfig2.getInstance().getMaxAttachmentNum() + "个附件", Toast.LENGTH_LONG).show();
                            } else {
                                handler.sendEmptyMessage(102);
                                final PublishChoiceDialog dialog = new PublishChoiceDialog(context);
                                // The first listener starts recording and the second opens the
                                // photo picker.
                                dialog.setOnClickListeners(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        isDelete = true;
                                        int maxNum = AppConfig2.getInstance().getMaxAttachmentNum();
                                        int allNum = MyApplication.getAllImageList().size();
                                        // Both choices first reset the shared selection to this
                                        // adapter's current urls, so the next screen starts from
                                        // what the tiles show.
                                        MyApplication.getmSeletedImg().clear();
                                        MyApplication.getmSeletedImg().addAll(urls);
                                        int mSelectedNum = MyApplication.getmSeletedImg().size();
                                        openRecordVideo();
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int maxNum = AppConfig2.getInstance().getMaxAttachmentNum();
                                        int allNum = MyApplication.getAllImageList().size();
                                        MyApplication.getmSeletedImg().clear();
                                        MyApplication.getmSeletedImg().addAll(urls);
                                        int mSelectedNum = MyApplication.getmSeletedImg().size();
                                        // 图片选择页可选择的最大数量
                                        int maxForIntent = maxNum - allNum + mSelectedNum;
                                        isDelete = false;
                                        Intent intent = new Intent(context, PhotoActivity.class);
                                        intent.putExtra("SHOW_VIDEO", true);
                                        intent.putExtra("show_take_photo", false);
                                        intent.putExtra("ADD_POSITION", addPosition);
                                        intent.putExtra("FROM_FORUM", "from_forum");
                                        intent.putExtra("PHOTO_NUM", maxForIntent);
                                        // The result returns to the activity under request code
                                        // 522.
                                        activity.startActivityForResult(intent, 522);
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                });
                // Hidden explicitly because a recycled holder may still show these from a media
                // tile.
                holder.imv_play.setVisibility(View.GONE);
                holder.pgb_holder.setVisibility(View.GONE);
                holder.icon_pic_del.setVisibility(View.GONE);
            } else {
                holder.icon_pic_del.setVisibility(View.VISIBLE);
                // 添加照片
                String path = bean.getUrl();
                Uri uri = Uri.parse(path);
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // The uri is evicted from Fresco's memory and disk caches before loading, so the
                // tile is decoded from the file as it is now rather than from a cached copy at the
                // same path.
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
                // An empty url skips loading and the video check, but the click and delete
                // listeners are still attached.
                if (!StringUtils.isEmpty(path)) {
                    // Decodes at tile size instead of full resolution.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new
                            ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14)).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.image.getController()).setImageRequest(request)
                            .build();
                    holder.image.setController(controller);
                    // A .mp4 without the comp.mp4 suffix counts as unprocessed: the progress bar
                    // shows, the global flag blocks further adds, and message 100 asks the handler
                    // to process it. For example, video.mp4 starts processing, while
                    // video_comp.mp4 only shows the play icon.
                    if (path.endsWith(".mp4") && !path.endsWith("comp.mp4")) {
                        holder.pgb_holder.setVisibility(View.VISIBLE);
                        MyApplication.getInstance().setComressing(true);
                        Message compMsg = new Message();
                        compMsg.what = 100;
                        Bundle data = new Bundle();
                        // 记录本地文件增加的位置
                        data.putInt("ADD_POSITION", addPosition);
                        data.putString("VIDEO_PATH", path);
                        data.putBoolean("IS_DELETE", isDelete);
                        compMsg.setData(data);
                        handler.sendMessage(compMsg);
                    } else {
                        // Processed videos show the play icon and images hide it.
                        if (path.endsWith("comp.mp4")) {
                            holder.imv_play.setVisibility(View.VISIBLE);
                        } else {
                            holder.imv_play.setVisibility(View.GONE);
                        }
                        holder.pgb_holder.setVisibility(View.GONE);
                    }
                }

                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Resets the shared selection to the urls captured at bind before
                            // reading from it.
                            MyApplication.getmSeletedImg().clear();
                            MyApplication.getmSeletedImg().addAll(urls);
                            // Uses the position captured at bind; if that index no longer exists,
                            // the catch below absorbs the failure.
                            int pos = position - headerCount;
                            String path = entities.get(pos).getUrl();
                            // The stripped path goes only to the video player; the photo viewer
                            // receives the urls as stored.
                            if (path.startsWith("file://")) {
                                path = path.replace("file://", "");
                            }
                            if (!path.endsWith(".mp4")) {
                                List<String> photos = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                                    String filePath = MyApplication.getmSeletedImg().get(i);
                                    if (!filePath.endsWith(".mp4")) {
                                        photos.add(filePath);
                                    }
                                }
                                int newPositon = 0;
                                for (int i = 0; i < photos.size(); i++) {
                                    // pos indexes the selection, which lines up with entities
                                    // while the add tile is last. Videos are left out of the
                                    // viewer: for [a.jpg, v.mp4, b.jpg] and pos 2, b.jpg is found
                                    // at index 1. If nothing matches, the viewer opens at 0.
                                    if (photos.get(i).equals(MyApplication.getmSeletedImg().get(pos))) {
                                        newPositon = i;
                                        break;
                                    }
                                }
                                Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
                                intent.putExtra("ADD_POSITION", addPosition);
                                intent.putStringArrayListExtra("IMAGE_URL", (ArrayList<String>) photos);
                                intent.putExtra("position", newPositon);
                                // Returns to the activity under request code 520.
                                activity.startActivityForResult(intent, 520);
                            } else {
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                intent.putExtra("video_path", path);
                                intent.putExtra("width", entities.get(pos).getWidth());
                                intent.putExtra("height", entities.get(pos).getHeight());
                                intent.putExtra("show_long_click_dialog", false);
                                // The player is started without a result, using the entity's
                                // stored width and height.
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
            holder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The delete and play icons are hidden at once while the explosion runs on the
                    // image.
                    view.setVisibility(View.INVISIBLE);
                    holder.imv_play.setVisibility(View.GONE);
                    explosionField.explode(holder.image);
                    // A new Handler on the calling thread's looper; it shadows the adapter's
                    // handler field.
                    Handler handler = new Handler();
                    // Removal waits 490 ms so the explosion plays before the list changes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The entity is looked up again instead of trusting position, since
                            // the list may change during the delay; if it is gone, nothing more
                            // happens.
                            int index = entities.indexOf(bean);
                            if (index < 0) {
                                return;
                            }
                            String fileUrl = bean.getUrl();
                            // Removed from the app-wide list so the attachment limit frees a slot.
                            MyApplication.getAllImageList().remove(fileUrl);
                            // Local video files are deleted from disk; images are only dropped
                            // from the list.
                            if (fileUrl.startsWith("file://") && fileUrl.endsWith(".mp4")) {
                                String photoPath = fileUrl.replace("file://", "");
                                File fileVideo = new File(photoPath);
                                if (fileVideo.exists()) {
                                    fileVideo.delete();
                                }
                            }
                            entities.remove(index);
                            // Restores the add tile if the list had none, then refreshes every
                            // row.
                            addAddItem();
                            notifyDataSetChanged();
                        }
                    }, 490);
                }
            });
        }
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * On API 23 and above, the recorder opens only if all three permissions are granted. Otherwise
     * the missing ones are requested with request code 0 and the recorder does not open, so the
     * user has to choose recording again. Below 23 the recorder opens directly.
     */
    private void openRecordVideo() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                int check = ActivityCompat.checkSelfPermission(context, permissions[i]);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent = new Intent(context, RecordVideoActivity.class);
                intent.putExtra("from_type", "from_forum");
                intent.putExtra("ADD_POSITION", addPosition);
                // The result returns under request code 523, with the recorder sliding in from the
                // bottom.
                activity.startActivityForResult(intent, 523);
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("ADD_POSITION", addPosition);
            intent.putExtra("from_type", "from_forum");
            activity.startActivityForResult(intent, 523);
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Appends one add entity at the end when none exists and changes nothing otherwise. Appending
     * keeps the add tile last, which the tap handler's index math depends on.
     */
    public void addAddItem() {
        boolean isHaveAddItem = false;
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getUrl().equals("add")) {
                isHaveAddItem = true;
            }
        }
        if (!isHaveAddItem) {
            ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
            entity.setUrl("add");
            entities.add(entity);

        }
    }

    @Override
    public int getItemCount() {
        // Entities plus one spacer on each side, so 3 entities give 5 positions.
        return entities.size() + headerCount + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            int realCount = entities.size();
            //如果有头部且position是头部，返回header类型
            if (headerCount != 0 && position < headerCount) {
                return 0;
                //如果有底部且position是底部，返回底部类型
            } else if (footerCount != 0 && position >= (headerCount + realCount)) {
                return 2;
                //返回正常类型
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Non-static, so each holder refers to the adapter; its fields are filled by the matching
     * ViewBinding class when bind runs.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        ImageView icon_pic_del;
        @BindView(R.id.fl_content)
        FrameLayout fl_content;
        @BindView(R.id.imv_play)
        ImageView imv_play;
        @BindView(R.id.pgb_holder)
        ProgressBar pgb_holder;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a bare spacer view; nothing is bound to it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the trailing spacer view; nothing is bound to it.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
