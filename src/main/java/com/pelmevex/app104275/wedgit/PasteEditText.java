package com.pelmevex.app104275.wedgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：发布和回复用的输入框：粘贴时只粘贴纯文字，并记录输入的 @ 用户
 * <p>
 * setObject adds a mention. When the text already holds "@nickname" (a restored draft) the mention
 * is only registered; otherwise "@nickname " is inserted at the cursor. A mention whose text has
 * been deleted no longer counts in getObjects / getAtUid.
 */
public class PasteEditText extends AppCompatEditText {

    /**
     * A mention as getMarkedText writes it: [at=uid]@nickname[/at].
     */
    private static final Pattern MARKED_MENTION = Pattern.compile("\\[at=([^\\]]*)\\]@(.*?)\\[/at\\]");

    private final List<MentionSpan> mentions = new ArrayList<>();

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paste inserts the clipboard as plain text, dropping any styling copied with it.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence text = clip.getItemAt(0).coerceToText(getContext());
                    insertAtCursor(text.toString());
                    return true;
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    private void insertAtCursor(String text) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    /**
     * 添加一个 @ 用户
     */
    public void setObject(MentionSpan span) {
        String showText = span.getShowText();
        if (!getText().toString().contains(showText)) {
            insertAtCursor(showText + " ");
        }
        mentions.add(span);
    }

    /**
     * Mentions whose "@nickname" is still in the text, in the order they were added.
     */
    private List<MentionSpan> currentMentions() {
        String text = getText().toString();
        List<MentionSpan> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (MentionSpan span : mentions) {
            String key = span.getShowText() + "#" + span.getUserId();
            if (isShown(text, span.getShowText()) && !seen.contains(key)) {
                seen.add(key);
                result.add(span);
            }
        }
        return result;
    }

    /**
     * Whether show stands in text other than as the start of a longer mention, as "@admin" does in
     * "@admin2".
     */
    private boolean isShown(String text, String show) {
        if (show.isEmpty()) {
            return true;
        }
        for (int at = text.indexOf(show); at >= 0; at = text.indexOf(show, at + 1)) {
            if (mentionAt(text, at, mentions).getShowText().length() == show.length()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The mention of spans with the longest "@nickname" that starts at index in text, or null.
     */
    private static MentionSpan mentionAt(String text, int index, List<MentionSpan> spans) {
        MentionSpan match = null;
        for (MentionSpan span : spans) {
            String show = span.getShowText();
            if (!show.isEmpty() && text.startsWith(show, index)
                    && (match == null || show.length() > match.getShowText().length())) {
                match = span;
            }
        }
        return match;
    }

    /**
     * 当前 @ 的用户，JSON 数组
     */
    public String getObjects() {
        return JSON.toJSONString(currentMentions());
    }

    /**
     * The text with each current mention written as [at=uid]@nickname[/at]: what a forum part sends
     * as its content, from which TextFormatUtil.extractAtUserIds reads the ids back.
     */
    public String getMarkedText() {
        String text = getText().toString();
        List<MentionSpan> list = currentMentions();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            MentionSpan match = mentionAt(text, i, list);
            if (match == null) {
                sb.append(text.charAt(i));
                i++;
            } else {
                sb.append("[at=").append(match.getUserId()).append("]").append(match.getShowText()).append("[/at]");
                i += match.getShowText().length();
            }
        }
        return sb.toString();
    }

    /**
     * Adds the mentions of marked text as getMarkedText writes it, for a box that shows that text
     * again. Null or unmarked text adds none.
     */
    public void setMarkedMentions(String markedText) {
        Matcher matcher = MARKED_MENTION.matcher(markedText == null ? "" : markedText);
        while (matcher.find()) {
            MentionSpan span = new MentionSpan();
            span.setUserId(matcher.group(1));
            span.setNickname(matcher.group(2));
            setObject(span);
        }
    }

    /**
     * 当前 @ 的用户 id
     */
    public int[] getAtUid() {
        List<MentionSpan> list = currentMentions();
        List<Integer> ids = new ArrayList<>();
        for (MentionSpan span : list) {
            try {
                int uid = Integer.parseInt(span.getUserId());
                if (!ids.contains(uid)) {
                    ids.add(uid);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    /**
     * 要发送的内容（纯文字）
     */
    public String getAbbContent() {
        return getText().toString().trim();
    }

    public int getTextLength() {
        return getText().length();
    }
}
