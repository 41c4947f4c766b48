/*
 * Carries a single advertisement object, adMap, holding an id, picture URL, code type and code
 * URL.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;

  public class VersionUpdateAndAdvertisementBean extends  BaseBean {


 public AdvertisementBean adMap;
   public class AdvertisementBean  implements Serializable {

             public String id;
             public String picUrl;
             public String codeType;
             public String codeUrl;

    }
}
