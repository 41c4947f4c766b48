/*
 * Two-level expandable list of voice explanations built on BaseMultiItemQuickAdapter. Level-0
 * items are question headers with an up/down indicator, and level-1 items show a name and a voice
 * duration. Tapping a header works as an accordion, collapsing the other headers and toggling the
 * tapped one. expandPosition lets callers open the header at index 0 or 1 from outside.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wp.common.networkrequest.bean.multiitementity.VoiceOneLevelEntity;
import com.wp.common.networkrequest.bean.multiitementity.VoiceTwoLevelEntity;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class VoiceExplainRVAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These item type values select the two layouts registered in the constructor, so each
     * entity's getItemType must return one of them to get a layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private Context activity;

    public VoiceExplainRVAdapter(List<MultiItemEntity> data, Context activity) {
        super(data);
        this.activity = activity;

        addItemType(TYPE_LEVEL_0, R.layout.item_voice_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_voice_expandable_lv1);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        switch (multiItemEntity.getItemType()) {
            case TYPE_LEVEL_0:
                final VoiceOneLevelEntity voiceOneLevelEntity = (VoiceOneLevelEntity) multiItemEntity;
                AutoRelativeLayout arl_question_root = baseViewHolder.getView(R.id.arl_question_root);
                TextView tv_question = baseViewHolder.getView(R.id.tv_question);
                ImageView iv_indicator = baseViewHolder.getView(R.id.iv_indicator);
                iv_indicator.setImageResource(voiceOneLevelEntity.isExpanded() ? R.drawable.sh_up : R.drawable.sh_down);
                if (voiceOneLevelEntity != null) {
                    tv_question.setText(voiceOneLevelEntity.content);
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断状态如果点击了要收起来
                            int pos = mData.indexOf(voiceOneLevelEntity);
                            // The state before the tap is saved because the loop below collapses
                            // every header, including this one. The saved flag then decides the
                            // final toggle.
                            boolean isExpand = voiceOneLevelEntity.isExpanded();
                            if (voiceOneLevelEntity.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }

                            // Collapsing a header removes its children from mData, so indices
                            // shift while the loop runs. The bound getItemCount() - 1 stops the
                            // loop before the last adapter item.
                            for (int i = 0; i < getItemCount() - 1; i++) {
                                MultiItemEntity multiItemEntity1 = mData.get(i);
                                int type = multiItemEntity1.getItemType();
                                if (type == TYPE_LEVEL_0) {
                                    collapse(i);
                                }
                            }

                            // The header's index is looked up again because earlier groups may
                            // have shrunk. Take A, expanded with two children, at 0 and B at 3:
                            // tapping B expands it, then the loop collapses A and then B, B moves
                            // to index 1, and expand(1) reopens it.
                            int newPosition = mData.indexOf(voiceOneLevelEntity);

                            if (isExpand) {
                                collapse(newPosition);
                            } else {
                                expand(newPosition);
                            }

                        }
                    });
                }
                break;
            case TYPE_LEVEL_1:
                final VoiceTwoLevelEntity voiceTwoLevelEntity = (VoiceTwoLevelEntity) multiItemEntity;
                TextView tv_name = baseViewHolder.getView(R.id.tv_name);
                TextView tv_all_time = baseViewHolder.getView(R.id.tv_all_time);
                ImageView iv_play = baseViewHolder.getView(R.id.iv_play);
                if (voiceTwoLevelEntity != null) {
                    tv_name.setText(voiceTwoLevelEntity.content);
                    if (!TextUtils.isEmpty(voiceTwoLevelEntity.voiceTime)) {
                        tv_all_time.setText(voiceTwoLevelEntity.voiceTime);
                    }
                }
                break;
        }
    }

    /**
     * Expands only index 0 or 1; any other position, e.g. 2, leaves the list unchanged.
     */
    public void expandPosition(int position) {

        if (position == 0) {
            expand(0);
        } else if (1 == position) {
            expand(1);
        }
    }

}
