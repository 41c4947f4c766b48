/*
 * A top-level voice explanation row with content, file URL and id, which expands into
 * VoiceTwoLevelEntity children inside a multi-type list.
 */
package com.wp.common.networkrequest.bean.multiitementity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norneto.sandeyiliao.adapter.VoiceExplainRVAdapter;

/**
 * 语音说明一级列表实体类
 */
 public class VoiceOneLevelEntity extends AbstractExpandableItem<VoiceTwoLevelEntity> implements MultiItemEntity {

    public String content;
    public String fileUrl;
    public String id;

    /**
     * Sets only the three fields; child rows must be attached separately through the inherited
     * expandable-item methods.
     */
    public VoiceOneLevelEntity(String content, String fileUrl, String id) {
        this.content = content;
        this.fileUrl = fileUrl;
        this.id = id;
    }

    /**
     * Level 0 puts these rows one step above their child rows.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Parent rows use the adapter's level-0 layout.
     */
    @Override
    public int getItemType() {
        return VoiceExplainRVAdapter.TYPE_LEVEL_0;
    }
}
