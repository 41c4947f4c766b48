/*
 * Plain holder of view references for one order row, with no logic of its own: a status and number
 * pair, a button strip, two content blocks with images and visibility views, two item areas and a
 * bottom view.
 */
package com.norneto.sandeyiliao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every field is public and starts as null; nothing in this class assigns or reads them.
 */
public class OrderHolder {

    public TextView baoDanState;
    public TextView baoDanNum;

    public View btnLine;
    public TextView btnCancel;
    public TextView btnComplete;
    public TextView btnAplly;

    public View csA;
    public View csVisibleView0;
    public TextView csText0;
    public TextView csTextView0;

    public ImageView csImageView0;
    //定制内容block
    public View csB;
    public View csVisibleView1;
    public TextView csText1;
    public TextView csTextView1;
    public ImageView csImage0;
    public ImageView csImage1;
    public View csVisibleView2;

    public ImageView csImageView1;

    public View item;
    public TextView goodsName;

    public View item1;
    public TextView factoryName;
    public TextView hospitalName;
    public TextView baoDanTime;

    public View csBottomView;
}
