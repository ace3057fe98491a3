/*
 * Holds a flat set of settings values: hosts, URLs, names and ids as Strings, many switches and
 * modes as ints, counts as ints and several amounts as floats. It has no nested types and no
 * logic. Each getter returns the field exactly as set, so an unset value reads as null for
 * Strings, 0 for ints and 0.0f for floats. Callers that treat an int as a switch must decide which
 * values mean on, since nothing here converts or checks them.
 */
package com.pelmevex.app104275.entity.home;

import java.io.Serializable;

public class BaseSettingDataEntity implements Serializable {
    private String admin_icon;
    /**
     * admin_uid is an id held as a String, as are default_fid and feedback_fid below, so comparing
     * any of them with an int id needs a conversion.
     */
    private String admin_uid;
    private String admin_username;
    /**
     * allow_modify_username is an int, and nothing here limits it to 0 or 1, so any value set
     * reaches callers unchanged.
     */
    private int allow_modify_username;
    /**
     * attach_max_num is a count with no bounds check; 0 results both when the value was never set
     * and when it was set to zero, so a caller cannot tell the two apart.
     */
    private int attach_max_num;
    private String bbs_host;
    /**
     * bind_phone_mode is an int mode rather than a boolean, so it can carry values beyond 0 and 1.
     */
    private int bind_phone_mode;
    private int chat_group_create;
    /**
     * default_fid and default_fname are a pair of Strings set separately. Nothing ties them
     * together, so updating one without the other leaves them out of step; the same holds for
     * feedback_fid and feedback_fname.
     */
    private String default_fid;
    private String default_fname;
    private String default_national_country;
    private String default_national_prefix;
    private String feedback_fid;
    private String feedback_fname;
    /**
     * forum_sort_type is a String even though most other modes here are ints, so callers compare
     * it as text.
     */
    private String forum_sort_type;
    private int gold_mode;
    private String gold_name;
    private String gold_url;
    private int hide_next_button;
    /**
     * image_quality is a String, so a numeric quality level must be parsed by the caller.
     */
    private String image_quality;
    private String invite_url;
    private int is_admin;
    private int is_need_hide;
    private String js_android_url;
    /**
     * js_version is a String. Comparing versions as text ranks "10" below "9", so ordering
     * versions needs parsing first.
     */
    private String js_version;
    private int login_mode;
    private String mall_name;
    private String mall_url;
    /**
     * min_charge is a float, so a value such as 0.1 is held as the nearest float rather than
     * exactly, and comparisons against it should allow for that.
     */
    private float min_charge;
    private String modify_username_url;
    /**
     * The fields from open_buy_gold through open_radar are independent int switches. A caller
     * checks each one separately, and an unset switch reads as 0.
     */
    private int open_buy_gold;
    private int open_envelope;
    private int open_happy_dns;
    private int open_national;
    private int open_pay;
    private int open_phone_reg;
    private int open_radar;
    /**
     * package_chat_max and package_chat_min are floats set independently, so nothing here keeps
     * min at or below max; package_chat_num beside them is an int count.
     */
    private float package_chat_max;
    private float package_chat_min;
    private int package_chat_num;
    /**
     * package_share_expire is a String, so any time or duration meaning needs parsing by the
     * caller.
     */
    private String package_share_expire;
    /**
     * package_share_max and package_share_min, like the chat pair, are floats with no ordering
     * enforced between them; package_share_num is an int count.
     */
    private float package_share_max;
    private float package_share_min;
    private int package_share_num;
    /**
     * pai_block_close and pai_friend_mode are int switches that read 0 when unset, while
     * pai_friend_url beside them is a String.
     */
    private int pai_block_close;
    private int pai_friend_mode;
    private String pai_friend_url;
    private int reward_switch;
    private String search_url;
    /**
     * title_required is an int flag rather than a boolean and defaults to 0.
     */
    private int title_required;
    /**
     * topic_max_count is an int limit with no bounds check here, so a negative or zero value
     * reaches callers as given.
     */
    private int topic_max_count;
    /**
     * use_x5_core is an int switch; any value is stored and returned unchanged.
     */
    private int use_x5_core;
    private String wallet_url;
    private String wap_host;
    /**
     * webview_type is an int selector rather than a boolean, so it can hold more than two values.
     */
    private int webview_type;

