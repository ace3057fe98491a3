/*
 * Builds the styled text that lists and editors show from posts, titles and reply lines. Most
 * entry points start from formatText, which adds emoji pictures, and then run more regex passes
 * over builder.toString(). Each pass only attaches spans over the ranges it matched and never
 * edits the characters, so offsets found in one pass stay valid in the next. formatTitle and
 * setReplyText append text and style it as they go. Clickable spans react to taps only once the
 * TextView uses LinkMovementMethod, which formatContent and setReplyText set when clickable is
 * true.
 */
package com.pelmevex.app104275.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.activity.My.PersonHomeActivity;
import com.pelmevex.app104275.activity.Pai.PaiTagActivity;
import com.pelmevex.app104275.emoji.entity.EmojiItem;
import com.pelmevex.app104275.emoji.util.DisplayRules;
import com.pelmevex.app104275.entity.PublishMatchTopicEntity;
import com.pelmevex.app104275.entity.pai.TopicEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns posted text into what the lists show: emoji codes ([s:12]) become pictures, #topics# and
 * web addresses are coloured links, reply lines get linked names.
 */
public class TextFormatUtil {

    /**
     * Emoji codes such as [s:12]; the whole matched text is the key passed to
     * DisplayRules.getEmojiFromName.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[s:[0-9]+\\]");
    /**
     * A topic is a #, then 1 to 30 characters that are neither # nor a newline, then #. For
     * example "#food##trip#" gives "#food#" and "#trip#", while "#a#b#" gives only "#a#" because
     * matching resumes after the closing #.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]{1,30}#");
    /**
     * Group 1 captures only the digits of the uid; the nickname and the closing [/at] are not part
     * of the match.
     */
    private static final Pattern MENTION = Pattern.compile("\\[at=([0-9]+)\\]");
    /**
     * A link stops at whitespace or at any character outside this set, so a Chinese character
     * right after a URL ends the link.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * Text with its emoji codes shown as pictures sized to the TextView's font.
     */
    public static SpannableStringBuilder formatText(Context context, TextView textView, CharSequence text) {
        // A SpannableStringBuilder argument is styled in place, so the caller's own object gets
        // the spans and is returned. Any other text is copied, and null becomes empty.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder
                ? (SpannableStringBuilder) text : new SpannableStringBuilder(text == null ? "" : text);
        addEmojis(context, textView, builder);
        return builder;
    }

    /**
     * Post text: emojis, coloured #topics# (linked to the topic page when topics carries their
     * ids, a List of TopicEntity.DataEntity) and web links. With clickable the links react to taps;
     * maxLines greater than 0 limits the TextView.
     */
    public static SpannableStringBuilder formatContent(Context context, TextView textView, String content, String fullContent,
                                                       boolean linkUrls, Object topics, int defaultLines, int maxLines, boolean clickable) {
        // The emoji pass runs first. ImageSpans leave the characters unchanged, so the topic and
        // URL matchers below still see the codes and line up with the same offsets.
        SpannableStringBuilder builder = formatText(context, textView, content);
        // This runs even when topics is null or not a List; every #topic# is then only coloured.
        addTopics(context, builder, topics, clickable);
        if (linkUrls) {
            addUrls(context, builder, clickable);
        }
        // Without LinkMovementMethod the ClickableSpans added above would be drawn but would
        // ignore taps.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A value of 0 or less leaves the TextView's current line limit unchanged.
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        return builder;
    }

