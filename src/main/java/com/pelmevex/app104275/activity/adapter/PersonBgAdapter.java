/*
 * Shows a fixed grid of twelve background images taken from mipmap resources. The image matching
 * the user's stored cover gets a select icon, and a tap on any image is reported through
 * OnBgSelectListener with its 0-based position. The item count is the length of the resource
 * array.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.UserSession;
import com.facebook.drawee.view.SimpleDraweeView;

public class PersonBgAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Can stay null, and taps are then ignored.
     */
    OnBgSelectListener listener;

    private int[] bgResIds = new int[]{
            R.mipmap.bg_webp_1,
            R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3,
            R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5,
            R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7,
            R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9,
            R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11,
            R.mipmap.bg_webp_12,
    };

    public PersonBgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a BgImageHolder, because createHolder inflates the same layout for every
        // view type.
        bindHolder((BgImageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BgImageHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_person_bg_img, parent, false);
        return new BgImageHolder(view);
    }

    public void bindHolder(BgImageHolder imageHolder, final int position) {
        imageHolder.bgImage.setAspectRatio(1.0f);
        ImageLoader.load(imageHolder.bgImage, "res:///" + bgResIds[position], 200, 200);

        // stored cover is 1-based; anything outside 1..12 selects the first image
        int cover = UserSession.getInstance().getCover();
        // A stored cover of 3 becomes index 2, the third image. A cover of 0 or 13 falls back to
        // index 0.
        if (cover > 0 && cover < 13) {
            cover -= 1;
        } else {
            cover = 0;
        }
        // Only the matching position shows the select icon. It is hidden on the others because
        // holders are reused.
        if (cover == position) {
            imageHolder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            imageHolder.selectIcon.setVisibility(View.GONE);
        }

        imageHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The 0-based position is passed, one less than the stored cover value it
                    // corresponds to.
                    listener.onBgSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgResIds.length;
    }

    public class BgImageHolder extends RecyclerView.ViewHolder {

        View rootView;
        SimpleDraweeView bgImage;
        ImageView selectIcon;

        public BgImageHolder(View view) {
            super(view);
            rootView = view;
            bgImage = (SimpleDraweeView) view.findViewById(R.id.img_bg);
            selectIcon = (ImageView) view.findViewById(R.id.img_select);
        }
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public interface OnBgSelectListener {
        void onBgSelected(int position);
    }
}
