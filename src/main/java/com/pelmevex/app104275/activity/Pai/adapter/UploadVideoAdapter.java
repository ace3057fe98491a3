/*
 * Shows videos being prepared for upload, each with a cover, duration, state text, progress bar
 * and size. The owner supplies the list with setEntities and then reports each video's progress by
 * id. Every mark and update method finds the row with indexOfId, changes the entity and redraws,
 * and unknown ids are ignored. A single progress bar spans both phases: compression fills 0 to 50
 * and upload fills 50 to 100.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.video.VideoUploadStateEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoAdapter extends RecyclerView.Adapter {

  /**
   * Replaced, not copied, by setEntities, and getEntities returns this same list.
   */
  private List<VideoUploadStateEntity> entities = new ArrayList<>();
  private Context context;

  public UploadVideoAdapter(Context context) {
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false);
    return new UploadVideoViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof UploadVideoViewHolder){
      VideoUploadStateEntity entity = entities.get(position);
      // Only states 1 and 2 fill the state text, bar and size; any other state clears them.
      UploadVideoViewHolder viewHolder = (UploadVideoViewHolder) holder;
      //封面
      viewHolder.sdvCover.setImageURI(Uri.parse("file://"+entity.getPath()));
      //时长
      viewHolder.tvDuration.setText(entity.getDuration());
      //状态
      if (entity.getState() == 1){ //压缩
        viewHolder.tvState.setText("压缩中...");
        // Compression progress maps 0 to 1 onto 0 to 50, so 0.4 gives 20. Anything above 1 is held
        // at 50.
        if (entity.getCompressProgress() <= 1)
          viewHolder.progressbar.setProgress((int)(50 * entity.getCompressProgress()));
        else
          viewHolder.progressbar.setProgress(50);
        //文件大小
        viewHolder.tvSize.setText("等待上传");
      }else if (entity.getState() == 2){ //上传
        // The size text shows the uploaded part of fileSize over the total, both cut to whole
        // numbers: progress 0.5 of 2048 gives "1024KB/2048KB".
        viewHolder.tvState.setText("上传中...");
        // Upload progress maps 0 to 1 onto 50 to 100, so 0.4 gives 70. Anything above 1 is held at
        // 100.
        if (entity.getUploadProgress() <= 1)
          viewHolder.progressbar.setProgress((int)(50 + 50 * entity.getUploadProgress()));
        else
          viewHolder.progressbar.setProgress(100);
        //计算文件大小
        viewHolder.tvSize.setText((int)(entity.getUploadProgress() * entity.getFileSize()) +"KB/"+ (int)entity.getFileSize() +"KB");
      }else {
        viewHolder.tvState.setText("");
        viewHolder.progressbar.setProgress(0);
        viewHolder.tvSize.setText("");
      }
    }
  }

  @Override public int getItemCount() {
    return entities.size();
  }

  public void setEntities(List<VideoUploadStateEntity> entities) {
    this.entities = entities;
    // The whole list is redrawn because its length may have changed.
    notifyDataSetChanged();
  }

  /**
   * 标记正在压缩
   */
  public void markCompressing(long id){
    int index = indexOfId(id);
    if (index < 0) return;
    // Only the state changes, so progress values set earlier stay on the entity.
    entities.get(index).setState(1);
    notifyDataSetChanged();
  }

  /**
   * 标记开始上传
   */
  public void markUploadStarted(long id,double fileSize){
    int index = indexOfId(id);
    if (index < 0) return;
    entities.get(index).setState(2);
    // onBindViewHolder uses the stored size to print the uploaded and total amounts.
    entities.get(index).setFileSize(fileSize);
    notifyDataSetChanged();
  }

  /**
   * 更新压缩进度
   */
  public void updateCompressProgress(long id, double progress){
    int index = indexOfId(id);
    if (index < 0) return;
    // The state is forced to 1 as well, so compression updates display correctly even without an
    // earlier markCompressing call.
    entities.get(index).setState(1);
    entities.get(index).setCompressProgress(progress);
    notifyDataSetChanged();
  }

  /**
   * 更新上传进度
   */
  public void updateUploadProgress(long id, double progress){
    int index = indexOfId(id);
    if (index < 0) return;
    // The state is forced to 2, so upload updates switch the row to upload display on their own.
    entities.get(index).setState(2);
    entities.get(index).setUploadProgress(progress);
    notifyDataSetChanged();
  }

  /**
   * 移除列表中一个实体
   */
  public void removeEntity(long id){
    int index = indexOfId(id);
    if (index < 0) return;
    entities.remove(index);
    // Only the removed row is announced, and the rows after it shift up by one.
    notifyItemRemoved(index);
  }

  /**
   * 获取列表中所有VideoUploadStateEntity
   */
  public List<VideoUploadStateEntity> getEntities(){
    return entities;
  }

  /**
   * 列表中查找当前实体
   */
  public int indexOfId(long id){
    // A linear scan that returns the first matching index, or -1 when no entity has the id or the
    // list is empty.
    int index = -1;
    for (int i = 0;i<entities.size();i++){
      VideoUploadStateEntity entity = entities.get(i);
      if (entity.getId() == id){
        index = i;
        break;
      }
    }
    return index;
  }

  class UploadVideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sdv_cover) SimpleDraweeView sdvCover;
    @BindView(R.id.tv_duration) TextView tvDuration;
    @BindView(R.id.tv_state) TextView tvState;
    @BindView(R.id.tv_size) TextView tvSize;
    @BindView(R.id.progressbar) ProgressBar progressbar;

    public UploadVideoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
