/*
 * Lists places for a location picker in a RecyclerView whose first row is a fixed header for
 * choosing not to show a location, followed by one row per POI. Tapping either kind of row
 * finishes the owning activity with RESULT_OK and an Intent holding a name and coordinates; the
 * header sends empty coordinates. addPois appends a page of POIs and replaces the latitude and
 * longitude that every POI row returns, so the coordinates come from the latest call, not from the
 * POI itself. Because of the header, POI i sits at adapter position i + 1.
 */
package com.pelmevex.app104275.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Pai.PaiPublishChoosePoiActivity;
import com.pelmevex.app104275.entity.pai.PaiLocationPoiEntity;

import java.util.List;

/**
 * 位置选择
 */
public class PoiChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois;
  private LayoutInflater inflater;
  private Context context;
  private Handler handler;
  /**
   * Empty until addPois is called, so a row from the constructor's list that is tapped earlier
   * returns empty coordinates.
   */
  private String latitude = "";
  private String longitude = "";
  private PaiPublishChoosePoiActivity activity;

  public PoiChooseAdapter(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, Context context, Handler handler, PaiPublishChoosePoiActivity activity) {
    inflater = LayoutInflater.from(context);
    this.pois = pois;
    this.context = context;
    this.handler = handler;
    this.activity = activity;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Type 1 is the header, which getItemViewType gives only to position 0.
    if (viewType == 1){ // head
      View view = inflater.inflate(R.layout.item_choosepoi_head, parent, false);
      PoiHeadViewHolder holder = new PoiHeadViewHolder(view);
      return holder;
    }
    View view = inflater.inflate(R.layout.item_choosepoi, parent, false);
    PoiItemViewHolder holder = new PoiItemViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PoiItemViewHolder){  // 列表数据
      // Subtracting one skips the header at position 0.
      final PaiLocationPoiEntity.ResultEntity.PoisEntity poi = pois.get(position - 1);
      PoiItemViewHolder itemViewHolder = (PoiItemViewHolder) holder;
      String location;
      // Addresses longer than 18 characters are cut to 17 characters plus "...". For example, a
      // 25-character address is shown as 20 characters.
      if (poi.getAddr().length() <= 18)
        location = poi.getAddr();
      else
        location = poi.getAddr().substring(0,17) + "...";
      itemViewHolder.poiLocation.setText(location);

      String title;
      // Names longer than 12 characters become 11 characters plus "...". The click still returns
      // the full name.
      if (poi.getName().length() <= 12)
        title = poi.getName();
      else
        title = poi.getName().substring(0,11) + "...";
      itemViewHolder.poiInfo.setText(title);

      itemViewHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent data = new Intent();
          /** 把返回数据存入Intent */
          data.putExtra("poi_name", poi.getName());
          // The keys are "latitude" and "lontitude" exactly as written, and the receiving activity
          // has to read the same spelling.
          data.putExtra("latitude",""+ latitude);
          data.putExtra("lontitude",""+ longitude);
          /** 设置该Activity的返回值 */
          activity.setResult(Activity.RESULT_OK, data);
          activity.finish();
        }
      });
    }else if (holder instanceof PoiHeadViewHolder){ // head
      PoiHeadViewHolder headViewHolder = (PoiHeadViewHolder) holder;
      // The header is styled on every bind: highlighted text, divider hidden and the choose icon
      // shown.
      headViewHolder.poiInfo.setText("不显示位置");
      headViewHolder.poiInfo.setTextColor(activity.getResources().getColor(R.color.blue_53BCF5));
      headViewHolder.divider.setVisibility(View.GONE);
      headViewHolder.chooseIcon.setVisibility(View.VISIBLE);
      headViewHolder.poiLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent data = new Intent();
          /** 把返回数据存入Intent */
          data.putExtra("poi_name", "显示位置");
          data.putExtra("latitude","");
          // Unlike POI rows, the header never uses the stored latitude and longitude.
          data.putExtra("lontitude","");
          /** 设置该Activity的返回值 */
          activity.setResult(Activity.RESULT_OK, data);
          activity.finish();
        }
      });
    }
  }

  /**
   * 加载pois数据
   */
  public void addPois(List<PaiLocationPoiEntity.ResultEntity.PoisEntity> pois, int start, String latitude, String lontitude){
    // Each call replaces the stored coordinates for every row. The new rows are announced as
    // inserted from start.
    this.latitude = latitude;
    this.longitude = lontitude;
    // Appends to the same list object passed to the constructor, since the adapter keeps that
    // reference.
    this.pois.addAll(pois);
    notifyItemRangeInserted(start, pois.size());
  }

  public void clear(){
    pois.clear();
    // The header remains, because getItemCount still adds one.
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // Always at least 1 because of the header, even when there are no POIs.
    return pois.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) // 第一个item
      return 1;
    return 0;
  }

  /**
   * Reads the same ids as the POI row except that it has the divider line and no location text.
   */
  static class PoiHeadViewHolder extends RecyclerView.ViewHolder{
    TextView poiInfo;
    RelativeLayout poiLayout;
    View divider;
    ImageView chooseIcon;
    public PoiHeadViewHolder(View itemView) {
      super(itemView);
      poiInfo = (TextView) itemView.findViewById(R.id.poi_info);
      poiLayout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
      divider = itemView.findViewById(R.id.line);
      chooseIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
    }
  }

  static class PoiItemViewHolder extends RecyclerView.ViewHolder{
    TextView poiInfo;
    RelativeLayout poiLayout;
    TextView poiLocation;
    ImageView chooseIcon;

    public PoiItemViewHolder(View itemView) {
      super(itemView);
      poiInfo = (TextView) itemView.findViewById(R.id.poi_info);
      poiLayout = (RelativeLayout) itemView.findViewById(R.id.poi_ll);
      poiLocation = (TextView) itemView.findViewById(R.id.poi_location);
      chooseIcon = (ImageView) itemView.findViewById(R.id.ic_choose);
    }
  }
}
