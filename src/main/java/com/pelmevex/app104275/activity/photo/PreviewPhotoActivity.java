/*
 * Previews the photos passed in the "list" extra in a pager, lets the user delete the shown photo
 * and hands the remaining list back to the caller. Setup checks the list, installs the toolbar and
 * counter, and fills the pager; setListeners then wires Done, delete and page changes. Done,
 * deleting the last photo, a delete error and a swipe-close each set RESULT_OK with the current
 * list, while back only finishes.
 */
package com.pelmevex.app104275.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.adapter.DraweePhotoPagerAdapter;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app104275.base.BaseActivity;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.model.SlidrListener;

import java.io.Serializable;
import java.util.List;

/**
 * 预览照片界面
 */
public class PreviewPhotoActivity extends BaseActivity {


  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tv_select) TextView tv_select;
  @BindView(R.id.btn_photoadapter_del) Button btn_del;
  @BindView(R.id.viewpager_selectphoto) MultiTouchViewPager viewpager;
  @BindView(R.id.rl_selectphoto_finish) RelativeLayout rl_finish;

  /**
   * Delete edits this list in place, and the same list is put into every result intent.
   */
  private List<String> photoList;
  private DraweePhotoPagerAdapter adapter;

  @Override protected void initView() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    setContentView(R.layout.activity_selectphoto);
    ButterKnife.bind(this);

    // The swipe-back gesture is installed before the list is checked.
    setActivitySlidrCanBack();

    clearCurrentActivity();
    setListeners();
  }


  private void clearCurrentActivity() {
    try {
      // A missing extra, an empty list or a failed cast finishes without setting a result; return
      // skips the toolbar and pager setup.
      photoList = (List<String>) getIntent().getSerializableExtra("list");
      if (photoList == null || photoList.isEmpty()) {
        Toast.makeText(context, "图片不能为空哦", Toast.LENGTH_SHORT).show();
        finish();
        return;
      }
    } catch (Exception e) {
      finish();
      return;
    }

    setSupportActionBar(toolbar);
    toolbar.setContentInsetsAbsolute(0, 0);

    try {
      // The pager opens on the first photo, so the counter starts at "1/" plus the count, e.g.
      // "1/4".
      tv_select.setText("1/" + photoList.size());
    } catch (Exception e) {
      e.printStackTrace();
    }

    loadGlobalAd();
  }


  /**
   * 显示图片列表
   */
  private void loadGlobalAd() {
    adapter = new DraweePhotoPagerAdapter(this, this, photoList);
    viewpager.setAdapter(adapter);
    viewpager.setCurrentItem(0);
  }

  private void setListeners() {
    rl_finish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Done returns RESULT_OK with the current list.
        Intent intent = new Intent();
        intent.putExtra("list", (Serializable) photoList);
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });

    btn_del.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          // Acts only when the list has photos.
          if (!photoList.isEmpty() && photoList.size() > 0) {
            // With more than one photo, the current one is removed and the counter is reread from
            // the pager; deleting one of 4 photos leaves a count of 3.
            if (photoList.size() > 1) {
              photoList.remove(viewpager.getCurrentItem());
              adapter.notifyDataSetChanged();
              tv_select.setText(
                  (viewpager.getCurrentItem() + 1) + "/" + photoList.size());
            } else {
              //该退出了，已经删除完了
              photoList.remove(viewpager.getCurrentItem());
              adapter.notifyDataSetChanged();

              Intent intent = new Intent();
              intent.putExtra("list", (Serializable) photoList);
              setResult(Activity.RESULT_OK, intent);
              finish();
            }
          }
        } catch (Exception e) {
          // Any error during delete also ends the preview and returns the list as it stands.
          e.printStackTrace();
          Intent intent = new Intent();
          intent.putExtra("list", (Serializable) photoList);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      }
    });

    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrollStateChanged(int arg0) {

      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {

      }

      @Override public void onPageSelected(
          int position) {
        tv_select.setText((position + 1) + "/" + photoList.size());
      }
    });
  }

  /**
   * 设置滑动返回
   */
  public void setActivitySlidrCanBack() {
    // The gesture starts at the left edge, and velocityThreshold works out to 2400.
    Slidr.attach(this, new SlidrConfig.Builder()
        .primaryColor(primaryColor)
        .secondaryColor(secondaryColor)
        .position(SlidrPosition.LEFT)
        .sensitivity(1f)
        .scrimColor(Color.BLACK)
        .scrimStartAlpha(0.8f)
        .scrimEndAlpha(0)
        .velocityThreshold(4800 / 2)
        .distanceThreshold(0.5f)
        .edge(true)
        .touchSize(150f)
        .listener(new SlidrListener() {
          @Override public void onSlideClosed() {
            // A swipe-close sets the same RESULT_OK and list as Done.
            Intent intent = new Intent();
            intent.putExtra("list", (Serializable) photoList);
            setResult(Activity.RESULT_OK, intent);
          }

          @Override public void onSlideOpened() {

          }

          @Override public void onSlideChange(float v) {

          }

          @Override public void onSlideStateChanged(int position) {

          }
        })
        .build());
  }

  @Override public void onBackPressed() {
    // Back finishes without setting a result, unlike Done and the swipe-close.
    finish();
  }
}
