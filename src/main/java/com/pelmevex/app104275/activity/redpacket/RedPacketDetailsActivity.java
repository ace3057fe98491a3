/*
 * Shows one red packet's details and its paged list of users, with the packet id taken from a view
 * link's "pid" query parameter or from an int extra. initData binds views, reads the id and wires
 * the list, then getData fetches page 1. Each response either replaces the packet (page 1) or
 * appends users (later pages) and sets the footer. canLoad, isEnd and page are shared between the
 * scroll listener and the request callbacks, so that only one request runs at a time and the next
 * page loads only while more pages are expected.
 */
package com.pelmevex.app104275.activity.redpacket;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.ShopApi;
import com.pelmevex.app104275.activity.My.RedPacketListActivity;
import com.pelmevex.app104275.activity.adapter.FooterViewHolder;
import com.pelmevex.app104275.activity.adapter.PacketDetailAdapter;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.packet.PacketDetailEntity;
import com.pelmevex.app104275.util.StatusBarHelper;
import com.squareup.okhttp.Request;

public class RedPacketDetailsActivity extends BaseActivity {

    private PacketDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Toolbar toolBar;
    private RecyclerView recyclerView;
    private TextView rightTitleView, footerView;
    private int packetId;
    /**
     * Set false while a request is in flight (onBefore, or just before a scroll-triggered load)
     * and true again in onAfter, so a second fetch can't start until the first finishes.
     */
    private boolean canLoad = true;
    private ShopApi<PacketDetailEntity> dataRequest;
    /**
     * True only after a page with users came back with empty bottom text; the scroll listener
     * loads the next page only while this is true.
     */
    private boolean isEnd = false;
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();
        // Must run before loadGlobalAd, which uses the toolbar, list and title views found here.
        clearCurrentActivity();
        loadGlobalAd();
        if (loadingView != null) {
            loadingView.showLoading();
        }
        getData();
    }

    private void clearCurrentActivity() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        footerView = (TextView) findViewById(R.id.tv_footer);
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarHelper.setLightStatusBar(RedPacketDetailsActivity.this);
        }
    }

    private void loadGlobalAd() {
        setupToolbar(toolBar, "红包");
        // A view intent carries the id as a "pid" query parameter; any other intent carries it as
        // an int extra. A missing or non-numeric parameter makes parseInt throw, so packetId stays
        // 0.
        if (getIntent() != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        packetId = Integer.parseInt(uri.getQueryParameter("pid"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                packetId = getIntent().getIntExtra("pid", 0);
            }
        }

        // 0 is treated as "no packet", so the page closes before any adapter or request is set up.
        if (packetId == 0) {
            Toast.makeText(context, "pid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        adapter = new PacketDetailAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {
                    if (canLoad && isEnd) {
                        canLoad = false;
                        adapter.setFooterState(FooterViewHolder.STATE_LOADING);
                        page++;
                        getData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Cached on every scroll, because onScrollStateChanged only gets the new state and
                // compares against this value.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RedPacketListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the current page; the scroll listener increments page before calling this, while
     * retries from errors or the handler reuse the same page.
     */
    public void getData() {
        if (dataRequest == null) {
            dataRequest = new ShopApi<>();
        }

        dataRequest.getPackageDetail(packetId, page, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onPacketLoaded((PacketDetailEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                // If the loading view exists, the failure is shown there with a tap-to-retry;
                // otherwise the adapter footer switches to its retry state.
                if (loadingView != null) {
                    loadingView.showFailed(errCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(FooterViewHolder.STATE_AGAIN);
                }
            }

            // Only ret 0 is handled; any other ret leaves the list and footer unchanged.
            public void onPacketLoaded(PacketDetailEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // Page 1 replaces the whole packet; later pages only append users, and are
                    // skipped if data is null.
                    if (page == 1) {
                        adapter.setPacket(result.getData());
                    } else if (result.getData() != null) {
                        adapter.appendUsers(result.getData().getUsers());
                    }
                    // A non-empty user list with empty bottom text means more may follow: the
                    // footer shows load-more and isEnd opens the next scroll load. Anything else
                    // ends paging and shows the bottom text through isLast.
                    if (result.getData() != null && result.getData().getUsers() != null && (result.getData().getUsers().size() > 0)) {
                        if (TextUtils.isEmpty(result.getData().getBottom())) {
                            adapter.setFooterState(FooterViewHolder.STATE_LOAD_MORE);
                            isEnd = true;
                        } else {
                            isLast(result.getData().getBottom());
                            isEnd = false;
                        }
                    } else {
                        isLast(result.getData() != null ? result.getData().getBottom() : null);
                        isEnd = false;
                    }
                }

            }
        });
    }

    /**
     * Places the end-of-list text either in the fixed footer view or in the adapter's footer row,
     * depending on whether the list fills the screen.
     */
    public void isLast(final String content) {
        // Posted so the check runs after the list lays out the items the adapter just received.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // If the last item is fully visible, the list is shorter than the screen, so the
                // text goes in the fixed footerView and the adapter footer is left empty;
                // otherwise the text scrolls in as the adapter footer.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    footerView.setText(content);
                    footerView.setVisibility(View.VISIBLE);
                    adapter.setFooterMessage(FooterViewHolder.STATE_NO_MORE, "");
                } else {
                    footerView.setVisibility(View.GONE);
                    adapter.setFooterMessage(FooterViewHolder.STATE_NO_MORE, content);
                }
            }
        });

    }

    /**
     * Passed to the adapter in loadGlobalAd; a message with what 1103 refetches the current page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                getData();
            }
        }
    };

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
