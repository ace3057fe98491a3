/*
 * Gathers profile details in one Serializable bean: audio, a declaration string with its own
 * status int, photos, tags, a sync_avatar int, a Profile_percentEntity, and two parallel views of
 * attributes. UserInfo holds those attributes as strings and UserInfoStatus holds them as ints.
 * The nested classes are static and Serializable on their own, and MakeFriendsEntity wraps an
 * instance of this class with an int ret. Every object and list field here starts null, unlike
 * EditInfoEntity, whose photos list starts empty.
 */
package com.pelmevex.app104275.entity.my;

import java.io.Serializable;
import java.util.List;

public class MakeFriendsData implements Serializable {
    private AudioInfoEntity audio;
    private String declaration;
    /**
     * This int defaults to 0 and is separate from the declaration string, so setting one does not
     * change the other.
     */
    private int declaration_status;
    /**
     * Despite the name, this holds a single UserInfo object, not a collection.
     */
    private MakeFriendsData.UserInfo list;
    /**
     * Holds int values for a subset of the UserInfo attribute names plus constellation, and
     * nothing here keeps the two objects in step.
     */
    private MakeFriendsData.UserInfoStatus list_visible;
    /**
     * Null until setPhotos runs; the getter returns the stored list, not a copy.
     */
    private List<PhotoInfoEntity> photos;
    private MakeFriendsData.Profile_percentEntity profile_percent;
    /**
     * Has the same name and int type as the field in EditInfoEntity, though no code here copies
     * between them.
     */
    private int sync_avatar;
    /**
     * Starts null, like photos.
     */
    private List<TagsData> tags;

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public MakeFriendsData.UserInfo getList() {
        return list;
    }

    public void setList(MakeFriendsData.UserInfo list) {
        this.list = list;
    }

    public MakeFriendsData.UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(MakeFriendsData.UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public MakeFriendsData.Profile_percentEntity getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(MakeFriendsData.Profile_percentEntity profile_percent) {
        this.profile_percent = profile_percent;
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

    /**
     * Wraps a single int, percent_int, which is not clamped to any range, so any int value is
     * accepted.
     */
    public static class Profile_percentEntity implements Serializable {
        private int percent_int;

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }
    }

    /**
     * Every attribute is a String, including height, weight and birthday, so any numeric use
     * requires parsing by the caller; EditInfoEntity keeps the same names as ints and a double.
     */
    public static class UserInfo implements Serializable {
        private String birthday;
        private String car;
        private String education;
        private String gender;
        private String height;
        private String house;
        private String income;
        private String job;
        private String marital_status;
        private String want_gender;
        private String weight;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * Shares car, education, house, income, job, marital_status and weight with UserInfo but
     * stores them as ints, adds constellation, and has no birthday, gender, height or want_gender.
     */
    public static class UserInfoStatus implements Serializable {
        private int car;
        /**
         * This is the only field here without a counterpart in UserInfo.
         */
        private int constellation;
        private int education;
        private int house;
        private int income;
        private int job;
        private int marital_status;
        /**
         * Every field in this class defaults to 0 when never set.
         */
        private int weight;

        public int getCar() {
            return car;
        }

        public void setCar(int car) {
            this.car = car;
        }

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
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

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }
}
