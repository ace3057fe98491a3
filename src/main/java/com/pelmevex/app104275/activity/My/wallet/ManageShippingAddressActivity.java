/*
 * Shows the user's shipping addresses in a RecyclerView, loads them through ShopApi, and lets the
 * user add one through AddShippingAddressActivity. initData finds the views, builds the adapter,
 * binds listeners and then starts the load, in that order because each step uses fields set by the
 * one before. A successful non-empty load computes a DiffUtil diff on a worker thread and hands it
 * to ActivityHandler, which applies it to the adapter on the main thread. An empty load shows an
 * inflated empty view instead. The dataChanged flag is set by adapter callbacks and by returns
 * from the add screen, and it decides whether result 101 is set on exit.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.adapter.ShippingAddressAdapter;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManageShippingAddressActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * 添加地址
     */
    private Button addButton;
    private ShippingAddressAdapter adapter;
    private RecyclerView recyclerView;
    private ViewStub emptyViewStub;
    private Button emptyAddButton;
    private ShopApi<MyShippingAddressEntity> request;
    /**
     * 没有地址时显示的布局
     */
    private LinearLayout emptyLayout;
    /**
     * Set when the adapter reports a delete or a default change, and when the add screen returns
     * 101, 102 or 106. onBackPressed reports it to the caller as result 101, and nothing here
     * resets it to false.
     */
    private boolean dataChanged;
    /**
     * Latest non-empty list from the server. ActivityHandler reads it when applying a diff, so it
     * must be assigned before the diff thread starts, as handleResponse does.
     */
    private List<MyShippingAddressEntity.MyShippingAddressData> addresses;
    /**
     * Created with the activity, so its messages run on the main thread, and it holds the activity
     * only weakly. onDestroy nulls this field, but a diff thread that has already started keeps
     * its own reference and still posts.
     */
    private ActivityHandler handler = new ActivityHandler(this);

    @Override
    protected void initData(Bundle bundle) {
        // The layout must be set before loadGlobalAd looks up views. Those views must exist before
        // the toolbar insets are set and clearCurrentActivity attaches the adapter, and
        // bindListeners then needs the adapter to register its callback.
        setContentView(R.layout.activity_manage_shipping_address);
        setSlidrCanBack();
        loadGlobalAd();

        toolbar.setContentInsetsAbsolute(0, 0);
        clearCurrentActivity();
        bindListeners();
        loadAddresses();
    }

    /**
     * Creates the adapter and attaches it to the list with a vertical LinearLayoutManager.
     * setHasFixedSize(true) tells RecyclerView that adapter changes do not alter its own size, so
     * updates skip a full relayout of the list view.
     */
    private void clearCurrentActivity() {
        adapter = new ShippingAddressAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Looks up the toolbar, the top add button and the list, and every later step in initData
     * dereferences these fields.
     */
    private void loadGlobalAd() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        addButton = (Button) findViewById(R.id.btn_add_address);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * 添加事件
     */
    private void bindListeners() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddAddress();
            }
        });

        // When a delete leaves the adapter empty, the empty view replaces the list without a
        // reload. Both callbacks mark dataChanged so the caller gets result 101 on exit.
        adapter.setCallback(new ShippingAddressAdapter.AddressChangeListener() {
            @Override
            public void onAddressDeleted() {
                if (adapter.getItemCount() == 0) {
                    showEmptyView();
                }
                dataChanged = true;
            }

            @Override
            public void onDefaultChanged() {
                dataChanged = true;
            }
        });
    }


    /**
     * 加载数据
     */
    private void loadAddresses() {
        // loadingView is an inherited field that may be null, so every use of it is guarded.
        if (loadingView != null) {
            loadingView.showLoading(false);
        }

        // The ShopApi instance is created once and reused by retries and by reloads after
        // returning from the add screen.
        if (request == null) {
            request = new ShopApi<>();
        }

        request.getAddressList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((MyShippingAddressEntity) response);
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
            public void onError(Request httpRequest, Exception e, int errorCode) {
                // A network failure shows the failure state with a retry that calls loadAddresses
                // again, which restarts the loading indicator.
                if (loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAddresses();
                        }
                    });
                }
            }

            public void handleResponse(MyShippingAddressEntity response) {
                super.onSuccess(response);
                // A non-zero ret is treated as a failure and gets the same retry handling as a
                // network error, with ret passed as the error code.
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A null data list leaves the screen as it was once the loading view is
                    // dismissed; only a list of size zero switches to the empty view.
                    if (response.getData() != null) {
                        if (response.getData().size() > 0) {
                            // emptyLayout is only set once showEmptyView has run, so this hides
                            // the empty view when addresses come back after an empty state, for
                            // example after adding the first address.
                            if (emptyLayout != null) {
                                emptyLayout.setVisibility(View.GONE);
                            }
                            if (addButton.getVisibility() != View.VISIBLE) {
                                addButton.setVisibility(View.VISIBLE);
                            }
                            addresses = response.getData();
                            // The diff is computed off the main thread. The result returns as
                            // message 1 through the handler, which applies it on the thread that
                            // created the handler. Passing true lets DiffUtil detect moved rows.
                            // The adapter keeps its current list until the handler applies the
                            // diff and then sets the loaded list.
                            final List<MyShippingAddressEntity.MyShippingAddressData> oldList =
                                    adapter.getAddresses();
                            final List<MyShippingAddressEntity.MyShippingAddressData> newList =
                                    addresses;
                            final ActivityHandler targetHandler = handler;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                            new AddressDiffCallback(oldList,
                                                    newList), true);
                                    android.os.Message message = targetHandler.obtainMessage(1);
                                    message.obj = diffResult;
                                    message.sendToTarget();
                                }
                            }).start();
                        } else {
                            // The adapter is cleared here because no diff runs for an empty
                            // result, which keeps its list in line with the empty view.
                            adapter.clearAddresses();
                            showEmptyView();

                        }
                    }
                }
            }
        });
    }

    /**
     * 显示空VIew
     */
    private void showEmptyView() {
        // The first call inflates the stub, which replaces it in the hierarchy. Later calls go
        // through setVisibility, which a ViewStub forwards to the view it inflated.
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyViewStub.inflate();
        } else {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
        // The empty view's own add button only exists after inflation, so it is looked up and
        // given its listener once, on the first call.
        if (emptyAddButton == null) {
            emptyAddButton = (Button) findViewById(R.id.btn_add);
            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAddAddress();
                }
            });
        }
        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }
        // The top add button is hidden while the empty view shows, and handleResponse makes it
        // visible again on a non-empty load.
        addButton.setVisibility(View.GONE);
    }

    /**
     * 新建地址
     */
    private void openAddAddress() {
        // Request code 100 is not checked on return, because onActivityResult looks only at
        // resultCode.
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        startActivityForResult(intent, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result codes 101, 102 and 106 all reload the list and mark the data changed. Any other
        // code, including a cancelled return, leaves the list as it is.
        switch (resultCode) {
            case 101:
            case 102:
                loadAddresses();
                dataChanged = true;
                break;
            case 106:
                loadAddresses();
                dataChanged = true;
                break;
        }
    }

    /**
     * Routes through onBackPressed so this path sets result 101 the same way a back press does.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Result 101 is set only when dataChanged is true. Otherwise finish keeps the default
        // result, RESULT_CANCELED.
        if (dataChanged) {
            setResult(101);
        }
        finish();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter releases the RecyclerView's hold on it. Nulling handler does not
        // cancel a diff thread that is already running, which is why ActivityHandler checks its
        // weak reference.
        recyclerView.setAdapter(null);
        handler = null;
    }

    /**
     * Static, so it keeps no strong link to the activity. A message handled after the activity is
     * gone or finishing is dropped, along with everything else pending on this handler.
     */
    private static class ActivityHandler extends android.os.Handler {

        private WeakReference<ManageShippingAddressActivity> activityRef;

        ActivityHandler(ManageShippingAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ManageShippingAddressActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Only message 1 is handled, and only while a loaded list is stored; the list
                // applied is the addresses field as it stands when the message runs.
                if (msg.what == 1 && activity.addresses != null) {
                    ((DiffUtil.DiffResult) msg.obj).dispatchUpdatesTo(activity.adapter);
                    activity.adapter.setAddresses(activity.addresses);
                }
            } else {
                // removeCallbacksAndMessages(null) clears every pending message and callback on
                // this handler, not only diff results.
                removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Compares the adapter's current list with a loaded one for DiffUtil. It reads only the two
     * lists it was given, so the worker thread never touches the adapter.
     */
    class AddressDiffCallback extends DiffUtil.Callback {
        private List<MyShippingAddressEntity.MyShippingAddressData> oldList;
        private List<MyShippingAddressEntity.MyShippingAddressData> newList;

        public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList,
                                   List<MyShippingAddressEntity.MyShippingAddressData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty. For example, an old list of null against three loaded
            // rows reports all three as inserted.
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;

        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows are the same address when their aid values compare equal with ==. Only such
            // pairs reach the content and payload checks.
            return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Checks each displayed field in turn and stops at the first difference. The old
            // item's string fields must be non-null because equals is called on them, and the row
            // counts as unchanged only when all six strings and the default flag match.
            final MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            final MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            if (!oldItem.getName().equals(newItem.getName())) {
                return false;
            }

            if (!oldItem.getMobile().equals(newItem.getMobile())) {
                return false;
            }

            if (!oldItem.getProvince().equals(newItem.getProvince())) {
                return false;
            }

            if (!oldItem.getCity().equals(newItem.getCity())) {
                return false;
            }

            if (!oldItem.getArea().equals(newItem.getArea())) {
                return false;
            }
            if (!oldItem.getDetail().equals(newItem.getDetail())) {
                return false;
            }
            return oldItem.getIs_default() == newItem.getIs_default();
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MyShippingAddressEntity.MyShippingAddressData oldItem = oldList.get(oldItemPosition);
            MyShippingAddressEntity.MyShippingAddressData newItem = newList.get(newItemPosition);
            Bundle diff = new Bundle();
            if (!oldItem.getName().equals(newItem.getName())) {
                diff.putString("name", newItem.getName());
            }

            if (!oldItem.getMobile().equals(newItem.getMobile())) {
                diff.putString("mobile", newItem.getMobile());
            }

            if (!oldItem.getProvince().equals(newItem.getProvince())) {
                diff.putString("province", newItem.getProvince());
            }

            if (!oldItem.getCity().equals(newItem.getCity())) {
                diff.putString("city", newItem.getCity());
            }

            if (!oldItem.getArea().equals(newItem.getArea())) {
                diff.putString("area", newItem.getArea());
            }
            if (!oldItem.getDetail().equals(newItem.getDetail())) {
                diff.putString("detail", newItem.getDetail());
            }
            if (oldItem.getIs_default() != newItem.getIs_default()) {
                diff.putInt("is_default", newItem.getIs_default());
            }

            // With no changed field this returns null, so the adapter gets no payload and rebinds
            // the whole row.
            if (diff.size() == 0) {
                return null;
            }
            return diff;
        }
    }
}
