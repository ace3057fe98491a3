/*
 * Shows the chosen pictures in a swipeable pager with an "n/total" title and lets the user remove
 * the current one. initData sets the layout, binds the views and picks the list, then wires the
 * pager, the finish area and the delete text. deleteCurrent edits the same list the adapter shows
 * and then rebuilds the adapter. onBackPressed closes the screen and hands back the caller's add
 * position.
 */
package com.pelmevex.app104275.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.photo.adapter.PhotoPagerAdapter;
import com.pelmevex.app104275.activity.photo.photodraweeview.MultiTouchViewPager;
import com.pelmevex.app104275.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a post, one page each, starting at "position"; "删除" takes the current
 * one out of the choice. The pictures are IMAGE_URL when given (a part of a thread), otherwise
 * MyApplication's selected list (a pai post); removals are made in MyApplication's selected list
 * too. Leaving returns RESULT_OK with BACK_POSITION (the ADD_POSITION given).
 */
public class SeeSelectedPhotoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;

    private List<String> photos;
    private int addPosition;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_selected_photo);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Gives -1 when the caller passes no ADD_POSITION; the value is only echoed back in the
        // result and is not used here.
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        ArrayList<String> given = getIntent().getStringArrayListExtra("IMAGE_URL");
        // Without IMAGE_URL, photos holds the list MyApplication returns, and deleteCurrent's
        // reference check later decides whether that list still needs a removal of its own.
        photos = given != null ? given : MyApplication.getmSeletedImg();
        int position = getIntent().getIntExtra("position", 0);

        viewpager.setAdapter(new PhotoPagerAdapter(this, this, photos, "allimgs"));
        // Keeps the start page inside the list: with 5 photos a position of 9 gives 4 and -2 gives
        // 0, and an empty list gives max(0, -1) = 0.
        viewpager.setCurrentItem(Math.max(0, Math.min(position, photos.size() - 1)));
        showTitle();
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
    }

    private void showTitle() {
        // The current item is zero-based, so the first of 4 photos reads "1/4"; an empty list
        // shows no title.
        tvTitle.setText(photos.isEmpty() ? "" : (viewpager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void deleteCurrent() {
        if (photos.isEmpty()) {
            return;
        }
        int current = viewpager.getCurrentItem();
        // remove(int) removes by index and returns the path, which is then removed by value (first
        // equal entry) from the shared lists.
        String removed = photos.remove(current);
        // This compares references: when photos is the selected list itself, the removal above has
        // already taken the path out.
        if (photos != MyApplication.getmSeletedImg()) {
            MyApplication.getmSeletedImg().remove(removed);
        }
        MyApplication.getAllImageList().remove(removed);
        if (photos.isEmpty()) {
            // Deleting the last picture leaves nothing to show, so the screen closes and returns
            // its result.
            onBackPressed();
            return;
        }
        // A fresh adapter rebuilds every page because positions have shifted. The pager then stays
        // on the same index, or steps back if the last page was removed: index 3 of 4 becomes 2 of
        // 3.
        viewpager.setAdapter(new PhotoPagerAdapter(this, this, photos, "allimgs"));
        viewpager.setCurrentItem(Math.min(current, photos.size() - 1));
        showTitle();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Every exit through here sets RESULT_OK, and the extra is -1 when no ADD_POSITION was
        // given.
        data.putExtra("BACK_POSITION", addPosition);
        setResult(RESULT_OK, data);
        finish();
    }
}
