/*
 * Spells a money amount in formal Chinese numerals. price2CN rounds to whole fen (hundredths) and
 * splits the result into yuan, jiao and fen. It hands the yuan to integer2CN, which builds the
 * integer part in four-digit sections from the lowest up, adding zeros for gaps inside and between
 * sections.
 */
package com.wp.common.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额转中文大写，如 1020.5 → 壹仟零贰拾元伍角
 */
public class ToolOfPrice {

    private static final String[] CN_NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /** 整数部分四位一节的位名 */
    private static final String[] CN_UNIT = {"", "拾", "佰", "仟"};
    private static final String[] CN_SECTION = {"", "万", "亿", "万亿"};

    public static String price2CN(BigDecimal price) {
        if (price == null) {
            return "";
        }
        // Takes abs, shifts two places and rounds half up, so -12.345 becomes 1235 fen; the sign
        // is put back at the end.
        long fen = price.abs().movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        // Amounts that round to zero fen return here without a sign, so -0.004 gives 零元整.
        if (fen == 0) {
            return "零元整";
        }
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        StringBuilder builder = new StringBuilder();
        if (yuan > 0) {
            builder.append(integer2CN(yuan)).append("元");
        }
        if (jiao == 0 && cent == 0) {
            builder.append("整");
        } else {
            if (jiao > 0) {
                builder.append(CN_NUM[jiao]).append("角");
            } else if (yuan > 0) {
                builder.append(CN_NUM[0]);
            }
            if (cent > 0) {
                builder.append(CN_NUM[cent]).append("分");
            }
        }
        if (price.signum() < 0) {
            builder.insert(0, "负");
        }
        return builder.toString();
    }

    private static String integer2CN(long value) {
        StringBuilder builder = new StringBuilder();
        int section = 0;
        boolean needZero = false;
        while (value > 0) {
            int part = (int) (value % 10000);
            if (part > 0) {
                StringBuilder partStr = new StringBuilder();
                boolean zero = false;
                // Digits are read lowest first and prepended. zero is set only once a nonzero
                // digit is already placed, so trailing zeros add nothing and an inner gap adds one
                // 零: 1020 gives 壹仟零贰拾.
                for (int i = 0; i < 4; i++) {
                    int digit = part % 10;
                    if (digit == 0) {
                        zero = partStr.length() > 0;
                    } else {
                        if (zero) {
                            partStr.insert(0, CN_NUM[0]);
                            zero = false;
                        }
                        partStr.insert(0, CN_NUM[digit] + CN_UNIT[i]);
                    }
                    part /= 10;
                }
                partStr.append(CN_SECTION[section]);
                if (needZero) {
                    partStr.append(CN_NUM[0]);
                }
                builder.insert(0, partStr);
                // A section below 1000 leaves a gap to the section above it, so that higher
                // section gets a trailing 零: 10005 gives 壹万零伍.
                needZero = value % 10000 < 1000;
            } else {
                // An empty section asks for a zero only when something lower was already written:
                // 100000005 gives 壹亿零伍, but 20000000 gives 贰仟万.
                needZero = builder.length() > 0;
            }
            value /= 10000;
            section++;
        }
        return builder.toString();
    }
}
