/*
 * Pairs one CountryDetailEntity with a letter string; SelectCountryEntity.CountryDataEntity has
 * the same letter field but pairs it with a whole list of details instead.
 */
package com.pelmevex.app104275.entity.login;

import java.io.Serializable;

public class AllCountryEntity implements Serializable {
    private CountryDetailEntity countryEntity;
    private String letter;

    public CountryDetailEntity getCountryEntity() {
        return countryEntity;
    }

    public void setCountryEntity(CountryDetailEntity countryEntity) {
        this.countryEntity = countryEntity;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
