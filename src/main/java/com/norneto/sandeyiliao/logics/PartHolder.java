/*
 * Plain holder of view references for one part entry, covering delivery details, part information,
 * old-part return fields and settlement and control views, all held in public fields with no
 * behavior.
 */
package com.norneto.sandeyiliao.logics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 部件ViewHolder
 */

public class PartHolder {
    public ViewGroup container;
    public TextView deliveryCompany;
    public TextView deliveryNum;
    public TextView lable0;//快递信息
    public TextView lable1;//部件信息
    public TextView lable2;//旧配件返还
    public TextView lable3;//结算信息
    public TextView partsNum;//数量
    /**
     * The only field typed as EditText, so the part price is the field this holder exposes as
     * editable; every other field is typed TextView or View.
     */
    public EditText partsMoney;//配件价格
    public TextView partsName;//配件名称
    public View partDetail;//配件详情
    public View line0;
    public View checkKD;
    public TextView partIndex;
    public TextView oldPartsName;//旧配件返还-配件名称
    public TextView oldPartsModel;//旧配件返还-配件型号
    public TextView oldPartsImg;//旧配件返还-配件图片
    public TextView oldSerialNum;//旧配件返还-配件序列号
    public TextView oldVersionMessage;//旧配件返还-版本信息
    public TextView flatOfferStatus;//平价提供状态
    public TextView queryRemark;
    public View partDelete;
    public View hideB5;
    public View hideB6;
}
