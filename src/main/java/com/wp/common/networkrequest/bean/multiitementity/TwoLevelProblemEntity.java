/*
 * A second-level answer row in the expandable question list, holding only the answer text.
 */
package com.wp.common.networkrequest.bean.multiitementity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norneto.sandeyiliao.adapter.ChangjianProblemRVMultiAdapter;

/**
 * 常见问题二级列表实体类
 */
 public class TwoLevelProblemEntity extends AbstractExpandableItem<String> implements MultiItemEntity {
    public TwoLevelProblemEntity(String answer) {
        this.answer = answer;
    }

    public String answer;

    /**
     * Returning 1, one below the 0 of OneLevelProblemEntity, places each answer under a question
     * in the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Answer rows use the adapter's level-1 layout.
     */
    @Override
    public int getItemType() {
        return ChangjianProblemRVMultiAdapter.TYPE_LEVEL_1;
    }
}
