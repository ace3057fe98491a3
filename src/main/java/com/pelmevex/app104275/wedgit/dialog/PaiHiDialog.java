/*
 * Lets the user pick a greeting for another user and sends it. show keeps the target uid and the
 * greeting list, and fills the picker with the greeting texts in the same order. The picked
 * position therefore indexes straight back into the list in onItemPicked, which sends the
 * greeting's id and toasts the server's answer.
 */
package com.pelmevex.app104275.wedgit.dialog;

import android.content.Context;
import android.widget.Toast;

import com.pelmevex.app104275.api.ForumApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.entity.SimpleReplyEntity;
import com.pelmevex.app104275.entity.pai.PaiHiEntity;
import com.pelmevex.app104275.util.LogUtil;
import com.pelmevex.app104275.wedgit.ListPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：打招呼：列出可选的招呼语，点一条就向对方发送
 */
public class PaiHiDialog extends ListPickerDialog {

    private final String tag;
    private int uid;
    private List<PaiHiEntity.PaiHiData> greetings = new ArrayList<>();
    /**
     * Created on the first pick and reused for later ones.
     */
    private ForumApi2<SimpleReplyEntity> request;

    public PaiHiDialog(Context context, String tag) {
        super(context);
        this.tag = tag;
    }

    /**
     * 向 uid 打招呼，greetings 是可选的招呼语
     */
    public void show(int uid, List<PaiHiEntity.PaiHiData> greetings) {
        this.uid = uid;
        this.greetings = greetings;
        List<String> texts = new ArrayList<>();
        for (PaiHiEntity.PaiHiData greeting : greetings) {
            texts.add(greeting.getText());
        }
        setItems(texts);
        show();
    }

    @Override
    protected void onItemPicked(int position, String item) {
        if (request == null) {
            request = new ForumApi2<>();
        }
        // Stays 0 when the id is not a number; the failure is only logged and the request is still
        // sent.
        int textId = 0;
        try {
            textId = Integer.parseInt(greetings.get(position).getId());
        } catch (NumberFormatException e) {
            LogUtil.d(tag, "greeting id is not a number: " + greetings.get(position).getId());
        }
        request.sayHi(uid, textId, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    // ret 0 shows a success message and any other value shows the server's text; a
                    // null response shows nothing.
                    Toast.makeText(context, response.getRet() == 0 ? "打招呼成功" : "" + response.getText(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
