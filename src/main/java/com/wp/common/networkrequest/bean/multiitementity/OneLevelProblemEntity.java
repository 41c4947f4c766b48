/*
 * A top-level question row for an expandable multi-type list whose children are
 * TwoLevelProblemEntity answer rows.
 */
package com.wp.common.networkrequest.bean.multiitementity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norneto.sandeyiliao.adapter.ChangjianProblemRVMultiAdapter;

/**
 * 常见问题一级列表实体类
 */
 public class OneLevelProblemEntity extends AbstractExpandableItem<TwoLevelProblemEntity> implements MultiItemEntity {

    /**
     * Only the question text is set here; answer children must be attached separately through the
     * inherited expandable-item methods.
     */
    public OneLevelProblemEntity(String question) {
        this.question = question;
    }

    public String question;

    /**
     * Level 0 places questions one step above the answers, whose getLevel returns 1.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Question rows use the adapter's level-0 layout.
     */
    @Override
    public int getItemType() {
        return ChangjianProblemRVMultiAdapter.TYPE_LEVEL_0;
    }
}
