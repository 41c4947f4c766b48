/*
 * Wraps either a header title or a PavilionsTwoCategoryBean as one entry of a sectioned list; the
 * constructor chosen decides which.
 */
package com.norneto.sandeyiliao.adapter.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.wp.common.networkrequest.bean.PavilionsTwoCategoryBean;

public class CategorySection2 extends SectionEntity<PavilionsTwoCategoryBean> {

    public CategorySection2(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public CategorySection2(PavilionsTwoCategoryBean tagChildBean) {
        super(tagChildBean);
    }
}
