package com.pelmevex.app104275.activity.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app104275.R;

/**
 * The load-more footer row (item_footer) shared by the list adapters of the screens: one of
 * loading, "load more", "no more" and "try again" is shown. A tap on "try again" sends the
 * retry message to the screen's handler.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    public static final int STATE_LOADING = 1103;
    public static final int STATE_LOAD_MORE = 1104;
    public static final int STATE_NO_MORE = 1105;
    public static final int STATE_AGAIN = 1106;

    ProgressBar proFooter;
    TextView tvFooterLoadmore;
    TextView tvFooterNomore;
    TextView tvFooterAgain;
    LinearLayout llFooter;

    public FooterViewHolder(View itemView) {
        super(itemView);
        proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        tvFooterLoadmore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
        tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
        tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
        llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
    }

    public static FooterViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    /**
     * Shows the view of the given state (STATE_*). A tap on "try again" sends retryWhat to handler;
     * with a null handler the tap does nothing.
     */
    public void bind(int state, final Handler handler, final int retryWhat) {
        proFooter.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        tvFooterLoadmore.setVisibility(state == STATE_LOAD_MORE ? View.VISIBLE : View.GONE);
        tvFooterNomore.setVisibility(state == STATE_NO_MORE ? View.VISIBLE : View.GONE);
        tvFooterAgain.setVisibility(state == STATE_AGAIN ? View.VISIBLE : View.GONE);
        if (state == STATE_AGAIN) {
            tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.sendEmptyMessage(retryWhat);
                    }
                }
            });
        }
    }

    /**
     * Shows a list's own footer code (2 no more, 3 failed: "try again", else "load more"), as these
     * lists' screens pass it to their adapter's setFooterState.
     */
    public void bindListState(int footerState, Handler handler, int retryWhat) {
        bind(footerState == 2 ? STATE_NO_MORE : footerState == 3 ? STATE_AGAIN : STATE_LOAD_MORE, handler, retryWhat);
    }

    /**
     * Hides the whole footer row, e.g. while a list has not been loaded yet.
     */
    public void hide() {
        proFooter.setVisibility(View.GONE);
        tvFooterLoadmore.setVisibility(View.GONE);
        tvFooterNomore.setVisibility(View.GONE);
        tvFooterAgain.setVisibility(View.GONE);
    }
}
