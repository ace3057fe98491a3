package com.pelmevex.app104275.activity.Forum.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.data.forum.ForumListViewState;
import com.pelmevex.app104275.entity.forum.AddImgTextEntity;
import com.pelmevex.app104275.entity.forum.ForumQiNiuKeyEntity;
import com.pelmevex.app104275.wedgit.MentionSpan;
import com.pelmevex.app104275.wedgit.PasteEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a thread or a reply being written: a list of parts, each a text box with its own
 * strip of pictures/videos (ForumAddPhotoAdapter, which ends with the "add" tile). The text typed
 * is kept in the part; a part with "@" mentions also keeps its text with the mentions marked (atContent) and atUids. Focus changes
 * are posted on the bus as ForumListViewState "type_focus" (selected, part position, text box),
 * and the first part's text box as "TYPE_FIRST_ITEM", so the screen knows where emoji and
 * mentions go. Parts after the first can be removed.
 */
public class ImgTextAdapter extends RecyclerView.Adapter<ImgTextAdapter.ImgTextViewHolder> {

    private static final String ADD = "add";

    private Activity activity;
    private List<AddImgTextEntity> items;
    /**
     * 1 publishing a thread, 2 replying.
     */
    private int mode;
    private Handler handler;
    private boolean focusFirstItem = false;
    private int focusedPosition = 0;
    private PasteEditText focusedEditText;
    private int pendingFocusPosition = -1;

    public ImgTextAdapter(Activity activity, List<AddImgTextEntity> items, int mode, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        this.handler = handler;
    }

    /**
     * While true, the first part's text box takes the focus whenever it is bound.
     */
    public void setFocusFirstItem(boolean focusFirstItem) {
        this.focusFirstItem = focusFirstItem;
        if (focusFirstItem) {
            notifyItemChanged(0);
        }
    }

    /**
     * Appends a part and moves the focus into it.
     */
    public void addItem(AddImgTextEntity item) {
        items.add(item);
        pendingFocusPosition = items.size() - 1;
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Rebinds the picture strip of a part after its list was replaced.
     */
    public void refreshImages(int position) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Inserts "@name" at cursorIndex of the focused part and records the user. An empty name only
     * puts the cursor back to cursorIndex.
     */
    public void insertMention(String name, int uid, int cursorIndex) {
        if (focusedEditText == null) {
            return;
        }
        int index = Math.max(0, Math.min(cursorIndex, focusedEditText.getText().length()));
        focusedEditText.setSelection(index);
        if (!TextUtils.isEmpty(name)) {
            MentionSpan span = new MentionSpan();
            span.setNickname(name);
            span.setUserId("" + uid);
            focusedEditText.setObject(span);
            saveMentions(focusedPosition, focusedEditText);
        }
        if (focusedPosition < items.size()) {
            items.get(focusedPosition).setInputContent(focusedEditText.getText().toString());
        }
    }

    private void saveMentions(int position, PasteEditText editText) {
        if (position >= items.size()) {
            return;
        }
        AddImgTextEntity item = items.get(position);
        // The publishers send atContent instead of the typed text whenever it is set, so it is set
        // only while the part holds mentions.
        item.setAtContent(editText.getAtUid().length > 0 ? editText.getMarkedText() : null);
        StringBuilder uids = new StringBuilder();
        for (int uid : editText.getAtUid()) {
            if (uids.length() > 0) {
                uids.append(",");
            }
            uids.append(uid);
        }
        item.setAtUids(uids.toString());
        item.setAtUidsInt(uids.toString());
    }

    @Override
    public ImgTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_img_text, parent, false);
        return new ImgTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImgTextViewHolder holder, int position) {
        final AddImgTextEntity item = items.get(position);
        if (holder.textWatcher != null) {
            holder.etContent.removeTextChangedListener(holder.textWatcher);
        }
        holder.etContent.setText(item.getInputContent() == null ? "" : item.getInputContent());
        // A part bound again keeps the mentions saveMentions marked in its atContent.
        holder.etContent.setMarkedMentions(item.getAtContent());
        if (!TextUtils.isEmpty(item.getHintName())) {
            holder.etContent.setHint(item.getHintName());
        } else if (position == 0) {
            holder.etContent.setHint(mode == 2 ? "写回复..." : "说点什么吧...");
        } else {
            holder.etContent.setHint("继续输入...");
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < items.size()) {
                    items.get(pos).setInputContent(s.toString());
                    saveMentions(pos, holder.etContent);
                }
            }
        };
        holder.etContent.addTextChangedListener(holder.textWatcher);
        holder.etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int pos = holder.getAdapterPosition();
                // The old text box of a part bound again since no longer stands in the list.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (hasFocus) {
                    focusedPosition = pos;
                    focusedEditText = holder.etContent;
                }
                ForumListViewState state = new ForumListViewState();
                state.setCaption("type_focus");
                state.setSelected(hasFocus);
                state.setColumns(pos);
                state.setView(holder.etContent);
                MyApplication.getBus().post(state);
            }
        });

        if (position == 0) {
            if (focusedEditText == null) {
                focusedEditText = holder.etContent;
                focusedPosition = 0;
            }
            ForumListViewState state = new ForumListViewState();
            state.setCaption("TYPE_FIRST_ITEM");
            state.setView(holder.etContent);
            MyApplication.getBus().post(state);
            if (focusFirstItem) {
                holder.etContent.requestFocus();
            }
            holder.imvDelete.setVisibility(View.GONE);
        } else {
            holder.imvDelete.setVisibility(View.VISIBLE);
            holder.imvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos > 0 && pos < items.size()) {
                        removeImagesOf(items.get(pos));
                        items.remove(pos);
                        focusedEditText = null;
                        focusedPosition = 0;
                        notifyDataSetChanged();
                    }
                }
            });
        }
        if (position == pendingFocusPosition) {
            pendingFocusPosition = -1;
            holder.etContent.requestFocus();
        }

        if (item.getImagePath() == null) {
            item.setImagePath(new ArrayList<ForumQiNiuKeyEntity>());
        }
        ForumAddPhotoAdapter photoAdapter = new ForumAddPhotoAdapter(activity, item.getImagePath(), position, handler);
        photoAdapter.addAddItem();
        holder.rvPhotos.setAdapter(photoAdapter);
    }

    /**
     * A removed part's pictures leave the app-wide list of chosen attachments.
     */
    private void removeImagesOf(AddImgTextEntity item) {
        if (item.getImagePath() != null) {
            for (ForumQiNiuKeyEntity image : item.getImagePath()) {
                if (!ADD.equals(image.getUrl())) {
                    MyApplication.getAllImageList().remove(image.getUrl());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ImgTextViewHolder extends RecyclerView.ViewHolder {
        PasteEditText etContent;
        RecyclerView rvPhotos;
        ImageView imvDelete;
        TextWatcher textWatcher;

        ImgTextViewHolder(View itemView) {
            super(itemView);
            etContent = (PasteEditText) itemView.findViewById(R.id.et_content);
            rvPhotos = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            imvDelete = (ImageView) itemView.findViewById(R.id.imv_delete);
            rvPhotos.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