    /**
     * A title or name followed by its tags (when showTags and the tags are a list of names or of
     * objects with a "name"), each as a coloured [tag].
     */
    public static SpannableStringBuilder formatTitle(Context context, boolean showTags, TextView textView, String title, Object tags) {
        SpannableStringBuilder builder = formatText(context, textView, title);
        // A tags value that is not a List, such as null, leaves only the title.
        if (showTags && tags instanceof List) {
            for (Object tag : (List<?>) tags) {
                String name = nameOf(tag);
                // Null, blank and "null" names are skipped, as are tags that nameOf cannot read.
                if (StringUtils.isEmpty(name)) {
                    continue;
                }
                // The coloured span includes the leading space and brackets. For title "Hi" and
                // tag "new" the text becomes "Hi [new]", coloured from 2 to 8.
                int start = builder.length();
                builder.append(" [").append(name).append("]");
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * A reply line "name: content", or "name 回复 replyName: content" when replyName is given; the
     * names open the users' pages.
     */
    public static void setReplyText(final Context context, TextView textView, String name, String replyName, String content,
                                    final Object userId, final Object replyUserId, boolean clickable) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Names are appended one after another, so each span's start is the builder's length
        // before its append.
        appendUserName(context, builder, name, userId, clickable);
        // For name "A", replyName "B" and content "hi" the line is "A 回复 B: hi"; without replyName
        // it is "A: hi".
        if (!StringUtils.isEmpty(replyName)) {
            builder.append(" 回复 ");
            appendUserName(context, builder, replyName, replyUserId, clickable);
        }
        builder.append(": ");
        builder.append(content == null ? "" : content);
        // Emojis are added only after the whole line is built, so codes in the names as well as in
        // the content become pictures.
        addEmojis(context, textView, builder);
        textView.setText(builder);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The #topics# in a text being written: the text with the topics coloured, and the topics.
     */
    public static PublishMatchTopicEntity matchTopics(Context context, TextView textView, String text) {
        SpannableStringBuilder builder = formatText(context, textView, text);
        List<TopicEntity.DataEntity> found = new ArrayList<>();
        Matcher matcher = TOPIC.matcher(builder.toString());
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TopicEntity.DataEntity topic = new TopicEntity.DataEntity();
            // Strips the surrounding #, so "#food#" gives "food". The entity carries no id, and a
            // topic written twice is listed twice.
            topic.setName(matcher.group().substring(1, matcher.group().length() - 1));
            found.add(topic);
        }
        PublishMatchTopicEntity entity = new PublishMatchTopicEntity();
        entity.setSpannableString(builder);
        entity.setTopics(found);
        return entity;
    }

    /**
     * Ids of the users mentioned in a text block's marked text ([at=uid]@nickname[/at], see
     * PasteEditText.getMarkedText).
     */
    public static List<String> extractAtUserIds(String atContent) {
        List<String> ids = new ArrayList<>();
        Matcher matcher = MENTION.matcher(atContent == null ? "" : atContent);
        while (matcher.find()) {
            // Duplicates are dropped while first-seen order is kept. For
            // "[at=5]@a[/at][at=7]@b[/at][at=5]@a[/at]" the result is ["5", "7"].
            if (!ids.contains(matcher.group(1))) {
                ids.add(matcher.group(1));
            }
        }
        return ids;
    }

    /**
     * Plain text for sharing: emoji codes removed.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        // Removes the codes and then trims, so "hi [s:3] " becomes "hi".
        return EMOJI.matcher(text).replaceAll("").trim();
    }

    private static void addEmojis(Context context, TextView textView, SpannableStringBuilder builder) {
        Matcher matcher = EMOJI.matcher(builder.toString());
        // With a TextView the picture side is 1.3 times its text size in pixels, so 40px text
        // gives 52px; without a TextView it is 18dp.
        int size = textView == null ? ScreenUtil.dp2px(context, 18) : (int) (textView.getTextSize() * 1.3f);
        while (matcher.find()) {
            // Codes with no known emoji, or whose drawable cannot be loaded, stay as plain text.
            EmojiItem item = DisplayRules.getEmojiFromName(matcher.group());
            if (item == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, item.getResId());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void addTopics(final Context context, SpannableStringBuilder builder, Object topics, boolean clickable) {
        Matcher matcher = TOPIC.matcher(builder.toString());
        while (matcher.find()) {
            String name = matcher.group().substring(1, matcher.group().length() - 1);
            // An id is found only when topics is a List holding a DataEntity with exactly this
            // name; otherwise it is 0 and the topic is only coloured.
            final int topicId = topicIdOf(topics, name);
            if (clickable && topicId > 0) {
                builder.setSpan(new ColorClickSpan(ContextCompat.getColor(context, R.color.color_main)) {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The id is sent as a String under "tag_id", the same key openAppLink uses
                        // for sidetag links.
                        intent.putExtra("tag_id", String.valueOf(topicId));
                        context.startActivity(intent);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void addUrls(final Context context, SpannableStringBuilder builder, boolean clickable) {
        Matcher matcher = URL.matcher(builder.toString());
        while (matcher.find()) {
            final String url = matcher.group();
            if (clickable) {
                builder.setSpan(new ColorClickSpan(ContextCompat.getColor(context, R.color.color_507daf)) {
                    @Override
                    public void onClick(View widget) {
                        // With no extras, openUrl sends app-scheme links to openAppLink and every
                        // other link to the web page screen.
                        UrlOpener.openUrl(context, url, null);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_507daf)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void appendUserName(final Context context, SpannableStringBuilder builder, String name, final Object userId, boolean clickable) {
        // The span covers only the name just appended, not the text around it.
        int start = builder.length();
        builder.append(name == null ? "" : name);
        int color = ContextCompat.getColor(context, R.color.color_507daf);
        // String.valueOf makes Integer and String ids behave alike. A null id or an id of "0"
        // gives a coloured name that cannot be tapped.
        if (clickable && userId != null && !"0".equals(String.valueOf(userId))) {
            builder.setSpan(new ColorClickSpan(color) {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra(PersonHomeActivity.USER_ID, String.valueOf(userId));
                    context.startActivity(intent);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int topicIdOf(Object topics, String name) {
        if (!(topics instanceof List)) {
            return 0;
        }
        for (Object topic : (List<?>) topics) {
            // The first entry with an equal name wins, and entries of other types are skipped.
            if (topic instanceof TopicEntity.DataEntity && name.equals(((TopicEntity.DataEntity) topic).getName())) {
                return ((TopicEntity.DataEntity) topic).getId();
            }
        }
        return 0;
    }

    private static String nameOf(Object tag) {
        if (tag == null) {
            return null;
        }
        // Plain strings are used as they are. Other objects are converted by fastjson and their
        // "name" field is read; anything that is not an object, or fails to convert, gives null,
        // which formatTitle skips.
        if (tag instanceof CharSequence) {
            return tag.toString();
        }
        try {
            Object json = JSON.toJSON(tag);
            if (json instanceof com.alibaba.fastjson.JSONObject) {
                return ((com.alibaba.fastjson.JSONObject) json).getString("name");
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A coloured link without underline.
     */
    private abstract static class ColorClickSpan extends ClickableSpan {
        /**
         * A resolved colour value, not a resource id.
         */
        private final int color;

        ColorClickSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(color);
            paint.setUnderlineText(false);
        }
    }
}
