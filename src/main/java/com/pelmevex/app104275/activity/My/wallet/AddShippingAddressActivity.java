/*
 * Lets the user create a new shipping address or edit or delete an existing one, chosen by a
 * boolean extra in the launching intent. initData binds the views and, in edit mode, fills the
 * form from a serialized address before it attaches the listeners. Every later text change runs
 * refreshSaveState, which enables saving only when name, phone, detail and area all have text, and
 * marks the page edited. The area comes from AddressProvinceActivity through onActivityResult.
 * Save and delete send ShopApi requests that share one ProgressDialog, and finish with result 101
 * (add or update) or 106 (delete) when the server's ret is 0; leaving an edited page is confirmed
 * through the same ConfirmDialog used for delete.
 */
package com.pelmevex.app104275.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.data.AddressHolder;
import com.pelmevex.app104275.entity.BaseResultEntity;
import com.pelmevex.app104275.entity.wallet.MyShippingAddressEntity;
import com.pelmevex.app104275.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * 新增收货地址
 */

public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    // 当前Activity来源
    private static final String SOURCE_TYPE = "type_address_edit";
    // Activity传递数据
    private static final String DATA_ADDRESS = "data_address_edit";

    /**
     * These view references are filled by clearCurrentActivity and stay null until initData has
     * called it.
     */
    private Toolbar toolbar;
    private TextView titleView;
    private Button saveButton;
    private EditText nameEdit, phoneEdit, detailEdit;
    private TextView areaView;
    private LinearLayout nameLayout, phoneLayout, areaLayout, defaultLayout, deleteLayout;
    private ImageView defaultIcon;

    /**
     * Fetched on the first ACTION_DOWN that has to hide the keyboard, then reused by both touch
     * paths.
     */
    InputMethodManager inputMethodManager;

    // 编辑与否
    boolean editMode;
    // 当前地址的信息
    private MyShippingAddressEntity.MyShippingAddressData address;
    // 是否已经编辑过
    private boolean edited;

    // 删除对话框
    private ConfirmDialog deleteDialog;
    /**
     * Shared by add, update and delete: created on first use, shown before each request and
     * dismissed in both the success and error callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Each request object is created on first use and kept for later saves or deletes.
     */
    private ShopApi<BaseResultEntity> addRequest, updateRequest, deleteRequest;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before clearCurrentActivity, because findViewById only finds views of the
        // inflated layout.
        setContentView(R.layout.activity_add_shipping_address);

        setSlidrCanBack();
        clearCurrentActivity();
        // Needs the toolbar bound by the previous call; run earlier, it would dereference null.
        toolbar.setContentInsetsAbsolute(0, 0);
        // With no intent or no extra, editMode stays false and the page starts in add mode.
        if (getIntent() != null) {
            // 获取是否编辑的类型
            editMode = getIntent().getBooleanExtra(SOURCE_TYPE, false);
        }

        if (editMode) {
            // 编辑模式
            titleView.setText("收货地址");
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            Intent dataIntent = getIntent();
            // The address arrives as a Serializable extra under DATA_ADDRESS; the form later
            // writes into this object, and its aid picks the record for update and delete.
            address = (MyShippingAddressEntity.MyShippingAddressData) dataIntent.getSerializableExtra(DATA_ADDRESS);

            if (address != null) {
                // 填充信息
                nameEdit.setText(address.getName());
                phoneEdit.setText(address.getMobile());
                // Shows province, city and area joined by single spaces, e.g. "A", "B", "C" gives
                // "A B C"; onActivityResult builds the same string.
                areaView.setText(address.getProvince().concat(" ")
                        .concat(address.getCity()).concat(" ").concat(address.getArea()));
                detailEdit.setText(address.getDetail());
                // Only a value of 1 switches the icon; any other value leaves the icon as the
                // layout sets it.
                if (address.getIs_default() == 1) {
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                }
                // The delete row is shown only when an existing address was passed in.
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // 非编辑模式
            // 禁用保存按钮
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            // A new address starts with save disabled until refreshSaveState sees all four fields
            // filled; edit mode does not disable the button here.
            saveButton.setEnabled(false);
            // An empty data object that the area picker, the default toggle and the save click
            // fill in.
            address = new MyShippingAddressEntity.MyShippingAddressData();

            // 默认地址
            address.setIs_default(0);
        }

        // Listeners are attached after the form is filled, so the setText calls above do not fire
        // the TextWatcher and a freshly opened edit page is not marked edited.
        loadGlobalAd();
    }

    /**
     * 关联当前类中的视图控件
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        areaView = (TextView) findViewById(R.id.tv_area);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        defaultIcon = (ImageView) findViewById(R.id.iv_default);
    }

    /**
     * 设置点击、输入与触摸监听
     */
    private void loadGlobalAd() {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailEdit.addTextChangedListener(textWatcher);
        // The area TextView shares the same watcher, so an area set from onActivityResult also
        // re-checks the save state.
        areaView.addTextChangedListener(textWatcher);

        // Touching the toolbar or the name and phone rows hides the keyboard; the listener returns
        // false, so these views still get the touch.
        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens the picker with request code 100; its choice comes back in onActivityResult with
        // result code 103.
        case R.id.ll_area:
            Intent intent = new Intent(context, AddressProvinceActivity.class);
            startActivityForResult(intent, 100);
            break;
        case R.id.btn_save:
            // Name, phone and detail are copied from the fields only at save time; province, city,
            // area and the default flag are already on the address.
            address.setName(nameEdit.getText().toString());
            address.setMobile(phoneEdit.getText().toString());
            address.setDetail(detailEdit.getText().toString());
            if (editMode) {
                // 编辑收货地址
                updateAddress();
            } else {
                // 新增收货地址
                addAddress();
            }
            break;
        case R.id.ll_default:
            // Flips is_default between 0 and 1 and swaps the icon to match; this does not set
            // edited, so a toggle alone never triggers the exit confirmation.
            if (address.getIs_default() == 0) {
                address.setIs_default(1);
                defaultIcon.setImageResource(R.mipmap.icon_address_choose);
            } else {
                address.setIs_default(0);
                defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
            }
            break;
        case R.id.ll_delete:
            // The dialog is created once and shared with confirmExit; its button listeners are set
            // again on each use, so here confirm deletes instead of finishing.
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(context);
            }
            deleteDialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
            deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before the request, so the progress dialog can take its
                    // place.
                    deleteDialog.dismiss();
                    deleteAddress();
                }
            });
            deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDialog.dismiss();
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * 新增收货地址
     */
    private void addAddress() {

        if (addRequest == null) {
            addRequest = new ShopApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        // Shown before sending; each callback dismisses it.
        progressDialog.show();

        addRequest.addAddress(address.getName(), address.getMobile(), address.getProvince(),
            address.getIs_default(), address.getCity(), address.getArea(),
            address.getDetail(), new ApiResultCallback() {
                @Override
                public void onSuccess(Object t) {
                    handleSuccess((BaseResultEntity) t);
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    // On a network error the dialog closes and the form stays open with its
                    // contents.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                // Reached from onSuccess; a ret of 0 means the server accepted the address, while
                // any other ret only closes the dialog and leaves the user on the form.
                public void handleSuccess(BaseResultEntity baseResultEntity) {
                    super.onSuccess(baseResultEntity);
                    progressDialog.dismiss();
                    if (baseResultEntity.getRet() == 0) {
                        // 提交成功
                        Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                        // Add and update both return 101.
                        AddShippingAddressActivity.this.setResult(101);
                        AddShippingAddressActivity.this.finish();
                    }
                }
            });
    }

    /**
     * 编辑地址
     */
    private void updateAddress() {

        if (updateRequest == null) {
            updateRequest = new ShopApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        // Sends the aid of the address from the intent, so the server changes that record; the
        // other fields come from the form.
        updateRequest.updateAddress(address.getAid(), address.getName(), address.getMobile(),
            address.getProvince(), address.getIs_default(), address.getCity(),
            address.getArea(), address.getDetail(), new ApiResultCallback() {
                @Override
                public void onSuccess(Object t) {
                    handleSuccess((BaseResultEntity) t);
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                public void handleSuccess(BaseResultEntity baseResultEntity) {
                    super.onSuccess(baseResultEntity);
                    progressDialog.dismiss();
                    if (baseResultEntity.getRet() == 0) {
                        // 提交成功
                        AddressHolder holder=new AddressHolder();
                        holder.setAddress(address);
                        MyApplication.getBus().post(holder);
                        Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                        AddShippingAddressActivity.this.setResult(101);
                        AddShippingAddressActivity.this.finish();
                    }
                }
            });
    }

    /**
     * 删除收货地址
     **/
    private void deleteAddress() {
        // An aid of 0 is treated as having no saved record: nothing is sent and no progress dialog
        // is shown.
        int aid = address.getAid();
        if (aid == 0) {
            return;
        }
        if (deleteRequest == null) {
            deleteRequest = new ShopApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        deleteRequest.deleteAddress(aid, new ApiResultCallback() {
            @Override
            public void onSuccess(Object t) {
                handleSuccess((BaseResultEntity) t);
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
            public void onError(Request request, Exception e, int errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Unlike add and update, a delete failure also shows a network error toast.
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleSuccess(BaseResultEntity baseResultEntity) {

                super.onSuccess(baseResultEntity);
                progressDialog.dismiss();

                if (baseResultEntity.getRet() == 0) {
                    // 提交成功
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    // Delete finishes with 106, distinct from the 101 used by add and update.
                    AddShippingAddressActivity.this.setResult(106);
                    AddShippingAddressActivity.this.finish();
                }
            }

        });
    }

    /**
     * 省市区选择回调
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 103 from the picker is handled, whatever the request code; any other
        // result leaves the address unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103 && data != null) {
            address.setProvince(data.getStringExtra("address_province_name"));
            address.setCity(data.getStringExtra("address_city_name"));
            address.setArea(data.getStringExtra("address_area_name"));

            // Setting this text fires the shared TextWatcher, which re-checks the save button and
            // marks the page edited.
            areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat
                (" ").concat(address.getArea()));
        }
    }

    /**
     * 检查输入状态更改保存按钮状态
     */
    private void refreshSaveState() {
        // TextUtils.isEmpty counts null and zero-length text as empty; text of only spaces counts
        // as filled.
        if (!TextUtils.isEmpty(nameEdit.getText()) && !TextUtils.isEmpty(phoneEdit.getText()) &&
            !TextUtils.isEmpty(detailEdit.getText()) && !TextUtils.isEmpty(areaView.getText())) {
            // 所有信息已经填写完成，启用保存按钮
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        } else {
            // 禁用saveButton
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        }

        // Any text change sets edited, even one that restores the original text, and nothing
        // clears it; from then on back or close asks for confirmation.
        edited = true;
    }

    /**
     * 监听输入框是否发生变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only afterTextChanged is used; the other two callbacks are empty.
            refreshSaveState();
        }
    };

    /**
     * Takes a View, so it can serve as a click handler; it applies the same edited check as
     * onBackPressed.
     */
    public void finish(View view) {
        // 退出当前地址页
        if (edited) {
            confirmExit();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (edited) {
            confirmExit();
        } else {
            finish();
        }
    }

    /**
     * Reuses the delete dialog and binds its buttons again so that confirm finishes the page; the
     * listeners are set before showInfo.
     */
    private void confirmExit() {
        // 询问是否确定退出
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(context);
        }
        deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first and dismissing afterwards still closes the dialog, because
                // finish only schedules the activity's end.
                finish();
                deleteDialog.dismiss();
            }
        });
        deleteDialog.showInfo("内容已经修改，是否继续退出？", "确定", "取消");
    }

    /**
     * 按下时隐藏软键盘
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Acts only on ACTION_DOWN, and only when a focused view is attached to a window
            // (non-null token); HIDE_NOT_ALWAYS is passed to the hide call.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        if (inputMethodManager == null) {
                            inputMethodManager =
                                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        }
                        inputMethodManager.hideSoftInputFromWindow(
                            AddShippingAddressActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the touched view's own handling
            // still runs.
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no view consumed reach the activity and hide the keyboard the same way; the
        // event still goes to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(
                        AddShippingAddressActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(ev);
    }
}
