package com.pelmevex.app104275.activity.Forum;

/**
 * 说明: 帖子详情（X5 内核）
 * <p>
 * PostActivity opens this screen instead of SystemPostActivity when the base setting's web view
 * type is 1 (X5). Both take the same extras and show the thread page in the same layout
 * (activity_systempost) with the same bottom bar, reply, like, favour, share, red-packet and paging
 * actions, so this screen is SystemPostActivity under the name PostActivity starts; only its view
 * binding (X5PostActivity_ViewBinding) is its own.
 */
public class X5PostActivity extends SystemPostActivity {
}
