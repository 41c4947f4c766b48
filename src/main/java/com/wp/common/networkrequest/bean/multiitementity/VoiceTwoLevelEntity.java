/*
 * A child voice row carrying content, file URL, id, parent id, voice time and a playing flag; it
 * implements only MultiItemEntity, so it cannot expand.
 */
package com.wp.common.networkrequest.bean.multiitementity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norneto.sandeyiliao.adapter.VoiceExplainRVAdapter;

/**
 * 语音说明二级列表实体类
 */
 public class VoiceTwoLevelEntity  implements MultiItemEntity {
    public String content;
    public String fileUrl;
    public String id;
    public String parentId;
    public String voiceTime;
    public boolean isPlay;

    /**
     * setPlay changes only this row's flag; other rows keep their own values.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * isPlay comes before voiceTime in the parameters, unlike the field order, and the first four
     * String parameters share one type, so mixing up their order still compiles.
     */
    public VoiceTwoLevelEntity(String content, String fileUrl, String id, String parentId, boolean isPlay, String voiceTime) {
        this.content = content;
        this.fileUrl = fileUrl;
        this.id = id;
        this.parentId = parentId;
        this.voiceTime = voiceTime;
        this.isPlay = isPlay;
    }

    /**
     * This is a leaf row with no level and no children.
     */
    @Override
    public int getItemType() {
        return VoiceExplainRVAdapter.TYPE_LEVEL_1;
    }

    
}
