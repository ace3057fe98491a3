/*
 * Shows a saved-city list in a RecyclerView, optionally headed by a current-city row, and hands
 * taps back to the host Activity. The current-city row appears only when currentCityType is not
 * -1; it then sits at position 0, and every city row's adapter position is one more than its
 * cityList index. Each city row holds a SlidingDeleteView that reports back to this adapter, which
 * remembers the one open row in openSlidingView so it can close it when another opens or a name is
 * tapped. Tapping the current-city row opens WeatherDetailActivity, finishes the host and
 * broadcasts a refresh event on the app bus.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.weather.WeatherDetailActivity;
import com.pelmevex.app104275.data.StringPair;
import com.pelmevex.app104275.entity.weather.CityInfoEntity;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.SlidingDeleteView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表
 */

public class CityListAdapter extends RecyclerView.Adapter implements SlidingDeleteView.OnSlidingStateListener{

    /**
     * Holds only the ordinary cities; the current city is not stored here and is drawn from
     * currentCityName instead.
     */
    private List<CityInfoEntity> cityList;
    private Context context;
    private Activity activity;
    private String currentCityName;
    /**
     * -1 means there is no current-city row; any other value adds that row at position 0 and
     * shifts every city row down by one.
     */
    private int currentCityType;
    /**
     * The single row recorded as slid open, or null when none is; set by onSlidingViewOpened and
     * cleared by closeSlidingItem.
     */
    private SlidingDeleteView openSlidingView=null;
    private CityClickListener listener;
    /**
     * The context must be an Activity that implements CityClickListener, or one of the two casts
     * throws ClassCastException; the Activity reference is kept so it can be finished after the
     * current city is chosen.
     */
    public CityListAdapter(Context context) {
        this.context = context;
        cityList=new ArrayList<>();
        activity=(Activity) context;
        listener=(CityClickListener)context;//接口回调
    }

    @Override
    public void onSlidingViewOpened(View slidingView) {
        openSlidingView = (SlidingDeleteView) slidingView;
    }

    @Override
    public void onOtherSlidingOpened(SlidingDeleteView openItem) {
        if(hasSlidingItemOpen() && openSlidingView!=openItem){
            closeSlidingItem();
        }
    }

    //内部接口，Activity点击监听接口
    public interface CityClickListener {
        void onItemClick(View v, int position); //点击每一条城市
        void onDeleteBtnCilck(View v, int position); //点击删除按钮
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 comes from getItemViewType only for position 0 when a current city exists;
        // every other row is a CityHolder.
        if(viewType == 0){
            return new CurrentCityHolder(

                  LayoutInflater.from(context).inflate(R.layout.item_current_city, parent, false));
        }else{
            return new CityHolder(
                  LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CityHolder){
            final CityInfoEntity cityInfoEntity ;
            // Example with three cities and a current city: adapter position 2 maps to cityList
            // index 1.
            if(currentCityType == -1){
                cityInfoEntity = cityList.get(position);
            }else{
                cityInfoEntity = cityList.get(position - 1);
            }
            CityHolder cityViewHolder=(CityHolder)holder;
            ((CityHolder)holder).tvName.getLayoutParams().width = ScreenUtil.getScreenWidth(context);
            ((CityHolder)holder).tvName.setText(cityInfoEntity.getCity_name());
            ((CityHolder)holder).tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // While any row is slid open, a tap on a name only closes that row and
                        // does not report a city click.
                        if(hasSlidingItemOpen()){
                            closeSlidingItem();
                        }else{
                            // The position is read at tap time because the position seen at bind
                            // time goes stale after notifyItemRemoved; NO_POSITION means the
                            // holder is being removed, so the tap is ignored.
                            int adapterPosition = cityViewHolder.getAdapterPosition();
                            if(adapterPosition == RecyclerView.NO_POSITION){
                                return;
                            }
                            int index;
                            if(currentCityType == -1 ){
                                index = adapterPosition;
                            }else{
                                index = adapterPosition -1 ;
                            }
                            // The index passed is a cityList index, the same form removeCity
                            // expects.
                            listener.onItemClick(v,index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Unlike the name tap, the delete tap does not check for an open row; it converts the
            // tap-time position the same way and reports it.
            cityViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = cityViewHolder.getAdapterPosition();
                    if(adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }
                    int index;
                    if(currentCityType == -1 ){
                        index = adapterPosition;
                    }else{
                        index = adapterPosition -1 ;
                    }
                    listener.onDeleteBtnCilck(v,index);
                }
            });
        }else if(holder instanceof CurrentCityHolder){
            ((CurrentCityHolder)holder).tvCity.setText(currentCityName);
            ((CurrentCityHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the current city with a change flag, finishes
                    // the host, clears the configured weather city and posts a "refresh_data" pair
                    // carrying the city name.
                    Intent intent=new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name",currentCityName);
                    intent.putExtra("change_city",true);
                    context.startActivity(intent);
                    activity.finish();
                    AppConfig.getInstance().setWeatherCity("");
                    MyApplication.getBus().post(new StringPair("refresh_data",currentCityName));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: three cities give 3 rows without a current city and 4 with one.
        if(currentCityType == -1){//没有定位
            return cityList.size();
        }else{//有定位城市
            return cityList.size()+ 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(currentCityType == -1){//没有定位
            return 1;
        }else{//有定位城市
            if(position == 0){
                return 0;
            }else{
                return 1;
            }
        }
    }

    class CurrentCityHolder extends RecyclerView.ViewHolder {

        private TextView tvCity;

        public CurrentCityHolder(View itemView) {
            super(itemView);
            tvCity= itemView.findViewById(R.id.tv_content);
        }
    }

    class CityHolder extends RecyclerView.ViewHolder {
        private TextView tvName,tvDelete;
        private SlidingDeleteView slidingView;
        private LinearLayout llItem;

        public CityHolder(View itemView) {
            super(itemView);
            tvName= itemView.findViewById(R.id.tv_content);
            tvDelete= itemView.findViewById(R.id.tv_delete);
            slidingView= (SlidingDeleteView) itemView.findViewById(R.id.sdv_layout);
            // Every row reports its open events to this adapter, which is how openSlidingView is
            // kept up to date.
            slidingView.setSlidingButtonListener(CityListAdapter.this);
            llItem=itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it; then redraws everything.
     */
    public void updateCities(List<CityInfoEntity> cities){
        this.cityList.clear();
        this.cityList.addAll(cities);
        notifyDataSetChanged();
    }



    /**
     * Neither this setter nor setCurrentCityType notifies the view; the change shows on the next
     * refresh, such as updateCities.
     */
    public void setCurrentCityName(String cityName) {
        this.currentCityName = cityName;

    }

    public void setCurrentCityType(int currentCityType) {
        this.currentCityType = currentCityType;
    }



    /**
     * Takes a cityList index; the removal is reported one row lower when the current-city row
     * exists, e.g. index 0 becomes adapter position 1.
     */
    public void removeCity(int position) {
        cityList.remove(position);
        notifyItemRemoved(currentCityType == -1 ? position:position + 1);
    }


    /**
     * Requires an open row, since openSlidingView is dereferenced; callers check
     * hasSlidingItemOpen first.
     */
    public void closeSlidingItem() {
        openSlidingView.closeMenu();
        openSlidingView = null;
    }

    public boolean hasSlidingItemOpen() {
        return openSlidingView != null;
    }


}
