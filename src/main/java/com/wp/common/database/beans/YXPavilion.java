/*
 * Bean for a pavilion, a department or an equipment class, each carrying an index letter.
 * getLetters builds a letter index over a mixed list for a side bar. The position of each entry
 * points back into the full list.
 */
package com.wp.common.database.beans;

import android.text.TextUtils;

import com.wp.common.net.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 展馆、科室与设备分类（按首字母letter分组）
 */
public class YXPavilion extends BaseResponseBean {

    private static final long serialVersionUID = 1L;

    private String pavilionId;
    private String pavilionName;
    private String pavilionImgUrl;
    private String h5;
    private String classId;
    private String className;
    private String type;
    private String letter;
    /**
     * Used only in index entries built by getLetters, where it holds an index into the full list.
     */
    private int position;

    public String getPavilionId() {
        return pavilionId;
    }

    public void setPavilionId(String pavilionId) {
        this.pavilionId = pavilionId;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    public String getPavilionImgUrl() {
        return pavilionImgUrl;
    }

    public String getH5() {
        return h5;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getType() {
        return type;
    }

    public String getLetter() {
        return letter;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 字母索引：符合filter（分类名包含或字母相同，空为全部）的条目中每个字母一项，
     * position为该字母第一个符合条目在全部列表中的位置
     */
    public static ArrayList<YXPavilion> getLetters(List<BaseResponseBean> all, String filter) {
        ArrayList<YXPavilion> letters = new ArrayList<>();
        ArrayList<String> found = new ArrayList<>();
        for (int i = 0; all != null && i < all.size(); i++) {
            // Every element must be a YXPavilion, or the cast throws ClassCastException.
            YXPavilion bean = (YXPavilion) all.get(i);
            String letter = bean.getLetter();
            // An empty filter matches all entries. Otherwise an entry matches by a className
            // containing the filter, or by a letter equal to it ignoring case; a null letter never
            // equals the filter.
            boolean match = TextUtils.isEmpty(filter) || (bean.getClassName() != null && bean.getClassName().contains(filter))
                    || filter.equalsIgnoreCase(letter);
            // found is matched by exact case, and entries with no letter are skipped. Letters A,
            // A, B with an empty filter give two entries: A at position 0 and B at position 2.
            if (match && !TextUtils.isEmpty(letter) && !found.contains(letter)) {
                found.add(letter);
                YXPavilion index = new YXPavilion();
                index.letter = letter;
                index.position = i;
                letters.add(index);
            }
        }
        return letters;
    }
}
