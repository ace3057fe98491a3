/*
 * Mutable profile bundle: an age, nickname, signature and type code, plus three sub-entities for
 * audio, basic and photo info, each behind a plain getter and setter. The class performs no
 * validation. Age and type start at 0 and the rest at null, and the entity references are kept
 * exactly as they were passed in.
 */
package com.pelmevex.app104275.data.chat2;

import com.pelmevex.app104275.entity.my.AudioInfoEntity;
import com.pelmevex.app104275.entity.my.BasicInfoEntity;
import com.pelmevex.app104275.entity.my.PhotoInfoEntity;

public class UserProfile {
    /**
     * No range check is applied, so negative or zero ages are stored as given.
     */
    private int age;
    private AudioInfoEntity audioInfo;
    private BasicInfoEntity basicInfo;
    private String nickname;
    private PhotoInfoEntity photoInfo;
    private String signature;
    /**
     * A bare int code; this class gives its values no meaning.
     */
    private int type;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }

    public BasicInfoEntity getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfoEntity basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
