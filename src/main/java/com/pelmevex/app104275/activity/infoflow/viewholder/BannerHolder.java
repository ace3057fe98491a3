/*
 * Fills one list entry's views from an InfoFlowListEntity: a title whose colour follows read
 * state, a description, a time, an optional publish state, up to three pictures and an optional
 * picture count. Views are looked up once in the constructor, but bind runs again each time the
 * holder is recycled, so each branch sets both the shown and the hidden state. Picture and count
 * views missing from a layout are skipped.
 */
package com.pelmevex.app104275.activity.infoflow.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.entity.home.InfoFlowEntity;
import com.pelmevex.app104275.entity.infoflowmodule.InfoFlowListEntity;
import com.pelmevex.app104275.util.ImageLoader;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;

import java.util.List;

/**
 * 资讯列表条目（纯文字 111、单图 110/112、三图 113、大图 114）共用的 holder：
 * 标题、作者、时间、发送状态和最多三张图片。各布局只含自己需要的图片控件。
 */
public class BannerHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView titleText;
    public TextView descText;
    public TextView timeText;
    public TextView stateText;
    public TextView numText;
    public SimpleDraweeView[] images;

    public BannerHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        descText = (TextView) itemView.findViewById(R.id.tv_desc);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        stateText = (TextView) itemView.findViewById(R.id.tv_publish_status);
        numText = (TextView) itemView.findViewById(R.id.tv_num);
        // Attachment i is shown in images[i], so the first attachment goes to
        // simpleDraweeView_one, the second to _two and the third to _three.
        images = new SimpleDraweeView[]{
                (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_one),
                (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_two),
                (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_three)};
    }

    /**
     * @param clicked 本条已点过（本次或以前），标题变灰
     */
    public void bind(Context context, boolean clicked, InfoFlowListEntity entity) {
        titleText.setText(entity.getTitle());
        // Grey when the caller passes clicked or ScreenUtil.hasRead is true for the id, dark
        // otherwise; both colours are set because a recycled holder keeps its last colour.
        if (clicked || ScreenUtil.hasRead(entity.getId())) {
            titleText.setTextColor(0xff999999);
        } else {
            titleText.setTextColor(0xff222222);
        }
        descText.setText(entity.getDesc());
        timeText.setText(entity.getTime_text());

        // 本地发送中的帖子带发送状态（"发送失败" 等），服务器返回的条目为空
        if (StringUtils.isEmpty(entity.getPublishState())) {
            stateText.setVisibility(View.GONE);
        } else {
            stateText.setVisibility(View.VISIBLE);
            stateText.setText(entity.getPublishState());
        }

        List<InfoFlowEntity.AttacheEntity> attaches = entity.getAttaches();
        // A null attachment list counts as zero pictures, which makes every picture view
        // invisible.
        int imageCount = attaches == null ? 0 : attaches.size();
        for (int i = 0; i < images.length; i++) {
            SimpleDraweeView image = images[i];
            if (image == null) {
                continue;
            }
            if (i < imageCount) {
                image.setVisibility(View.VISIBLE);
                // Each picture is requested at a third of the screen width in a 4:3 box, e.g. a
                // 1080 px screen gives 360 x 270.
                int width = ScreenUtil.getScreenWidth(context) / 3;
                ImageLoader.load(image, "" + attaches.get(i).getUrl(), width, width * 3 / 4);
            } else {
                // INVISIBLE keeps the unused slot's space in the layout instead of collapsing it.
                image.setVisibility(View.INVISIBLE);
            }
        }

        // 图片总数多于显示的图片时在最后一张图上显示总数
        if (numText != null) {
            // Example: attach_num 5 with 3 attachments shows "5图"; with no attachments the count
            // stays hidden even if attach_num is larger.
            if (entity.getAttach_num() > imageCount && imageCount > 0) {
                numText.setVisibility(View.VISIBLE);
                numText.setText(entity.getAttach_num() + "图");
            } else {
                numText.setVisibility(View.GONE);
            }
        }
    }
}
