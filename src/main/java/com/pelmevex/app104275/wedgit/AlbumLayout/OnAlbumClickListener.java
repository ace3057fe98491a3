/*
 * Callback from AlbumLayout with the tapped image's position in its list.
 */
package com.pelmevex.app104275.wedgit.AlbumLayout;

/**
 * 功能：相册中一张图片被点击，index 是它在这一组里的位置
 */
public interface OnAlbumClickListener {
    void onClick(int index);
}
