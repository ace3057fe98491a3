package com.pelmevex.app104275.wedgit;

import android.content.Context;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.data.chat2.UserProfile;

import java.util.Arrays;

/**
 * 功能：编辑资料里的选项选择（身高、体重、学历……），选项来自数组资源
 * <p>
 * The picker shows as soon as its type is set. The pick is posted on the bus as a UserProfile:
 * type is the field type given to setType, nickname the option text and age the 1-based option
 * index.
 */
public class OptionPickerDialog extends ListPickerDialog {

    private int type;

    public OptionPickerDialog(Context context, int arrayRes) {
        super(context);
        setItems(Arrays.asList(context.getResources().getStringArray(arrayRes)));
    }

    public void setType(int type) {
        this.type = type;
        show();
    }

    @Override
    protected void onItemPicked(int position, String item) {
        UserProfile profile = new UserProfile();
        profile.setType(type);
        profile.setNickname(item);
        profile.setAge(position + 1);
        MyApplication.getBus().post(profile);
    }
}
