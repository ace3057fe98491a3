/*
 * Collects profile values in one mutable Serializable bean: an AudioInfoEntity, a declaration
 * string, a list of PhotoInfoEntity, a list of TagsData, a photo_del_ids string, and numeric
 * attributes such as car, education, gender, height, house, income, job, marital_status,
 * want_gender and weight. Those attributes are ints, plus a double birthday, while
 * MakeFriendsData.UserInfo keeps the same names as strings, so copying between the two takes an
 * explicit conversion step.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditInfoEntity implements Serializable {
    private AudioInfoEntity audio;
    /**
     * A plain flag that stays false until setBasicModify(true) is called; no other setter here
     * changes it.
     */
    private boolean basicModify;
    /**
     * Held as a double, unlike the string birthday in BasicInfoEntity and
     * MakeFriendsData.UserInfo.
     */
    private double birthday;
    private int car;
    private String declaration;
    private int education;
    private int gender;
    private int height;
    private int house;
    private int income;
    private int job;
    private int marital_status;
    /**
     * Kept as one string, independent of the photos list, so removing an entry from photos does
     * not update it.
     */
    private String photo_del_ids;
    /**
     * Starts as an empty ArrayList, so getPhotos is non-null on a fresh instance; setPhotos can
     * still replace it, including with null.
     */
    private List<PhotoInfoEntity> photos = new ArrayList<>();
    private String privacy_status;
    /**
     * Defaults to 0, and the class attaches no meaning to its values.
     */
    private int sync_avatar;
    /**
     * Unlike photos, this list starts as null.
     */
    private List<TagsData> tags;
    private int want_gender;
    private int weight;

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public boolean isBasicModify() {
        return basicModify;
    }

    public void setBasicModify(boolean basicModify) {
        this.basicModify = basicModify;
    }

    public double getBirthday() {
        return birthday;
    }

    public void setBirthday(double birthday) {
        this.birthday = birthday;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public String getPhoto_del_ids() {
        return photo_del_ids;
    }

    public void setPhoto_del_ids(String photo_del_ids) {
        this.photo_del_ids = photo_del_ids;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public String getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(String privacy_status) {
        this.privacy_status = privacy_status;
    }

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    public int getWant_gender() {
        return want_gender;
    }

    public void setWant_gender(int want_gender) {
        this.want_gender = want_gender;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
