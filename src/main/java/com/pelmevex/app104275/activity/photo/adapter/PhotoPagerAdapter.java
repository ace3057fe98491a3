/*
 * Builds one zoomable PhotoDraweeView per page on demand, loads its picture through Fresco from
 * the path list, and removes the page view when the pager discards it. The page view itself is the
 * key object, which is why isViewFromObject compares identity. Once Fresco reports the decoded
 * size, it is passed to the view so that its zoom and drag bounds fit the real picture.
 */
package com.pelmevex.app104275.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelmevex.app104275.activity.photo.photodraweeview.PhotoDraweeView;

import java.util.List;

/**
 * Full-screen pages of phone pictures for the picker's preview. The paths are absolute when
 * dirPath is "allimgs", otherwise file names in dirPath. Pictures can be zoomed.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    private List<String> paths;
    private String dirPath;

    public PhotoPagerAdapter(Context context, Activity activity, List<String> paths, String dirPath) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
        this.dirPath = dirPath;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        // A dirPath of "allimgs" or an empty one means entries are full paths; otherwise they are
        // joined, so "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg".
        String path = "allimgs".equals(dirPath) || dirPath.length() == 0 ? paths.get(position) : dirPath + "/" + paths.get(position);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(path.contains("://") ? path : "file://" + path))
                .setOldController(photoView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // imageInfo can be null, so the size is set only when it is known; until
                        // then the bounds cover the whole view.
                        if (imageInfo != null) {
                            photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }
                })
                .build();
        photoView.setController(controller);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it from the container is
        // all the cleanup a page needs.
        container.removeView((View) object);
    }
}
