/*
 * Holds one ad record from the server, with public fields named as in the payload and a
 * getter/setter pair for each. The getters for name, start_date, direct, desc, view_num and
 * source_icon turn a null into an empty string, and getExpire_at turns a null into 0, so callers
 * that read through getters need no null checks for these. ad_tag_color and attach come back
 * exactly as stored. Reading the public fields directly skips these defaults. Flag-like values
 * such as full_screen, time_skip and show_ad are plain ints and read 0 when unset.
 */
package com.pelmevex.app104275.entity;

import com.pelmevex.app104275.entity.common.CommonAttachEntity;

import java.util.List;

/**
 * @描述：千帆Ad广告实体类
 * */
public class QfAdEntity {
    public int ad_type; // 广告类型
    public int ad_id; // 广告id
    public String name; // 广告名
    public int full_screen; // 是否全屏显示
    public int position; // 广告位置
    public String start_date; // 开始投放时间
    public int start_at; // 开始时间
    public int time_skip; // 是否允许跳过
    public int load_type; // 是否预加载
    public String direct; // 落地页
    public int time; // 展示图片时间
    public List<CommonAttachEntity> attach; // 附件
    public String desc; // 描述
    public int show_ad; // 是否允许显示广告
    /**
     * A boxed Long keeps a missing expiry as null rather than 0, although getExpire_at still
     * reports that case as 0.
     */
    public Long expire_at; // 过期时间
    public String view_num; // 查看次数
    public String ad_tag_color; // 广告标识颜色
    public int show_pass_type; // 展示的按钮
    public String source_icon; // 资讯列表广告来源图标

    public String getSource_icon() {
        // A missing icon yields "", so callers can test isEmpty() instead of checking for null.
        return source_icon == null ? "" : source_icon;
    }

    public void setSource_icon(String source_icon) {
        this.source_icon = source_icon;
    }

    public int getShow_pass_type() {
        return show_pass_type;
    }

    public void setShow_pass_type(int show_pass_type) {
        this.show_pass_type = show_pass_type;
    }

    public String getAd_tag_color() {
        // Unlike the other string getters here, this returns null when no colour was set.
        return ad_tag_color;
    }

    public void setAd_tag_color(String ad_tag_color) {
        this.ad_tag_color = ad_tag_color;
    }

    public String getView_num() {
        // view_num is kept as text and is never parsed here; null becomes "".
        return view_num == null ? "" : view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public long getExpire_at() {
        // Unboxes the Long, with null becoming 0, so a caller cannot tell a missing expiry from an
        // expiry of 0.
        return expire_at == null ? 0 : expire_at;
    }

    public void setExpire_at(Long expire_at) {
        this.expire_at = expire_at;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<CommonAttachEntity> getAttach() {
        // Returns the stored list itself, or null when none was set, so changes a caller makes to
        // it affect this ad.
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDirect() {
        return direct == null ? "" : direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getLoad_type() {
        return load_type;
    }

    public void setLoad_type(int load_type) {
        this.load_type = load_type;
    }

    public int getTime_skip() {
        return time_skip;
    }

    public void setTime_skip(int time_skip) {
        this.time_skip = time_skip;
    }

    public int getStart_at() {
        return start_at;
    }

    public void setStart_at(int start_at) {
        this.start_at = start_at;
    }

    public String getStart_date() {
        return start_date == null ? "" : start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFull_screen() {
        return full_screen;
    }

    public void setFull_screen(int full_screen) {
        this.full_screen = full_screen;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }
}
