/*
 * Chat tab screen with two pages, from a ChatPagerAdapter: index 0 for contacts and index 1 for
 * messages. It opens on index 1. A not-logged-in overlay and the header avatar follow the login
 * state. That state is checked in init, again on every onResume, and whenever an OffsetHolder or
 * EmptyT event arrives on the app bus. The bus registration made in init is undone in
 * onDestroyView, while the chat message listener is added in onResume and removed in onStop. New,
 * command and recalled messages make the adapter reload its histories. The settings icon opens a
 * popup built once and then reused, and its create-group entry asks the server before
 * NewGroupActivity opens.
 */
package com.pelmevex.app104275.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmevex.app104275.MainTabActivity;
import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.MyGroupActivity;
import com.pelmevex.app104275.activity.Chat.NewGroupActivity;
import com.pelmevex.app104275.activity.LoginActivity;
import com.pelmevex.app104275.activity.Setting.ManagerAccountActivity;
import com.pelmevex.app104275.activity.Setting.SettingEMChatActivity;
import com.pelmevex.app104275.activity.photo.CaptureActivity;
import com.pelmevex.app104275.api.ForumApi;
import com.pelmevex.app104275.base.RetainLazyFragment;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.data.EmptyT;
import com.pelmevex.app104275.data.OffsetHolder;
import com.pelmevex.app104275.entity.chat.GroupCanCreateEntity;
import com.pelmevex.app104275.fragment.chat.history.ChatPagerAdapter;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.util.PermissionUtil;
import com.pelmevex.app104275.util.AppConfig;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.util.AppConfig2;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.wedgit.PagerSlidingTabStrip;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatFragment extends RetainLazyFragment implements View.OnClickListener {
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;
    @BindView(R.id.btn_gologin)
    Button btn_gologin;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;//头像
    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip psts_tab;


    private PopupWindow chatSettingPopup;
    private ProgressDialog progressDialog;
    private View settingView = null;
    private ForumApi<GroupCanCreateEntity> groupRequest;

    ChatPagerAdapter pageAdapter;
    /**
     * Three callbacks (received, command and recalled) each post refreshMessages through
     * runOnUiThread so the adapter is refreshed on the main thread. The getActivity() null check
     * skips the refresh once the fragment is detached. Read, delivered and changed events are
     * ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // 接收信息回调
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            // 命令消息回调
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMessages();
                    }
                });
            }
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {
        // Paired with unregister in onDestroyView; while registered, the two onEventMainThread
        // handlers below receive bus events.
        MyApplication.getBus().register(this);
        // Zero content insets let the custom header layout start at the toolbar's left edge
        // instead of after the default inset.
        tool_bar.setContentInsetsAbsolute(0, 0);
        btn_gologin.setOnClickListener(new View.OnClickListener() {//未登录时去登录
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

        // Initial overlay state only; onResume and the bus handlers reapply the same rule as the
        // login state changes.
        if (UserSession.getInstance().isLoggedIn()) {//如果已登录 隐藏未登录的布局
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
        //点击头像展开
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            // Casts the host to MainTabActivity, so hosting this fragment in any other activity
            // makes this tap throw ClassCastException.
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        // Returns true even when logged out, so the long press is always consumed and the plain
        // click listener does not also fire.
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //跳转到账号管理
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        setupViewPager();

        // An empty listener still makes the overlay clickable, so it swallows taps instead of
        // letting them reach the tabs beneath it.
        ll_nologin.setOnClickListener(new View.OnClickListener() {// 空白布局点击事件
            @Override
            public void onClick(View v) {

            }
        });

        // Logged-in users get the settings popup; otherwise the tap goes to LoginActivity.
        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.getInstance().isLoggedIn()) {
                    showChatSettingPopup();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupViewPager() {
        int color = getResources().getColor(R.color.color_top_title);
        // Unselected tab text is the title color at alpha 178 of 255, about 70%. The masks split
        // out the channels; for example 0x3366CC gives r = 0x33, g = 0x66 and b = 0xCC.
        psts_tab.setUnselectTextColor(Color.argb(178, (0xff0000 & color) >> 16, (0x00ff00 & color)>> 8, 0x0000ff & color));
        String[] tabTitles = {"通讯录", "消息"};
        // Child fragment manager is used because the pages are nested inside this fragment.
        pageAdapter = new ChatPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pageAdapter);
        psts_tab.setViewPager(viewPager);
        // Starts on index 1, the messages page, rather than contacts.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onPageChanged(int position) {
    }

    private void updateHeaderIcon() {
        if (UserSession.getInstance().isLoggedIn()) {
            if (sdv_icon == null) {
                LogUtil.d("ChatFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("ChatFragment_setIcon", "setIcon not null");
                try {
                    // Concatenating with "" turns the face URL into a String before Uri.parse, so
                    // a null value does not reach parse as null.
                    ImageLoader2.loadImage(sdv_icon, Uri.parse("" + UserSession.getInstance().getFaceUrl()));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ll_nologin != null) {
                // 已登录
                ll_nologin.setVisibility(View.GONE);
            }
        } else {
            // Any exception from building the URI or loading the image is caught and printed, so
            // onResume is never aborted by the header.
            try {
                if (sdv_icon != null) {
                    String drawableUrl = "res://" + getActivity().getPackageName() + "/2131493244";
                    ImageLoader2.loadImage(sdv_icon, Uri.parse(drawableUrl));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onStop, so message callbacks only arrive while the fragment is
        // between these two lifecycle points.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        updateHeaderIcon();
        if (ll_nologin != null) {
            if (UserSession.getInstance().isLoggedIn()) {
                // 已登录
                ll_nologin.setVisibility(View.GONE);
            } else {
                ll_nologin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No-op until setupViewPager has created the adapter; otherwise every history page is
     * reloaded.
     */
    public void refreshMessages() {
        if (pageAdapter != null) {
            pageAdapter.refreshAllHistory();
        }
    }

    /**
     * Relies on init having already created pageAdapter, which happens in setupViewPager.
     */
    public void reloadChats() {
        pageAdapter.refreshContacts();
    }

    /**
     * The result is whatever isContactsReady reports, or false before the adapter exists.
     */
    public boolean hasUnreadMessages() {
        if (pageAdapter != null) {
            return pageAdapter.isContactsReady();
        } else {
            return false;
        }
    }

    /**
     * Same visibility rule as onResume, run on the main thread for bus events of this type.
     */
    public void onEventMainThread(OffsetHolder offsetHolder) {//按登录状态显示或隐藏未登录时的布局
        if (UserSession.getInstance().isLoggedIn()) {
            // 已登录
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overload for EmptyT events; it applies the identical login check.
     */
    public void onEventMainThread(EmptyT emptyT) {//按登录状态显示或隐藏未登录时的布局
        if (UserSession.getInstance().isLoggedIn()) {
            // 已登录
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void initView() {
        // Refreshes only the page currently selected; any exception is printed and swallowed.
        try {
            if (pageAdapter != null && viewPager != null) {
                pageAdapter.refreshPage(viewPager.getCurrentItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出聊天设置菜单
    private void showChatSettingPopup() {
        // The popup and its view are built once and reused, so later calls go straight to dimming
        // and showing it.
        if (chatSettingPopup == null || settingView == null) {
            settingView = getLayoutInflater().inflate(R.layout.popup_chat_setting, null);
            LinearLayout group_create = (LinearLayout) settingView.findViewById(R.id.ll_create_group);
            LinearLayout code_scan = (LinearLayout) settingView.findViewById(R.id.ll_scan);
            LinearLayout chat_group = (LinearLayout) settingView.findViewById(R.id.ll_chat_group);
            LinearLayout chat_setting = (LinearLayout) settingView.findViewById(R.id.ll_chat_setting);
            chatSettingPopup = new PopupWindow(settingView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            chatSettingPopup.setAnimationStyle(R.style.popup_window_fade);
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            chatSettingPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
            chatSettingPopup.setFocusable(true);
            chatSettingPopup.setTouchable(true);
            chatSettingPopup.setOutsideTouchable(true);
            chatSettingPopup.update();
            // Restores full window opacity whenever the popup closes, undoing the 0.7 dim applied
            // before showing.
            chatSettingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            // Decided only when the popup is first built; because it is reused, a later change to
            // this setting is not reflected.
            if (AppConfig2.getInstance().getBaseSettingData().getChat_group_create() == 1) {
                //可以创建群组
                group_create.setVisibility(View.VISIBLE);
            } else {
                //不可创建群组
                group_create.setVisibility(View.GONE);
            }

            group_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One ProgressDialog is created lazily and reused across taps.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在加载中");
                    // Dismissing first also runs the dismiss listener, so the window is back to
                    // full opacity before the dialog shows.
                    chatSettingPopup.dismiss();
                    progressDialog.show();
                    requestCreateGroup();
                }
            });
            code_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When permission is not yet held, the scanner opens only later, from
                    // onRequestPermissionsResult with REQUEST_CAMERA.
                    if (PermissionUtil.checkCameraPermission(getContext(), ChatFragment.this)) {
                        openScanner();
                    }
                    chatSettingPopup.dismiss();
                }
            });

            chat_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MyGroupActivity.class);

                    startActivity(intent);
                    chatSettingPopup.dismiss();
                }
            });

            chat_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SettingEMChatActivity.class);
                    startActivity(intent);
                    chatSettingPopup.dismiss();
                }
            });
        }
        // Dims the whole activity window to 70% while the popup is visible.
        setWindowAlpha(0.7f);
        chatSettingPopup.showAsDropDown(imvChatSetting);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is closed here as well, so it never stays up after the fragment stops.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (chatSettingPopup != null && chatSettingPopup.isShowing()) {
            chatSettingPopup.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Switching visibility of this page also closes an open popup.
        if (chatSettingPopup != null && chatSettingPopup.isShowing()) {
            chatSettingPopup.dismiss();
        }
    }

    /**
     * 动态调节页面的透明度
     */
    private void setWindowAlpha(float f) {
        // Alpha applies to the entire activity window, not just this fragment's views.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void requestCreateGroup() {
        if (groupRequest == null) {
            groupRequest = new ForumApi<GroupCanCreateEntity>();
        }
        // Both outcomes close the progress dialog; only a successful response with ret 0 and
        // non-null data opens NewGroupActivity.
        groupRequest.checkCanCreateGroup(new ApiResultCallback<GroupCanCreateEntity>() {
            @Override
            public void onSuccess(GroupCanCreateEntity groupCanCreateEntity) {
                handleGroupInfo(groupCanCreateEntity);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // A non-zero ret closes the dialog and does nothing else here; ret 0 with null data
            // shows a parse-error toast.
            public void handleGroupInfo(GroupCanCreateEntity groupCanCreateEntity) {
                super.onSuccess(groupCanCreateEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (groupCanCreateEntity.getRet() == 0) {
                    //没有出现错误
                    if (groupCanCreateEntity.getData() != null) {
                        // 清空临时群头像
                        AppConfig.getInstance().putString("tempGroupAvatar", "");
                        // limit, max and now come as text; NewGroupActivity reads them as ints.
                        Intent intent = new Intent(context, NewGroupActivity.class);
                        // Integer.parseInt throws NumberFormatException for non-numeric text, so
                        // "5" becomes 5 but "" or null fails before the activity starts.
                        intent.putExtra("limit", Integer.parseInt(groupCanCreateEntity.getData().getLimit()));
                        intent.putExtra("max", Integer.parseInt(groupCanCreateEntity.getData().getMax()));
                        intent.putExtra("now", Integer.parseInt(groupCanCreateEntity.getData().getNow()));
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "服务器数据解析异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void openScanner() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // type 0 is the value this screen passes to CaptureActivity for a scan launched from chat.
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled; an empty grantResults array, as when the request is
        // cancelled, counts as denied and shows the toast.
        if (requestCode == PermissionUtil.REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                openScanner();
            } else {
                // Permission Denied
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
