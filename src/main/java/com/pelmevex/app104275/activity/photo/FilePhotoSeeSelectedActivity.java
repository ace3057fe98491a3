package com.pelmevex.app104275.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.adapter.PhotoPagerAdapter;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.util.StatusBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilePhotoSeeSelectedActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rl_finish)
  RelativeLayout rl_finish;
  @BindView(R.id.btn_commit)
  Button btn_commit;
  @BindView(R.id.viewpager)
  MultiTouchViewPager viewpager;
  @BindView(R.id.tv_current_select)
  TextView tv_current_select;
  @BindView(R.id.rel_select)
  RelativeLayout rel_select;
  @BindView(R.id.cb_seclect)
  CheckBox cb_seclect;
  private String currentPath;

  /**
   * Either full paths or names relative to dirPath, depending on whether dirPath is "allimgs".
   */
  private List<String> imagePaths;

  private String dirPath;

  private PhotoPagerAdapter photoAdapter;

  /**
   * Taken from the intent, changed in place by the check box handler and sent back under "simage".
   */
  private List<String> selectedImages;
  //最大选择数量
  private int  maxSelectSize=9;
  private int position=0;

  @Override
  protected void initView() {
    setBarStatus(false);
    StatusBarHelper.setLightStatusBar(this);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_filephotoseeselected);
    ButterKnife.bind(this);
    position=getIntent().getIntExtra("position",0);
    imagePaths= MyApplication.getInstance().getImagPathInPhone();
    dirPath=getIntent().getStringExtra("dirpath");
    // Empty or absent becomes "", so dirPath.equals in showPhoto never runs on null.
    if(TextUtils.isEmpty(dirPath)){
      dirPath="";
    }
    selectedImages=getIntent().getStringArrayListExtra("selectimage");
    // The intent value replaces the field's default of 9, falling back to 9 when absent.
    maxSelectSize=getIntent().getIntExtra("max_size",9);
    // clearCurrentActivity shows the first page before loadGlobalAd attaches the adapter;
    // showPhoto reads only imagePaths and selectedImages, so it does not need the adapter.
    clearCurrentActivity();
    loadGlobalAd();
  }

  private void clearCurrentActivity() {
    setSupportActionBar(toolbar);
    showPhoto(position);
    toolbar.setContentInsetsAbsolute(0, 0);
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent();
        // close=false marks leaving without commit; the commit button sends true.
        intent.putExtra("close",false);
        intent.putExtra("simage",(Serializable) selectedImages);
        setResult(RESULT_OK,intent);
        finish();
      }
    });
    rel_select.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A checked box means currentPath is in the list. Adding is refused once the list holds
        // maxSelectSize entries: with a limit of 9 and 9 chosen, tapping an unticked photo only
        // shows the toast.
        if(cb_seclect.isChecked()){
          cb_seclect.setChecked(false);
          selectedImages.remove(currentPath);
        }else{
          if(selectedImages.size()>=maxSelectSize){
            Toast.makeText(FilePhotoSeeSelectedActivity.this,"您最多只能选择"+maxSelectSize+"张照片",Toast.LENGTH_SHORT).show();
            return;
          }
          cb_seclect.setChecked(true);
          selectedImages.add(currentPath);
        }
      }
    });
    btn_commit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        List<String>simgages = MyApplication.getInstance().getmSeletedImg();
        //点击确定 没有选择其他的图片直接将当前的图片添加方式selectimage集合
        if(simgages.isEmpty()){
          if(selectedImages.isEmpty()){
            selectedImages.add(currentPath);
          }
        }

        Intent intent=new Intent();
        intent.putExtra("close",true);
        intent.putExtra("simage", (Serializable) selectedImages);
        setResult(RESULT_OK,intent);
        finish();
      }
    });
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int i) {
        showPhoto(i);
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  private void loadGlobalAd() {
    // The adapter receives the same path list and directory that showPhoto uses, so page indexes
    // line up with imagePaths.
    photoAdapter = new PhotoPagerAdapter(FilePhotoSeeSelectedActivity.this,this,imagePaths,dirPath);
    viewpager.setAdapter(photoAdapter);
    viewpager.setCurrentItem(position);
  }
  private void showPhoto(final int position) {

    if(dirPath.equals("allimgs")){
      currentPath="file://"+imagePaths.get(position);
    }else{
      currentPath="file://"+dirPath+"/"+imagePaths.get(position);
    }
    // The counter is 1-based: page 0 of 12 shows "1/12". The text is set through post, so it runs
    // after the current UI message.
    tv_current_select.post(new Runnable() {
      @Override
      public void run() {
        tv_current_select.setText(position+1+"/"+imagePaths.size());
      }
    });
    if(selectedImages.contains(currentPath)){
      cb_seclect.setChecked(true);
    }else{
      cb_seclect.setChecked(false);
    }
  }

  @Override
  public void onBackPressed() {
    // Back returns the same result as the finish button, so a back press keeps the selection.
    Intent intent=new Intent();
    intent.putExtra("close",false);
    intent.putExtra("simage",(Serializable) selectedImages);
    setResult(RESULT_OK,intent);
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The shared path list is replaced with an empty one when this screen is destroyed.
    MyApplication.getInstance().setImagPathInPhone(new ArrayList<String>());
  }
}
