/*
 * Lists the user's shipping addresses in a RecyclerView, one row per address with name, phone, the
 * joined address text and a default marker, and no footer row. Each bind wires four tap targets:
 * the default area asks the shop API to make that address the default, the address and edit areas
 * open AddShippingAddressActivity for editing, and the delete area asks for confirmation before
 * calling the delete API. Both API calls share one ProgressDialog. When the result's ret is 0 they
 * change the in-memory list, refresh it and notify the optional AddressChangeListener. The owner
 * fills or empties the list with updateAddresses and clearAddresses.
 */
package com.pelmevex.app104275.activity.My.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.wallet.AddShippingAddressActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter {

    private static final String TAG = "c";

    Activity activity;
    List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    private LayoutInflater inflater;
    /**
     * Created on first use and shared by delete and set-default; it is shown before each request
     * and dismissed on success or error.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once and reused; its buttons get fresh listeners each time it is shown, so confirm
     * always acts on the row that opened it last.
     */
    private ConfirmDialog deleteDialog;
    /**
     * Request objects for delete and set-default are each created on first use and reused for
     * later calls.
     */
    private ShopApi<BaseResultEntity> deleteRequest;
    private ShopApi<BaseResultEntity> setDefaultRequest;

    public ShippingAddressAdapter(Activity activity) {
        this.activity = activity;
        addresses = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // No footer row here, so the count equals the list size and an empty list shows no rows.
        return addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every holder is an address row.
        View itemView = inflater.inflate(R.layout.item_manage_address, parent, false);
        return new AddressViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressViewHolder) {
            MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
            AddressViewHolder vh = (AddressViewHolder) holder;
            vh.nameView.setText(data.getName());
            vh.phoneView.setText(data.getMobile());
            // The four parts are joined with no separator, e.g. "A", "B", "C", "D" give "ABCD".
            vh.addressView.setText(data.getProvince().concat(data.getCity())
                    .concat(data.getArea()).concat(data.getDetail()));
            // Only 0 shows the unchosen icon; any other value shows the chosen one.
            if (data.getIs_default() == 0) {
                vh.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
            } else {
                vh.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
            }
            // Listeners are rebound on every bind so they capture this row's current position and
            // data.
            bindItemListeners(position, data, vh);
        }
    }

    /**
     * A non-empty payload list means a change carried a Bundle of changed keys; only the first
     * payload is read and only the views for its keys are updated. An empty payload list falls
     * back to the full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (holder instanceof AddressViewHolder) {
                MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
                AddressViewHolder vh = (AddressViewHolder) holder;
                // Keys not listed below are ignored, and any of the four address-part keys
                // rebuilds the same joined text, so several of them in one Bundle give the same
                // result.
                for (String key : bundle.keySet()) {
                    switch (key) {
                        case "name":
                            vh.nameView.setText(data.getName());
                            break;
                        case "mobile":
                            vh.phoneView.setText(data.getMobile());
                            break;
                        case "province":
                        case "city":
                        case "area":
                        case "detail":
                            vh.addressView.setText(data.getProvince().concat(data.getCity())
                                    .concat(data.getArea()).concat(data.getDetail()));
                            break;
                        case "is_default":
                            if (data.getIs_default() == 0) {
                                vh.defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                            } else {
                                vh.defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                            }
                            break;
                    }
                }
                // Rebound here too so the listeners hold the current position after a partial
                // update.
                bindItemListeners(position, data, vh);
            }
        }

    }

    /**
     * The position captured here is the bind-time index that the request callbacks later use to
     * change the list.
     */
    private void bindItemListeners(int position, final MyShippingAddressEntity.MyShippingAddressData data, AddressViewHolder holder) {
        // 设为默认
        holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an address that is already the default sends no request.
                if (data.getIs_default() == 0) {
                    setDefaultAddress(data.getAid(), position);
                }
            }
        });
        // 编辑
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditPage(data);
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditPage(data);
            }
        });
        // 删除
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(activity);
                }
                // Shows the delete notice with confirm and cancel labels on the buttons.
                deleteDialog.showInfo(activity.getString(R.string.address_delete_notes),
                        "确定", "取消");
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is dismissed before the request starts, so the
                        // progress dialog takes its place.
                        deleteDialog.dismiss();
                        deleteAddress(data.getAid(), position);
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
            }
        });
    }

    private void openEditPage(MyShippingAddressEntity.MyShippingAddressData data) {
        Intent intent = new Intent(activity, AddShippingAddressActivity.class);
        // The address entity is put as an extra, which requires it to be Serializable or
        // Parcelable.
        intent.putExtra("type_address_edit", true);
        intent.putExtra("data_address_edit", data);
        // Started for a result with request code 100, so the outcome comes back to the host
        // Activity's onActivityResult.
        activity.startActivityForResult(intent, 100);
    }


    private void deleteAddress(final int aid, final int position) {
        // When aid is 0 the method returns at once, with no request and no dialog.
        if (aid == 0) {
            return;
        }
        if (deleteRequest == null) {
            deleteRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        deleteRequest.deleteAddress(aid, new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                // The response is cast to BaseResultEntity and handled in handleDeleteResult
                // below.
                handleDeleteResult((BaseResultEntity) o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                // On a network error only the dialog is dismissed and a toast is shown; the list
                // is left unchanged.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();

            }

            // When ret is 0, the row at the bind-time position is removed, all rows are redrawn,
            // the listener is told and a success toast appears; any other ret only closes the
            // dialog.
            public void handleDeleteResult(BaseResultEntity result) {
                super.onSuccess(result);
                progressDialog.dismiss();
                if (result.getRet() == 0) {
                    addresses.remove(position);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onAddressDeleted();
                    }
                    Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as deleteAddress but without the aid check, so any aid is sent.
     */
    void setDefaultAddress(final int aid, final int position) {
        if (setDefaultRequest == null) {
            setDefaultRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        setDefaultRequest.setDefaultAddress(aid, new ApiResultCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSetDefaultResult((BaseResultEntity) o);
            }


            @Override
            public void onError(Request request, Exception e, int responseCode) {
                // A network error only closes the dialog and shows a toast; no default flag
                // changes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(activity, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleSetDefaultResult(BaseResultEntity result) {
                super.onSuccess(result);
                // When ret is not 0 the dialog closes and the list keeps its old flags.
                progressDialog.dismiss();
                if (result.getRet() == 0) {
                    // 此时需要把其余默认项设置为false，当前设置为true
                    for (MyShippingAddressEntity.MyShippingAddressData data : addresses) {
                        // Clears every existing default before marking the tapped row, so at most
                        // one address is flagged; rows [1,0,0] with position 2 become [0,0,1].
                        if (data.getIs_default() == 1) {
                            data.setIs_default(0);
                        }
                    }
                    addresses.get(position).setIs_default(1);
                    // A full refresh is used because at least two rows change icons.
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onDefaultChanged();
                    }
                }
            }
        });
    }

    /**
     * 刷新地址列表
     */
    public void updateAddresses(List<MyShippingAddressEntity.MyShippingAddressData> list) {
        // Clears and refills the existing list object, so the reference held by the adapter stays
        // the same.
        addresses.clear();
        addresses.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 清空地址列表
     */
    public void clearAddresses() {
        // Empties the list in place, after which getItemCount is 0.
        addresses.clear();
        notifyDataSetChanged();
    }

    //==================== 地址数据的get set 方法==================================================

    public List<MyShippingAddressEntity.MyShippingAddressData> getAddresses() {
        // Guards against a null stored through setAddresses by putting a new empty list in its
        // place.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return addresses;
    }

    public void setAddresses(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
        // Replaces the reference without any notify call, so the caller must refresh the view;
        // later updateAddresses calls then clear and refill the caller's own list.
        this.addresses = addresses;
    }


    //====================viewholer=============================================================

    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        ImageView defaultIcon;

        LinearLayout defaultLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout addressLayout;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_detail);
            defaultLayout = (LinearLayout) itemView.findViewById(R.id.ll_default);
            editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
            defaultIcon = (ImageView) itemView.findViewById(R.id.iv_default);
        }
    }

    /**
     * Optional; every call site checks it for null first.
     */
    private AddressChangeListener callback;

    public void setCallback(AddressChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Lets the owner react after the list has changed locally, once a delete or a default change
     * succeeds.
     */
    public interface AddressChangeListener {

        void onAddressDeleted();

        void onDefaultChanged();
    }

}
