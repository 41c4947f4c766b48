/*
 * Holds a total count and a list of basic medical equipment entries, whose elements are typed as
 * EquipBean.EquipEntity.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class PrimaryMedicalBean extends  BaseBean {

 public int count;
     public List<EquipBean.EquipEntity> medicalList;

    public class EquipEntity  implements Serializable {

         public String goodsModel;
         public String goodsImageUrl;
         public String goodsName;
         public String goodsBrandName;
         public String goodPrice;
         public String goodsID;
         /**
          * The is-prefixed flags in this class are Strings rather than booleans, so their values
          * must be compared as text, not tested directly in conditions.
          */
         public String isQuality;
         public String isHaoCai;
         public String isGuoChan;
         public String isRecommend;
         public String isHot;
         public String isLimit;
         public String isYouHui;
         public String factoryName;
         public String validDays;
        
    }
    
    
}
