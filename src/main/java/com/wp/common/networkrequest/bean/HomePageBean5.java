package com.wp.common.networkrequest.bean;

import java.util.List;

/**
 * 首页
 */
public class HomePageBean5 extends BaseBean {
    //语音讲解列表
    public List<HomePageBean.VoiceExplainListBean> voiceExplainList;

}
