/*
 * Lists forum notifications in a RecyclerView, followed by one footer row. Each row shows the
 * sender's avatar, an optional post title, the sender and an optional replied-to name, the time,
 * and either a like icon or formatted reply text chosen by belong_type. Tapping the avatar opens
 * the sender's profile, and tapping the row opens the post by belong_id. The owner adds rows with
 * appendMessages, empties them with clearMessages and sets the footer through setFooterState, and
 * each call rebinds every row. The footer starts hidden, and its retry text posts message 1 to the
 * owner's handler.
 */
package com.pelmevex.app104275.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.Forum.PostActivity;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.entity.my.TipMessageEntity;
import com.pelmevex.app104275.util.ImageLoader2;
import com.pelmevex.app104275.util.StringUtils;
import com.pelmevex.app104275.util.TextFormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class TipMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Notification entries; a list index equals the adapter position, with the footer one past the
	 * end.
	 */
	private List<TipMessageEntity> tipMessages;
	/**
	 * -1 falls to the default case when binding and hides the whole footer until the owner sets 1,
	 * 2 or 3.
	 */
	private int footerState = -1;
	private Handler handler;
	
	public TipMessageAdapter(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		tipMessages = new ArrayList<TipMessageEntity>();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Type 0 is a notification row and 1 the footer; any other type yields null.
		if (viewType == 0)
		{
			View view = inflater.inflate(R.layout.item_forum_message_detail, parent, false);
			return new TipMessageHolder(view);
		}
		else if (viewType == 1)
		{
			// Inflated against its parent, so the footer keeps the layout params from its XML.
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			return new FooterHolder(view);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if (holder instanceof TipMessageHolder)
		{
			TipMessageHolder tipHolder = (TipMessageHolder)holder;
			// Final so the listeners below open the profile and the post of this entity, even if
			// the holder is later rebound.
			final TipMessageEntity message = tipMessages.get(position);
			// 显示头像
			ImageLoader2.loadImage(context, tipHolder.friendHead, message.getFriend_icon());
			tipHolder.friendHead.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", message.getFriend_id() + "");
					context.startActivity(intent);
				}
			});
			// 帖子标题
			String title = message.getTitle();
			// When StringUtils.isEmpty reports the title empty, the title view is removed from the
			// layout rather than left blank.
			if (StringUtils.isEmpty(title))
			{
				tipHolder.forumTitle.setVisibility(View.GONE);
			}
			else
			{
				tipHolder.forumTitle.setVisibility(View.VISIBLE);
				tipHolder.forumTitle.setText(title);
			}
			// 回复用户名
			tipHolder.replyAuthor.setText(message.getFriend_name() + "");
			// 被回复用户名
			String replyer = message.getReply_username();
			// The connecting text and the replied-to name are hidden and shown together, so a row
			// never shows the connector alone.
			if (StringUtils.isEmpty(replyer))
			{
				tipHolder.replyText.setVisibility(View.GONE);
				tipHolder.replyer.setVisibility(View.GONE);
			}
			else
			{
				tipHolder.replyer.setText(replyer);
				tipHolder.replyer.setVisibility(View.VISIBLE);
				tipHolder.replyText.setVisibility(View.VISIBLE);
			}
			//回复时间
			tipHolder.replyTime.setText(message.getTime() + "");
			//类型为0或2时显示点赞图标，否则显示内容
			if ("0".equals(message.getBelong_type()) || "2".equals(message.getBelong_type()))
			{
				tipHolder.likeIcon.setVisibility(View.VISIBLE);
				tipHolder.replyContent.setVisibility(View.GONE);
			}
			else
			{
				// A null belong_type lands here, because the literal-first equals calls above
				// never throw.
				tipHolder.likeIcon.setVisibility(View.GONE);
				tipHolder.replyContent.setVisibility(View.VISIBLE);
				// TextFormatUtil gets the target TextView along with the text; a null content
				// arrives as the text "null".
				tipHolder.replyContent.setText(TextFormatUtil.formatText(context, tipHolder.replyContent, message.getContent() + ""));
			}
			tipHolder.root.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(context, PostActivity.class);
					// The post id comes from belong_id for every row type, like rows included.
					intent.putExtra("tid", message.getBelong_id());
					context.startActivity(intent);
				}
			});
		}
		else if (holder instanceof FooterHolder)
		{
			FooterHolder footerHolder = (FooterHolder)holder;
			//控制脚部显示
			footerHolder.footerView.setVisibility(View.VISIBLE);
			// 1 shows the spinner, 2 the no-more text and 3 the retry text; any other value hides
			// the footer.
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
					footerHolder.footerView.setVisibility(View.GONE);
					break;
			}
			footerHolder.againText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Posts message 1 whatever footerState is; what it triggers depends on the
					// handler's owner.
					handler.sendEmptyMessage(1);
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// The last position is the footer: 5 messages give a count of 6, with the footer at
		// position 5.
		if (position + 1 == getItemCount())
		{
			return 1;
		}
		return 0;
	}

	@Override
	public int getItemCount()
	{
		// Never zero, since the footer row always exists even while hidden.
		return tipMessages.size() + 1;
	}

	public static class TipMessageHolder extends RecyclerView.ViewHolder
	{
		TextView replyAuthor;
		
		TextView replyText;
		
		TextView replyer;
		
		TextView replyContent;
		
		TextView replyTime;
		
		TextView forumTitle;
		
		SimpleDraweeView friendHead;
		
		ImageView likeIcon;
		
		View root;
		
		public TipMessageHolder(View itemView)
		{
			super(itemView);
			root = itemView;
			friendHead = (SimpleDraweeView)itemView.findViewById(R.id.friend_head);
			replyAuthor = (TextView)itemView.findViewById(R.id.tv_reply_author);
			replyText = (TextView)itemView.findViewById(R.id.tv_reply);
			replyer = (TextView)itemView.findViewById(R.id.tv_replyer);
			replyContent = (TextView)itemView.findViewById(R.id.tv_reply_content);
			replyTime = (TextView)itemView.findViewById(R.id.tv_reply_time);
			forumTitle = (TextView)itemView.findViewById(R.id.tv_forum_title);
			likeIcon = (ImageView)itemView.findViewById(R.id.img__like);
		}
	}
	
	public class FooterHolder extends RecyclerView.ViewHolder
	{
		ProgressBar progressBar;
		
		TextView noMoreText;
		
		TextView againText;
		
		View footerView;
		
		public FooterHolder(View itemView)
		{
			super(itemView);
			footerView = itemView;
			progressBar = (ProgressBar)itemView.findViewById(R.id.pro_footer);
			noMoreText = (TextView)itemView.findViewById(R.id.tv_footer_nomore);
			againText = (TextView)itemView.findViewById(R.id.tv_footer_again);
		}
	}
	
	/**
	 * 设置脚步状态
	 */
	public void setFooterState(int footerState)
	{
		// Rebinds every row, not only the footer.
		this.footerState = footerState;
		notifyDataSetChanged();
	}
	
	/**
	 * 添加消息
	 */
	public void appendMessages(List<TipMessageEntity> messages)
	{
		// Appends after the existing rows with no duplicate check.
		tipMessages.addAll(messages);
		notifyDataSetChanged();
	}
	
	/**
	 * 获取第一条消息
	 */
	public TipMessageEntity getFirstMessage()
	{
		// Throws IndexOutOfBoundsException when no messages are held.
		return tipMessages.get(0);
	}
	
	/**
	 * 清空消息
	 */
	public void clearMessages()
	{
		// Leaves only the footer, still in its current state.
		tipMessages.clear();
		notifyDataSetChanged();
	}
}
