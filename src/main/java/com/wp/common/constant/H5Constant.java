/*
 * Relative paths of H5 pages, with no scheme or host, kept as string constants. Several paths
 * carry fixed query parameters such as agreementId or type, so the value already selects a
 * specific agreement or page mode. VOICE_SHARE holds a literal {id} placeholder that has to be
 * replaced before the path is used. The class only declares values and holds no logic.
 */
package com.wp.common.constant;

public class H5Constant {

    /**
     * agreementId=11 here and agreementId=3 for registration point the same yxResule.html page at
     * different agreements.
     */
    public static final String CONSTRACT_SERVICE_AGREEMENT = "yxyxH5/Pages/AppCommon/yxResule.html?agreementId=11";/**服务协议**/
    public static final String REGISTER_SERVICE_AGREEMENT = "yxyxH5/Pages/AppCommon/yxResule.html?type=0&agreementId=3";                     /** 用户注册协议**/
    public static final String FINANCIAL_SERVICE = "yxyxH5/Pages/NewH5/financialService/financialService.html";                       /** 金融服务**/

    public static final String GOODS_SHARE = "yxyxH5/Pages/AppCommon/goodsDetails.html";                       /** 商品分享**/
    /**
     * The {id} placeholder is plain text, so the path is not a usable address until it is
     * substituted.
     */
    public static final String VOICE_SHARE = "yxyxH5/Pages/NewH5/audioPlayer/audioPlayer.html?id={id}&type=1";                    /** 声音分享**/
    public static final String JINRONGFUWU = "yxyxH5/Pages/AppCommon/goodDetailsJRFWOne.html";
    /**
     * INTERGRAL and INTERGRAL_DESCRIPTION are spelled this way in code, and references must match
     * that spelling.
     */
    public static final String INTERGRAL = "yxyxH5/Pages/AppCommon/interalShopping/interalShopping.html";                                  /** 积分**/
    public static final String INTERGRAL_DESCRIPTION = "yxyxH5/Pages/AppCommon/myintegralIntroductions.html?type=0";                  /** 积分说明**/
    public static final String JIFENJIANGLISHUOMING = "yxyxH5/Pages/AppCommon/goodDetailsIntegral.html";                             /** 积分奖励说明**/
    public static final String SIGN = "yxyxH5/Pages/AppCommon/interalShopping/zhanPan.html";                                                               /** 签到**/
    public static final String ALREADY_SIGN = "yxyxH5/Pages/AppCommon/interalShopping/zhanPanOk.html";
    public static final String FUWUTIAOKUAN = "yxyxH5/Pages/AppCommon/yxServeRules/yxServeRules.html";


    public static final String RECOMEND_HAS_GIFT = "yxyxH5/Pages/AppCommon/recommendPrize/recommendPrize.html";
}
