package com.wp.common.networkrequest.bean.multiitementity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 常见问题二级列表实体类
 */
 public class TwoLevelProblemEntity extends AbstractExpandableItem<String> implements MultiItemEntity {
    public TwoLevelProblemEntity(String answer) {
        this.answer = answer;
    }

    public String answer;

    /**
     * Level 1 places the answer directly under its question row.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    /**
     * Item type 1 must match the layout the adapter registers for answer rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
