/*
 * Shows a two-level expandable question list: level-0 rows (OneLevelProblemEntity) show a question
 * and an up/down arrow, and level-1 rows (TwoLevelProblemEntity) show an answer. Tapping a
 * question uses the base adapter's expand and collapse, which insert or remove that question's
 * answer rows in mData, so positions are looked up again after each change. The tap handler
 * collapses the question rows it walks over, then reopens the tapped question only if it was
 * closed before the tap.
 */
package com.norneto.sandeyiliao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.wp.common.networkrequest.bean.multiitementity.OneLevelProblemEntity;
import com.wp.common.networkrequest.bean.multiitementity.TwoLevelProblemEntity;
import com.norneto.sandeyiliao.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class ChangjianProblemRVMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type ids. Each entity's getItemType must return one of these, and the constructor maps
     * each one to its layout; any other value matches no case in convert and binds nothing.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private Context activity;
    public ChangjianProblemRVMultiAdapter(List<MultiItemEntity> data, Context activity) {
        super(data);
        this.activity = activity;
        addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv1);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        switch (multiItemEntity.getItemType()){
            case TYPE_LEVEL_0:
                AutoRelativeLayout arl_question_root = (AutoRelativeLayout) baseViewHolder.getView(R.id.arl_question_root);
                TextView tv_question = (TextView) baseViewHolder.getView(R.id.tv_question);
                ImageView iv_indicator = (ImageView) baseViewHolder.getView(R.id.iv_indicator);
                final OneLevelProblemEntity oneLevelProblemEntity = (OneLevelProblemEntity) multiItemEntity;
                // The arrow is set from the expanded state at bind time: sh_up when open, sh_down
                // when closed.
                if (oneLevelProblemEntity.isExpanded()) {
                    iv_indicator.setImageResource(R.drawable.sh_up);
                } else {
                    iv_indicator.setImageResource(R.drawable.sh_down);
                }
                if(oneLevelProblemEntity!=null){
                    tv_question.setText(oneLevelProblemEntity.question);
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int pos = mData.indexOf(oneLevelProblemEntity);
                            // The state before the tap. The final expand or collapse below is
                            // chosen from this value, not from the state left by the loop.
                            boolean isExpand = oneLevelProblemEntity.isExpanded();
                            //只允许展开一条目
                            if(oneLevelProblemEntity.isExpanded()){
                                collapse(pos);
                            }else{
                                expand(pos);
                            }
                            // Each collapse removes that question's answer rows, so getItemCount()
                            // and the later indices shrink while the loop runs; answer rows
                            // themselves are skipped.
                            for(int i= 0;i<getItemCount()-1;i++){
                                MultiItemEntity multiItemEntity = mData.get(i);
                                switch (multiItemEntity.getItemType()){
                                    case TYPE_LEVEL_1:
                                        break;
                                    case TYPE_LEVEL_0:
                                        collapse(i);
                                        break;
                                }
                            }
                            // Looked up again because the collapses above may have removed rows
                            // before this question. Example: A at 0 is open with its answer at 1,
                            // and B is at 2. Tapping B expands it, the loop collapses A and then
                            // B, leaving A at 0 and B at 1, so the final expand uses 1 rather than
                            // 2.
                            int newPosition = mData.indexOf(oneLevelProblemEntity);
                            if(isExpand){
                                collapse(newPosition);
                            }else{
                                expand(newPosition);
                            }
                        }
                    });
                }


                break;
            case TYPE_LEVEL_1:
                // Answer rows only fill tv_answer and have no click handler of their own.
                TextView tv_answer = (TextView) baseViewHolder.getView(R.id.tv_answer);
                TwoLevelProblemEntity twoLevelProblemEntity = (TwoLevelProblemEntity) multiItemEntity;
                if(twoLevelProblemEntity!=null){
                    tv_answer.setText(twoLevelProblemEntity.answer);
                }
                break;
        }

    }
}
