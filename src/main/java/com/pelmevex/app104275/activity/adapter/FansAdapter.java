/*
 * Shows a list of fan users in a RecyclerView, followed by one footer row, and lets the viewer
 * follow a fan or chat with one already followed. The owner feeds rows through addFans and
 * clearFans and drives the footer through setFooterState, and each of these calls
 * notifyDataSetChanged. Each fan row binds name, level, sign, avatar and VIP badge. Its button
 * either starts ChatActivity or sends a follow request through apiClient. A successful follow
 * flips the entity's is_follow flag, and isBoundTo confirms the row still shows that fan before
 * restyling its button.
 */
package com.pelmevex.app104275.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Chat.ChatActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.FriendsEntity;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.UserSession;
import com.pelmevex.app104275.wedgit.UserLevelLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Fan entries in display order; a list index equals the adapter position, and the footer sits
	 * one past the end.
	 */
	private List<FriendsEntity> fans;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One client shared by all rows, so several follow requests can be in flight at once.
	 */
	private UserApi2<SimpleReplyEntity> apiClient;
	/**
	 * Footer mode read at bind time: 1 shows the spinner, 2 the no-more text, 3 the retry text,
	 * and other values leave the footer views as they were. It starts at 1, so the footer spins
	 * until the owner changes it.
	 */
	private int footerState = 1;
	/**
	 * Receives message 1 when the footer's retry text is tapped; what that does lies with the
	 * owner.
	 */
	private Handler handler;
	/**
	 * One spinner dialog shared by every row: shown before a follow request and dismissed after
	 * it.
	 */
	private ProgressDialog progressDialog;
	
	public FansAdapter(Context context, Handler handler)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		fans = new ArrayList<FriendsEntity>();
		apiClient = new UserApi2<SimpleReplyEntity>();
		this.handler = handler;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.context.getString(R.string.dialog_following) + "");
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// View type 0 is a fan row and 1 the footer, matching getItemViewType; any other type
		// yields null.
		if (viewType == 0)
		{
			View view = inflater.inflate(R.layout.item_fans_detail, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			return new FanHolder(view);
		}
		else if(viewType == 1)
		{
			// Inflated without a parent, so the XML root's layout params are dropped; the explicit
			// params make the footer span the full width with its height wrapping its content.
			View view = inflater.inflate(R.layout.item_footer, null, false);
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new FooterHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(holder instanceof FanHolder)
		{
			// Captured as final so the click listeners below act on this entity object, not on
			// whatever position the holder later shows.
			final FriendsEntity fan = fans.get(position);
			final FanHolder dHolder = (FanHolder)holder;
			dHolder.username.setText(fan.getUsername() + "");
			// The uid is held as a string and compared with the session uid turned into text. On a
			// match the viewer sees their own entry, so the button is hidden; INVISIBLE still
			// keeps its space in the row.
			if(UserSession.getInstance().isLoggedIn()
					&& fan.getUid().equals((UserSession.getInstance().getUid()) + ""))
			{
				dHolder.followButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				dHolder.followButton.setVisibility(View.VISIBLE);
			}
			dHolder.userLevel.setUserLevel(fan.getU_level(), fan.getU_level_name(), fan.getGender(), 0, fan.getGroup_name(), fan.getGroup_color());
			dHolder.sign.setText(fan.getSign() + "");
			//是否关注
			switch (fan.getIs_follow())
			{
				case 0:		//未关注
					dHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
					break;
				case 1:		//已关注，显示聊天按钮
					dHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
					break;
				// Other is_follow values keep whatever background the recycled view already had.
				default:
					break;
			}
			ImageLoader2.loadImage(context, dHolder.head, fan.getFace());
			// Only a vipid of 1 shows the badge; GONE also removes its space.
			if (fan.getVipid() == 1)
			{
				dHolder.vipIcon.setVisibility(View.VISIBLE);
			} else
			{
				dHolder.vipIcon.setVisibility(View.GONE);
			}
			
			// The listener reads is_follow at click time, not at bind time, so after a follow
			// succeeds the next tap opens the chat.
			dHolder.followButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					//已关注
					if (fan.getIs_follow() == 1)
					{
						// Extras are built by string concatenation, so a null field arrives as the
						// text "null".
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("uid", fan.getUid() + "");
						intent.putExtra("nickname", fan.getUsername() + "");
						intent.putExtra("headimagename", fan.getFace() + "");
						context.startActivity(intent);
					}
					//未关注
					else
					{
						apiClient.followUser(fan.getUid(), 1, new ApiResultCallback<SimpleReplyEntity>()
						{
							@Override
							public void onSuccess(SimpleReplyEntity simpleReplyEntity)
							{
								super.onSuccess(simpleReplyEntity);
								// Only ret 0 counts as success; any other code leaves the entity
								// and the row unchanged.
								if (simpleReplyEntity.getRet() == 0)
								{
									// Updating the entity means later binds of this row also draw
									// the chat button.
									fan.setIs_follow(1);
									// While the request ran, the holder may have been recycled for
									// another fan or scrolled away. Without this check, the chat
									// style could land on the wrong row.
									if (isBoundTo(dHolder, fan))
									{
										dHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
									}
								}
							}

							@Override
							public void onBefore(com.squareup.okhttp.Request request)
							{
								super.onBefore(request);
								progressDialog.show();
							}

							@Override
							public void onAfter()
							{
								super.onAfter();
								// Dismisses only while showing, so a second request finishing
								// after the dialog has closed does nothing.
								if(progressDialog != null && progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
							}
						});
					}
				}
			});
			dHolder.root.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping anywhere on the row outside the button opens the fan's profile.
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", "" + fan.getUid());
					context.startActivity(intent);
				}
			});
		}
		else if (holder instanceof FooterHolder)
		{
			FooterHolder footerHolder = (FooterHolder)holder;
			switch (footerState)
			{
				case 1:
					footerHolder.progressBar.setVisibility(View.VISIBLE);
					footerHolder.againText.setVisibility(View.GONE);
					footerHolder.noMoreText.setVisibility(View.GONE);
					break;
				case 2:
					footerHolder.progressBar.setVisibility(View.GONE);
					footerHolder.againText.setVisibility(View.GONE);
					footerHolder.noMoreText.setVisibility(View.VISIBLE);
					break;
				case 3:
					footerHolder.progressBar.setVisibility(View.GONE);
					footerHolder.againText.setVisibility(View.VISIBLE);
					footerHolder.noMoreText.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			// The listener is set on every footer bind and posts message 1 whatever footerState
			// currently is.
			footerHolder.againText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					handler.sendEmptyMessage(1);
				}
			});
		}
	}
	
	/**
	 * 设置脚部状态
	 */
	public void setFooterState(int footerState)
	{
		// notifyDataSetChanged rebinds every row, not only the footer.
		this.footerState = footerState;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// The last position is always the footer. With 3 fans the count is 4, so positions 0–2 are
		// fans and 3 is the footer; with no fans, position 0 is the footer.
		if(position + 1 == getItemCount())
		{
			return 1;
		}
		
		return 0;
	}
	
	@Override
	public int getItemCount()
	{
		// Plus one for the footer, so the count is never zero.
		return fans.size() + 1;
	}

	private boolean isBoundTo(RecyclerView.ViewHolder holder, FriendsEntity fan)
	{
		// NO_POSITION means the holder is detached or awaiting layout; pos below the size excludes
		// the footer; the == check requires the very same entity object, not an equal one.
		int pos = holder.getAdapterPosition();
		return pos != RecyclerView.NO_POSITION && pos < fans.size() && fans.get(pos) == fan;
	}

	public class FanHolder extends RecyclerView.ViewHolder
	{
		View root;
		
		SimpleDraweeView head;
		
		TextView username;
		
		ImageView followButton;
		
		TextView sign;
		
		UserLevelLayout userLevel;
		
		ImageView vipIcon;
		
		public FanHolder(View itemView)
		{
			super(itemView);
			root = itemView;
			vipIcon = (ImageView)itemView.findViewById(R.id.imv_vip);
			head = (SimpleDraweeView)itemView.findViewById(R.id.img_head);
			followButton = (ImageView)itemView.findViewById(R.id.follow_participate);
			sign = (TextView)itemView.findViewById(R.id.tv_sign);
			username = (TextView)itemView.findViewById(R.id.tv_username);
			userLevel = (UserLevelLayout)itemView.findViewById(R.id.user_level);
		}
	}
	
	public class FooterHolder extends RecyclerView.ViewHolder
	{
		ProgressBar progressBar;
		
		TextView noMoreText;
		
		TextView againText;
		
		public FooterHolder(View itemView)
		{
			super(itemView);
			progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
			noMoreText = (TextView)itemView.findViewById(R.id.tv_footer_nomore);
			againText = (TextView)itemView.findViewById(R.id.tv_footer_again);
		}
	}
	
	public void addFans(List<FriendsEntity> fans)
	{
		// Appends without any duplicate check; the footer moves to the new end.
		this.fans.addAll(fans);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空fans
	 */
	public void clearFans()
	{
		// After clearing, only the footer remains.
		fans.clear();
		notifyDataSetChanged();
	}
}
