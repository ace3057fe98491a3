/*
 * Shows the user's own posts as a date-grouped timeline followed by one footer row. The first row
 * always acts as the publishing entry: it shows a "today" label and its photo grid opens the
 * publish screen, while later rows open the post's detail page. Each later row compares its day
 * with the row above, so a date label appears only on the first post of each day. The adapter
 * registers on the application event bus when built, drops a post when an ItemState event carries
 * its id, and stays registered until unregisterBus is called.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiDetailActivity;
import com.pelmevex.app104275.activity.Pai.PaiPublishActivity;
import com.pelmevex.app104275.data.ItemState;
import com.pelmevex.app104275.entity.my.MyPublishPaiEntity;
import com.pelmevex.app104275.util.DateUtil;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.pelmevex.app104275.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemCount is pais.size() + 1; the last position is the footer and all others index pais
 * directly.
 */
public class MyPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Posts in display order. Neighbouring entries are compared for the day grouping, so the order
     * decides which rows get date labels.
     */
    private List<MyPublishPaiEntity> pais;

    private Handler handler;

    /**
     * Starts at -1, which the footer bind treats as hidden; 1 is loading, 2 no more data, 3 retry.
     */
    private int footerState = -1;
    
    public MyPaiAdapter(Context context,Handler handler){
        this.context = context;
        this.handler = handler;
        // Registers for bus events delivered to onEvent.
        MyApplication.getBus().register(this);
        pais = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View view = inflater.inflate(R.layout.item_my_pai_publish_detail,parent,false);
            return new PaiHolder(view);
        }else if (viewType==1){
            // Inflated without a parent, so width and height params are set explicitly.
            View view = inflater.inflate(R.layout.item_footer,null,false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(view);
        }
        return null;
    }

    /**
     * First sets date, content and media views, then applies the row-0 or same-day rules, which
     * overwrite some of them. The order matters, because the same-day branch blanks date texts set
     * at the top.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PaiHolder){
            final PaiHolder paiHolder = (PaiHolder)holder;
            final MyPublishPaiEntity pai = pais.get(position);

            paiHolder.dayText.getPaint().setFakeBoldText(true);
            // dateline is a seconds string; appending "000" and multiplying by 1000 both give
            // milliseconds, e.g. "12" becomes 12000.
            Long  dayTime =Long.valueOf(pai.getDateline()+"000");
            paiHolder.dayText.setText(""+DateUtil.formatDay(dayTime));
            Long monthTime =Long.valueOf(pai.getDateline()) * 1000;
            paiHolder.monthText.setText(""+DateUtil.formatMonth(monthTime));

            // Posts with images show the photo grid. Text-only posts switch to a layout whose tap
            // opens the detail page.
            if(pai.getImages().size()>0){
                paiHolder.rightLayout.setVisibility(View.VISIBLE);
                paiHolder.textOnlyLayout.setVisibility(View.GONE);
                paiHolder.photoGrid.setDatas(pai.getImages());
                pai.getImages().size();
            }else{
                paiHolder.rightLayout.setVisibility(View.GONE);
                paiHolder.textOnlyLayout.setVisibility(View.VISIBLE);
                paiHolder.textContentText.setText(TextFormatUtil.formatContent(context,paiHolder.textContentText,pai.getContent(), pai.getContent(), false, pai.getTags(), 0, 0, false));
                paiHolder.textContentText.setFocusable(false);


                paiHolder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id",""+pai.getId());
                        context.startActivity(intent);
                    }
                });

            }

            // The content text in the photo layout is set for every post, text-only ones included.
            paiHolder.contentText.setText(TextFormatUtil.formatContent(context, paiHolder.contentText, pai.getContent(), pai.getContent(), false, pai.getTags(), 0, 0, false));
            if(position!=0){
            	
                // The video badge replaces the photo count only when the post has a video with a
                // non-empty URL and a positive width.
                if(pai.getVideo()==null || StringUtils.isEmpty(pai.getVideo().getUrl()) || pai.getVideo().getWidth() <=0){
                	paiHolder.videoImage.setVisibility(View.GONE);
                	paiHolder.photoNumText.setVisibility(View.VISIBLE);
                }else{
                	paiHolder.videoImage.setVisibility(View.VISIBLE);
                    paiHolder.photoNumText.setVisibility(View.GONE);
                }
                
                paiHolder.dayText.setVisibility(View.VISIBLE);
                paiHolder.monthText.setVisibility(View.VISIBLE);
                paiHolder.todayText.setVisibility(View.GONE);
                // The photo count label text is taken verbatim from imgstr.
                paiHolder.photoNumText.setText(pai.getImgstr()); 
                
                // Both the right block and the grid open the detail page by post id.
                paiHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id",""+pai.getId());
                        context.startActivity(intent);
                    }
                });

                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id",""+pai.getId());
                        context.startActivity(intent);
                    }
                });
            }

            // Row 0 is the publish entry. Date labels are hidden, the today label is shown, the
            // right-block click is removed, the grid opens PaiPublishActivity instead of the
            // detail page, and the divider is 5dp.
            if(position==0){
            	paiHolder.dayText.setVisibility(View.GONE);
                paiHolder.monthText.setVisibility(View.GONE);
                paiHolder.todayText.setVisibility(View.VISIBLE);
                paiHolder.rightLayout.setOnClickListener(null);
                paiHolder.photoNumText.setVisibility(View.GONE);
                paiHolder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context,5.0F)));
                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        context.startActivity(intent);
                    }
                });

            }else {
                //判断是否同一天
                //将String类型数据转换为长整型
                Long currentTime = Long.valueOf(pais.get(position-1).getDateline()) * 1000;
                // currentTime is the previous row's timestamp and nextTime this row's; both are
                // seconds times 1000.
                Long nextTime = Long.valueOf(pai.getDateline())* 1000;
                // On the same calendar day as the row above, the row gets a thin 5dp divider and
                // empty date texts, so each day is labelled once. A new day gets a 30dp gap and
                // keeps the labels set earlier.
                boolean same= ScreenUtil.isSameDay(nextTime, currentTime);
                if(same){
                    paiHolder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context,5.0F)));
                    paiHolder.dayText.setText("");
                    paiHolder.monthText.setText("");
                }else{
                    paiHolder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context,30.0F)));
                }
            }
        }else if(holder instanceof FooterHolder){
            FooterHolder footerHolder = (FooterHolder)holder;
            // Reset to visible first, because a recycled footer may have been hidden by the
            // default branch.
            footerHolder.itemView.setVisibility(View.VISIBLE);
            switch (footerState){
                case 1://Loading
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2://no more data
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3://try again
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                // Any state other than 1–3, including the initial -1, hides the whole footer.
                default:
                	 footerHolder.itemView.setVisibility(View.GONE);
                break;
            }
            // Retry posts message 1 to the owner's handler.
            footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * The last position is the footer (1) and every other is a post row (0). With 5 posts,
     * position 5 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if(position+1==getItemCount()){
            return 1;
        }
        return 0;
    }

    /**
     * Ends event delivery, so this adapter no longer receives ItemState events.
     */
    public void unregisterBus(){
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives ItemState events from the bus. The event's count is turned into a string and
     * compared with each post id; the first match is removed, the list is refreshed and the loop
     * stops. No match leaves the list unchanged. Example: count 42 removes the post whose id is
     * "42".
     */
    public void onEvent(ItemState itemState){
        String pid = ""+itemState.getCount();
        Log.d("jsmith",pid);
        for(int index=0;index<pais.size();index++){
            if(pid.equals(pais.get(index).getId())){
                pais.remove(index);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 提供给Fragment当前Footer的状态
     * @param state
     */
    public void setFooterState(int state){
        // A full rebind, so the footer picks up the new state.
        footerState = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return pais.size()+1; }

    /**
     * Appends posts after the existing rows; whatever post ends up first still becomes the publish
     * entry row.
     */
    public void addPais(List<MyPublishPaiEntity> list){
        pais.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Leaves only the footer; a later addPais starts again at row 0.
     */
    public void clearPais(){
        pais.clear();
        notifyDataSetChanged();
    }

    /**
     * Views of one timeline row. Both the photo layout and the text-only layout exist in every row
     * and are toggled per post.
     */
    public class PaiHolder extends RecyclerView.ViewHolder{

        View itemView;
        View dividerView;
        TextView dayText;
        TextView monthText;
        TextView todayText;
        RelativeLayout rightLayout;
        AutoSquaredUpFour photoGrid;
        TextView contentText;
        TextView photoNumText;
        RelativeLayout textOnlyLayout;
        TextView textContentText;
        ImageView videoImage;
      

        public PaiHolder(View view) {
            super(view);
            itemView = view;
            dividerView = view.findViewById(R.id.divier);
            dayText = (TextView)view.findViewById(R.id.day);
            monthText = (TextView)view.findViewById(R.id.month);
            rightLayout = (RelativeLayout)view.findViewById(R.id.ll_right);
            photoGrid = (AutoSquaredUpFour)view.findViewById(R.id.squareupfour);
            contentText = (TextView)view.findViewById(R.id.content);
            photoNumText = (TextView)view.findViewById(R.id.photo_num);
            todayText = (TextView)view.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout)view.findViewById(R.id.ll_right_only_text);
            textContentText = (TextView)view.findViewById(R.id.tv_content);
            videoImage = (ImageView)view.findViewById(R.id.imv_video);
            
        }
    }

    /**
     * Footer views; itemView is kept so the whole footer can be hidden.
     */
    public class FooterHolder extends RecyclerView.ViewHolder{

        View itemView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView againText;

        public FooterHolder(View view) {
            super(view);
            itemView = view;
            progressBar = (ProgressBar)view.findViewById(R.id.pro_footer);
            noMoreText = (TextView)view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView)view.findViewById(R.id.tv_footer_again);
        }
    }
}
