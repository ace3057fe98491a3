/*
 * Shows a user's photos in a three-column grid and, on each tap, either opens the photo viewer or
 * explains in a dialog why it is blocked. The photo list, mask status, tips status and review
 * status come from the intent. Each photo is copied into an AttachesEntity, giving a viewer list
 * in the same order as the grid. Index 0 opens the viewer without any check. Other taps first pass
 * a review gate when maskStatus is 1, then a switch on tipsStatus. The screen is registered on the
 * application bus from initData until onDestroy, and IntHolder events update reviewStatus.
 */
package com.pelmevex.app104275.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.My.EditPersonInfoActivity;
import com.pelmevex.app104275.activity.photo.adapter.PhotoGridAdapter;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.IntHolder;
import com.pelmevex.app104275.entity.AttachesEntity;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.pelmevex.app104275.wedgit.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class MakeFriendPhotoActivity extends BaseActivity {

  private List<PhotoInfoEntity> photoList;
  /**
   * Holds one entry per photo in the same order as photoList, so a grid position is also a viewer
   * position.
   */
  private ArrayList<AttachesEntity> attachList;
  private PhotoGridAdapter photoAdapter;

  private TipDialog tipsDialog;
  // 确认弹出框
  private ConfirmDialog confirmDialog;

  /**
   * Copied onto every photo; 3 lets the first tile open the whole list, and 1 enables the review
   * gate.
   */
  private int maskStatus;
  private int tipsStatus;//提示信息
  /**
   * -1 means no review status is known, which skips the review gate.
   */
  private int reviewStatus=-1;//用户交友信息审核状态

  @BindView(R.id.rv_content) RecyclerView rv_content;

  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_make_friend_photo);
    ButterKnife.bind(this);
    setSlidrCanBack();
    // Registration stays in effect until onDestroy unregisters it.
    MyApplication.getBus().register(this);
    clearCurrentActivity();
  }

  private void clearCurrentActivity() {
    tipsDialog = new TipDialog(this);
    confirmDialog = new ConfirmDialog(this);
    photoList = new ArrayList<>();
    attachList = new ArrayList<>();
    ArrayList<PhotoInfoEntity> temp =
        (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");
    maskStatus = getIntent().getIntExtra("MASK_STATUS",0);
    tipsStatus = getIntent().getIntExtra("TIPS_STATUS",0);
    reviewStatus=getIntent().getIntExtra("review_status_me",-1);
    if (temp != null) {
      photoList.addAll(temp);
    }
    // The null guard covers an absent extra, which leaves both lists empty.
    for (int i = 0; temp != null && i < temp.size(); i++) {
      AttachesEntity attachesEntity = new AttachesEntity();
      PhotoInfoEntity photoInfoEntity = temp.get(i);
      // The same objects were just added to photoList, so the grid also sees this mask status.
      photoInfoEntity.setMaskStatus(maskStatus);
      attachesEntity.setUrl(photoInfoEntity.getUrl());
      attachesEntity.setBig_url(photoInfoEntity.getBig_url());
      attachesEntity.setWidth(photoInfoEntity.getWidth());
      attachesEntity.setHeight(photoInfoEntity.getHeight());
      attachesEntity.setVideo_url(photoInfoEntity.getVideo_url());
      attachList.add(attachesEntity);
    }

    photoAdapter = new PhotoGridAdapter(this, photoList);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    rv_content.setLayoutManager(gridLayoutManager);
    rv_content.setAdapter(photoAdapter);
    photoAdapter.setOnPhotoItemClickListener(new PhotoGridAdapter.OnPhotoItemClickListener() {
      @Override public void onItemClick(int position) {
        onPhotoClicked(position);
      }
    });
  }

  @OnClick({
      R.id.rl_finish
  })
  public void onClick(View view) {
    finish();
  }

  // 隐私信息点击事件
  private void onPhotoClicked(int position) {

    // The first tile skips all gates. With maskStatus 3 and 5 photos the viewer gets all 5;
    // otherwise it gets a one-item list, and position 0 points at that item.
    if(position == 0){
      ArrayList<AttachesEntity> listTemp = new ArrayList<>();
      if (maskStatus != 3) {
        listTemp.add(attachList.get(0));
      }else {
        listTemp.addAll(attachList);
      }

      Intent intent = new Intent(this,PhotoSeeAndSaveActivity.class);
      intent.putExtra("photo_list",listTemp);
      intent.putExtra("position",position);
      startActivity(intent);
      return;
    }
    //审核
    if(maskStatus == 1 && reviewStatus!=-1){
      if(reviewStatus==2){
        confirmDialog.showInfo("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
          }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
            intent.putExtra("type",2);
            startActivity(intent);
          }
        });
        return;
      }else if(reviewStatus==0){
        tipsDialog.setContent("资料审核中，请耐心等待","确定");
        tipsDialog.show();
        tipsDialog.setOnConfirmClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            tipsDialog.dismiss();
          }
        });
        return;
      }
    }

    // 1 is private, 2 is friends only, 4 needs login and 3 needs a completed profile; each of
    // these shows a dialog instead of the viewer.
    switch (tipsStatus) {
      case 1://隐私无权查看
        tipsDialog.setContent("对不起，此信息私密无权查看","知道了");
        tipsDialog.show();
        tipsDialog.setOnConfirmClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            tipsDialog.dismiss();
          }
        });
        break;
      case 2://好友
        tipsDialog.setContent("对不起，该用户设置了仅好友查看，需要相互关注哦","知道了");
        tipsDialog.show();
        tipsDialog.setOnConfirmClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            tipsDialog.dismiss();
          }
        });
        break;
      case 4://登录
        confirmDialog.showInfo("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
          }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
            Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
            startActivity(intent);
          }
        });
        break;
      case 3://资料
        confirmDialog.showInfo("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
          }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            confirmDialog.dismiss();
            Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
            startActivity(intent);
          }
        });
        break;

      // No restriction, so the full list opens at the tapped index.
      case 0:
        Intent intent = new Intent(this, PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", attachList);
        intent.putExtra("position", position);
        startActivity(intent);
        break;

      // Any other tipsStatus value does nothing on tap.
      default:
        break;
    }
  }

  /**
   * The received value replaces reviewStatus, so later taps pass through the review gate with it.
   */
  public void onEvent(IntHolder holder) {
    reviewStatus = holder.getValue();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Matches the register call in initData.
    MyApplication.getBus().unregister(this);
  }

  @Override
  public void onBackPressed() {
    // Back closes the screen without setting a result.
    finish();
  }
}
