/*
 * Lists the user's shipping addresses, with swipe-left Edit and Delete actions, an empty-state
 * view, and links to add, edit and manage addresses. initData binds the views, installs the
 * adapter and swipe menu, passes the from_js, tag and functionName extras to the adapter, then
 * calls loadAddresses. loadAddresses fetches the list through ShopApi and either fills the adapter
 * or shows the ViewStub empty view. The editor and manage screens are opened for result, and a
 * result code of 101 or 102 triggers a reload. Leaving by the back key or finish(View) posts an
 * AddressCancelEvent on the application bus before finishing.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.adapter.ShippingAddressAdapter2;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.reward.AddressCancelEvent;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.util.ScreenUtil;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class MyShippingAddressActivity extends BaseActivity {
    /** 是否是从js页面里来的 */
    private boolean fromJs = false;
    private boolean selectMode = false;
    private Toolbar                       toolbar;
    private RelativeLayout                manageLayout;
    private Button                        addButton;
    private ViewStub                      emptyStub;
    private LinearLayout                  emptyLayout;    // 空布局
    private SwipeMenuRecyclerView         recyclerView;
    private ShippingAddressAdapter2       addressAdapter;
    private ShopApi<MyShippingAddressEntity> addressRequest;
    private ShopApi<BaseResultEntity>        deleteRequest;
    private ConfirmDialog                 deleteDialog;
    private ProgressDialog progressDialog;

    /**
     * Passed in by the caller and sent back in AddressCancelEvent when the screen closes.
     */
    private String      tag;
    private String      functionName;

    @Override
    protected void initView() {

    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        setSlidrCanBack();
        // Must run before the recyclerView and toolbar are touched below, since it assigns those
        // fields.
        loadGlobalAd();
        toolbar.setContentInsetsAbsolute(0, 0);
        addressAdapter = new ShippingAddressAdapter2(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(addressAdapter);
        // swipeMenuCreator and swipeItemClickListener are field initializers, so they already
        // exist when initData runs.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeItemClickListener);
        try {
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
        } catch (Exception e) {
            fromJs = false;
            e.printStackTrace();
        }
        addressAdapter.configure(fromJs, tag, functionName);
        loadAddresses();
        clearCurrentActivity();
    }


    private void clearCurrentActivity(){

        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage screen uses request code 100, the same as the editor, so
                // onActivityResult can tell their results apart only by resultCode.
                Intent intent = new Intent(context,ManageShippingAddressActivity.class);
                startActivityForResult(intent,100);
            }
        });
    }


    private  void loadGlobalAd(){
        toolbar=(Toolbar)findViewById(R.id.tool_bar);
        recyclerView=(SwipeMenuRecyclerView)findViewById(R.id.recyclerView);
        manageLayout=(RelativeLayout)findViewById(R.id.rl_manage);
    }


    /**
     * Shows the loading view, reuses one ShopApi instance, and routes the response through
     * handleResult. A network error and a non-zero ret both show the failure view, with a retry
     * that calls this method again.
     */
    private void loadAddresses() {
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        if (addressRequest == null) {
            addressRequest = new ShopApi<MyShippingAddressEntity>();
        }
        addressRequest.getAddressList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object respInfo) {
                handleResult((MyShippingAddressEntity) respInfo);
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
            public void onError(Request request, Exception e, int statusCode) {
                if (loadingView != null) {
                    loadingView.showFailed(false, statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }

            public void handleResult(MyShippingAddressEntity resultEntity) {
                super.onSuccess(resultEntity);
                if (resultEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, resultEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddresses();
                            }
                        });
                    }
                } else {

                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // A non-empty list hides the empty layout if it was shown earlier. A null or
                    // empty list clears the adapter so that rows from a previous load disappear,
                    // then shows the empty view.
                    if (resultEntity.getData() != null && resultEntity.getData().size() > 0) {
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        addressAdapter.setAddresses(resultEntity.getData());
                    } else if (resultEntity.getData() == null || resultEntity.getData().size() == 0) {
                        addressAdapter.clear();
                        showEmptyView();
                    }

                }
            }
        });

    }


    /**
     * The first call inflates the ViewStub, and later calls set the stub visible, which on an
     * already inflated stub applies to the inflated view. The add button and empty layout exist
     * only after inflation, so they are looked up and cached here once, which also sets the add
     * click listener a single time.
     */
    private void showEmptyView() {
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyStub.inflate();
        } else
            emptyStub.setVisibility(View.VISIBLE);

        if (addButton == null) {
            addButton = (Button) findViewById(R.id.btn_add);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Add mode: isEdit is false, so the position argument is not read.
                    openAddressEditor(false, 0);
                }
            });
        }
        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }
    }

    /**
     * Deletes the address at the given adapter position through ShopApi, behind a progress dialog
     * that is created once and reused.
     */
    private void deleteAddress(final int position) {
        // 删除地址时
        int aid = 0;
        if (addressAdapter.getItem(position) != null) {
            aid = addressAdapter.getItem(position).getAid();
        }
        // If no item exists at that position or its aid is 0, the method stops here without a
        // request or dialog.
        if (aid == 0)
            return;
        if (deleteRequest == null) {
            deleteRequest = new ShopApi<BaseResultEntity>();
        }
        if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }

        progressDialog.show();

        deleteRequest.deleteAddress(aid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object respInfo) {
                handleResult((BaseResultEntity) respInfo);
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
            public void onError(Request request, Exception e, int statusCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            public void handleResult(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                progressDialog.dismiss();
                // Only ret 0 removes the row. Any other ret just closes the dialog and leaves the
                // list unchanged, with no message. The row is removed at the position captured
                // when the menu was tapped, and the empty view appears once the last address is
                // gone.
                if (resultEntity.getRet() == 0) {
                    addressAdapter.removeAt(position);
                    if (addressAdapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. A result of 101 or 102 reloads the list,
        // while a cancel or any other code leaves it as is.
        switch (resultCode) {
            // 新增或编辑地址后返回
            case 101:
            case 102:
                loadAddresses();
                break;
            default:
                break;
        }
    }

    private void openAddressEditor(boolean isEdit, int position) {
        Intent intent = new Intent(context, AddShippingAddressActivity.class);
        if (isEdit) {
            intent.putExtra("type_address_edit", true);
            // Edit mode flags the intent and passes the adapter's item for the tapped row.
            intent.putExtra("data_address_edit", addressAdapter.getItem(position));
        }
        startActivityForResult(intent, 100);
    }


    /**
     * Both exit paths build the same event. noneAddress is true exactly when the adapter has no
     * items, for example after the last address was deleted.
     */
    public void finish(View view) {
        AddressCancelEvent cancelEvent = new AddressCancelEvent(tag,functionName);
        if(addressAdapter.getItemCount()==0) {
            cancelEvent.setNoneAddress(true);
        }else {
            cancelEvent.setNoneAddress(false);
        }
        MyApplication.getBus().post(cancelEvent);
        finish();
    }
    @Override
    public void onBackPressed() {
        AddressCancelEvent cancelEvent = new AddressCancelEvent(tag,functionName);
        if(addressAdapter.getItemCount()==0) {
            cancelEvent.setNoneAddress(true);
        }else {
            cancelEvent.setNoneAddress(false);
        }
        MyApplication.getBus().post(cancelEvent);
        finish();
    }
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 65dp converted to pixels, used as the width of both menu items.
            int width = ScreenUtil.dp2px(context, 65.0F);
            // 创建菜单。
            SwipeMenuItem editMenu = new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.parseColor("#ff8e33"))).setText("编辑")
                    .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Edit is added first and Delete second, which gives the menu positions 0 and 1 that
            // swipeItemClickListener checks.
            swipeRightMenu.addMenuItem(editMenu);// 添加一个按钮到右侧侧菜单。

            SwipeMenuItem deleteMenu = new SwipeMenuItem(context).setBackground(new ColorDrawable(Color.parseColor("#ff3b30")))
                    .setText("删除").setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteMenu);// 添加一个按钮到右侧侧菜单。
        }
    };

    /**
     * RecyclerView每个Item的点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener swipeItemClickListener = new com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int position, int menuPosition, int direction) {
            // The swiped menu is closed on every tap before the tap is handled.
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {
                // 编辑
                openAddressEditor(true, position);

            } else if (menuPosition == 1) {
                // 删除
                if (deleteDialog == null) {
                    // One dialog is created lazily and reused. The confirm listener is set again
                    // on every delete tap, so it deletes the position that was just tapped.
                    deleteDialog = new ConfirmDialog(context);
                }
                deleteDialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deleteAddress(position);
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

            }
        }
    };

    @Override
    protected void onDestroy() {
        // The adapter is detached before the base class teardown runs.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
