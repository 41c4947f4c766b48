/*
 * Holds a count and a two-level voice explanation tree; each top entry has content, a file URL, an
 * id and a list of child entries.
 */
package com.wp.common.networkrequest.bean;

import java.io.Serializable;
import java.util.List;

 public class VoiceBean extends  BaseBean {


     public int count;
     public List<VoiceExplainOneLevelBean> voiceExplainList;

     public class VoiceExplainOneLevelBean  implements Serializable {

         public String fileUrl;
         public String id;
         public String content;
         public List<VoiceExplainChildBean> voiceExplainChildList;

         public class VoiceExplainChildBean implements Serializable {

             public String voiceTime;
             public String content;
             public String id;
             public String fileUrl;
             public String parentId;

            /**
             * Each child starts with isPlay false, so a freshly built child reads as not playing
             * until the flag is set.
             */
            public  boolean isPlay=false;
            
        }
    }
}