    public String getAdmin_icon() {
        return admin_icon;
    }

    public void setAdmin_icon(String admin_icon) {
        this.admin_icon = admin_icon;
    }

    public String getAdmin_uid() {
        return admin_uid;
    }

    public void setAdmin_uid(String admin_uid) {
        this.admin_uid = admin_uid;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public int getAllow_modify_username() {
        return allow_modify_username;
    }

    public void setAllow_modify_username(int allow_modify_username) {
        this.allow_modify_username = allow_modify_username;
    }

    public int getAttach_max_num() {
        return attach_max_num;
    }

    public void setAttach_max_num(int attach_max_num) {
        this.attach_max_num = attach_max_num;
    }

    public String getBbs_host() {
        return bbs_host;
    }

    public void setBbs_host(String bbs_host) {
        this.bbs_host = bbs_host;
    }

    public int getBind_phone_mode() {
        return bind_phone_mode;
    }

    public void setBind_phone_mode(int bind_phone_mode) {
        this.bind_phone_mode = bind_phone_mode;
    }

    public int getChat_group_create() {
        return chat_group_create;
    }

    public void setChat_group_create(int chat_group_create) {
        this.chat_group_create = chat_group_create;
    }

    public String getDefault_fid() {
        return default_fid;
    }

    public void setDefault_fid(String default_fid) {
        this.default_fid = default_fid;
    }

    public String getDefault_fname() {
        return default_fname;
    }

    public void setDefault_fname(String default_fname) {
        this.default_fname = default_fname;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public void setDefault_national_country(String default_national_country) {
        this.default_national_country = default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public void setDefault_national_prefix(String default_national_prefix) {
        this.default_national_prefix = default_national_prefix;
    }

    public String getFeedback_fid() {
        return feedback_fid;
    }

    public void setFeedback_fid(String feedback_fid) {
        this.feedback_fid = feedback_fid;
    }

    public String getFeedback_fname() {
        return feedback_fname;
    }

    public void setFeedback_fname(String feedback_fname) {
        this.feedback_fname = feedback_fname;
    }

    public String getForum_sort_type() {
        return forum_sort_type;
    }

    public void setForum_sort_type(String forum_sort_type) {
        this.forum_sort_type = forum_sort_type;
    }

    public int getGold_mode() {
        return gold_mode;
    }

    public void setGold_mode(int gold_mode) {
        this.gold_mode = gold_mode;
    }

    public String getGold_name() {
        return gold_name;
    }

    public void setGold_name(String gold_name) {
        this.gold_name = gold_name;
    }

    public String getGold_url() {
        return gold_url;
    }

    public void setGold_url(String gold_url) {
        this.gold_url = gold_url;
    }

    public int getHide_next_button() {
        return hide_next_button;
    }

    public void setHide_next_button(int hide_next_button) {
        this.hide_next_button = hide_next_button;
    }

    public String getImage_quality() {
        return image_quality;
    }

    public void setImage_quality(String image_quality) {
        this.image_quality = image_quality;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public int getIs_need_hide() {
        return is_need_hide;
    }

    public void setIs_need_hide(int is_need_hide) {
        this.is_need_hide = is_need_hide;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public void setJs_android_url(String js_android_url) {
        this.js_android_url = js_android_url;
    }

    public String getJs_version() {
        return js_version;
    }

    public void setJs_version(String js_version) {
        this.js_version = js_version;
    }

    public int getLogin_mode() {
        return login_mode;
    }

    public void setLogin_mode(int login_mode) {
        this.login_mode = login_mode;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getMall_url() {
        return mall_url;
    }

    public void setMall_url(String mall_url) {
        this.mall_url = mall_url;
    }

    /**
     * Returns min_charge as stored, which is 0.0f when the value was never set.
     */
    public float getMin_charge() {
        return min_charge;
    }

    public void setMin_charge(float min_charge) {
        this.min_charge = min_charge;
    }

    public String getModify_username_url() {
        return modify_username_url;
    }

    public void setModify_username_url(String modify_username_url) {
        this.modify_username_url = modify_username_url;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public void setOpen_buy_gold(int open_buy_gold) {
        this.open_buy_gold = open_buy_gold;
    }

    public int getOpen_envelope() {
        return open_envelope;
    }

    public void setOpen_envelope(int open_envelope) {
        this.open_envelope = open_envelope;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public void setOpen_happy_dns(int open_happy_dns) {
        this.open_happy_dns = open_happy_dns;
    }

    public int getOpen_national() {
        return open_national;
    }

    public void setOpen_national(int open_national) {
        this.open_national = open_national;
    }

    public int getOpen_pay() {
        return open_pay;
    }

    public void setOpen_pay(int open_pay) {
        this.open_pay = open_pay;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public void setOpen_phone_reg(int open_phone_reg) {
        this.open_phone_reg = open_phone_reg;
    }

    public int getOpen_radar() {
        return open_radar;
    }

    public void setOpen_radar(int open_radar) {
        this.open_radar = open_radar;
    }

    public float getPackage_chat_max() {
        return package_chat_max;
    }

    public void setPackage_chat_max(float package_chat_max) {
        this.package_chat_max = package_chat_max;
    }

    public float getPackage_chat_min() {
        return package_chat_min;
    }

    public void setPackage_chat_min(float package_chat_min) {
        this.package_chat_min = package_chat_min;
    }

    public int getPackage_chat_num() {
        return package_chat_num;
    }

    public void setPackage_chat_num(int package_chat_num) {
        this.package_chat_num = package_chat_num;
    }

    public String getPackage_share_expire() {
        return package_share_expire;
    }

    public void setPackage_share_expire(String package_share_expire) {
        this.package_share_expire = package_share_expire;
    }

    public float getPackage_share_max() {
        return package_share_max;
    }

    public void setPackage_share_max(float package_share_max) {
        this.package_share_max = package_share_max;
    }

    public float getPackage_share_min() {
        return package_share_min;
    }

    public void setPackage_share_min(float package_share_min) {
        this.package_share_min = package_share_min;
    }

    public int getPackage_share_num() {
        return package_share_num;
    }

    public void setPackage_share_num(int package_share_num) {
        this.package_share_num = package_share_num;
    }

    public int getPai_block_close() {
        return pai_block_close;
    }

    public void setPai_block_close(int pai_block_close) {
        this.pai_block_close = pai_block_close;
    }

    public int getPai_friend_mode() {
        return pai_friend_mode;
    }

    public void setPai_friend_mode(int pai_friend_mode) {
        this.pai_friend_mode = pai_friend_mode;
    }

    public String getPai_friend_url() {
        return pai_friend_url;
    }

    public void setPai_friend_url(String pai_friend_url) {
        this.pai_friend_url = pai_friend_url;
    }

    public int getReward_switch() {
        return reward_switch;
    }

    public void setReward_switch(int reward_switch) {
        this.reward_switch = reward_switch;
    }

    public String getSearch_url() {
        return search_url;
    }

    public void setSearch_url(String search_url) {
        this.search_url = search_url;
    }

    public int getTitle_required() {
        return title_required;
    }

    public void setTitle_required(int title_required) {
        this.title_required = title_required;
    }

    public int getTopic_max_count() {
        return topic_max_count;
    }

    public void setTopic_max_count(int topic_max_count) {
        this.topic_max_count = topic_max_count;
    }

    public int getUse_x5_core() {
        return use_x5_core;
    }

    public void setUse_x5_core(int use_x5_core) {
        this.use_x5_core = use_x5_core;
    }

    public String getWallet_url() {
        return wallet_url;
    }

    public void setWallet_url(String wallet_url) {
        this.wallet_url = wallet_url;
    }

    public String getWap_host() {
        return wap_host;
    }

    public void setWap_host(String wap_host) {
        this.wap_host = wap_host;
    }

    public int getWebview_type() {
        return webview_type;
    }

    public void setWebview_type(int webview_type) {
        this.webview_type = webview_type;
    }
}
