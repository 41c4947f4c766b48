/*
 * Wraps the full list of pavilions, each a PavilionsBean with its tags.
 */
package com.wp.common.networkrequest.bean;

import java.util.List;

 public class PavilionsAllBean extends  BaseBean {

     public List<PavilionsBean> pavilionsList;
}
