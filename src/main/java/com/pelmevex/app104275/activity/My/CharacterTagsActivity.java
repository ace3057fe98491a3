/*
 * Lets the user pick tags from a list fetched from the server, recording the choices in the shared
 * static list MyApplication.mTags. On start it asks for the tag list, copies the stored text and
 * background colors of any tag whose name is already in mTags onto the fetched tag, then shows the
 * labels. The selection listener adds an entry to mTags on select and removes one on deselect. The
 * finish button and back both call saveTags, which sends the comma-joined ids of mTags and then
 * closes the screen without waiting for the reply.
 */
package com.pelmevex.app104275.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmevex.app104275.MyApplication;
import com.pelmevex.app104275.R;
import com.pelmevex.app104275.api.UserApi2;
import com.pelmevex.app104275.config.ApiResultCallback;
import com.pelmevex.app104275.base.BaseActivity;
import com.pelmevex.app104275.entity.my.TagsData;
import com.pelmevex.app104275.entity.my.TagsEntity;
import com.pelmevex.app104275.wedgit.labelLayout.LabelLayout;
import com.pelmevex.app104275.wedgit.labelLayout.LabelSelectedListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣标签
 */

public class CharacterTagsActivity extends BaseActivity {


    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;

    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;

/******************
 * API
 *****************************/
    private UserApi2<TagsEntity> tagsRequest;

/******************
 * Data
 *****************************/
    private List<TagsData> tags;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_character_tags);
        setSlidrCanBack();
        ButterKnife.bind(this);
        clearCurrentActivity();
    }

    @Override
    protected void initView() {



    }

    private void clearCurrentActivity() {
        // Must be created before loadGlobalAd, which issues its request through this object.
        tagsRequest=new UserApi2<TagsEntity>();

        loadGlobalAd();

        lab_tags.setOnLabelSelectedStateChangedListener(new LabelSelectedListener() {
            @Override
            public void onSelected(int i, String s, int textColor, int background) {
                // Builds an entry from the label's id, name and colors and appends it; this code
                // does not check for an entry that already has the same name.
                TagsData mTag=new TagsData();
                mTag.setId(i);
                mTag.setBackground(background);
                mTag.setName(s);
                mTag.setTextColor(textColor);
                MyApplication.mTags.add(mTag);
            }

            @Override
            public void onDeselected(int i, String s, int textColor, int background) {

                // Only the first entry whose name matches is collected, thanks to the break, and
                // then removed with removeAll.
                List<TagsData> removeClassif = new ArrayList<>();
                for(int j = 0; j < MyApplication.mTags.size(); j++){
                    TagsData mTag = MyApplication.mTags.get(j);
                    if(mTag.getName().equals(s)){
                        removeClassif.add(mTag);
                        break;
                    }
                }
                MyApplication.mTags.removeAll(removeClassif);
            }
        });

    }



    private void loadGlobalAd() {
        // The null check lets the fetch go ahead when the base activity has no loadingView.
        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        tagsRequest.getTagList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((TagsEntity) o);
            }

            public void handleSuccess(TagsEntity entity) {
                super.onSuccess(entity);


                // The loading view is dismissed before ret is checked; the failure branch then
                // shows its own failure state.
                loadingView.dismissLoadingView();
                if(entity.getRet()==0){
                    tags=entity.getData();
                    if(tags!=null){
                        for (int i = 0; i < tags.size(); i++) {
                            TagsData mtag=tags.get(i);
                            String name=mtag.getName();
                                // Tags are matched by name. When several stored entries share a
                                // name, the last match's colors win.
                                for (int j=0;j<MyApplication.mTags.size();j++){
                                    TagsData data=MyApplication.mTags.get(j);
                                    if(name.equals(data.getName())){
                                        mtag.setTextColor(data.getTextColor());
                                        mtag.setBackground(data.getBackground());
                                    }
                                }
                        }
                        lab_tags.setLabels(tags,true);
                    }
                }else {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            loadGlobalAd();

                        }
                    });
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }


            @Override
            public void onError(Request request, Exception e, int statusCode) {

                // A network failure shows the status code, and the retry calls loadGlobalAd again,
                // which shows the loading view first.
                loadingView.showFailed(statusCode);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadGlobalAd();
                    }
                });


            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }




    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                // saveTags only starts the request and finish runs at once, so the save result is
                // never waited for.
                saveTags();
                finish();
                break;
        }
    }

    /**
     * 保存标签
     */
    private void saveTags() {
        // Joins the ids with commas, with no trailing comma. For example, ids 3, 7 and 12 give
        // "3,7,12". An empty mTags sends an empty string.
        StringBuilder ids=new StringBuilder();

        if(MyApplication.mTags.size()>0){
            for (int j=0;j<MyApplication.mTags.size();j++){
                if(j==MyApplication.mTags.size()-1){
                    ids.append(MyApplication.mTags.get(j).getId());
                }else{
                    ids.append(MyApplication.mTags.get(j).getId());
                    ids.append(",");
                }
            }

        }

        tagsRequest.setTag(ids.toString(), new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((TagsEntity) o);
            }

            // The reply is not inspected beyond the base callback's handling.
            public void handleSuccess(TagsEntity entity) {
                super.onSuccess(entity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back saves the same way as the finish button before closing.
        saveTags();
        finish();
    }

}
