/*
 * Wraps either a header title or a CategoryThirdClassBean as one entry of a sectioned list; the
 * constructor chosen decides which.
 */
package com.norneto.sandeyiliao.adapter.section;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.wp.common.networkrequest.bean.CategoryThirdClassBean;

public class CategorySection extends SectionEntity<CategoryThirdClassBean> {

    public CategorySection(boolean isHeader, String header) {
        super(isHeader, header);
    }
    public CategorySection(CategoryThirdClassBean tagChildBean) {
        super(tagChildBean);
    }
}
