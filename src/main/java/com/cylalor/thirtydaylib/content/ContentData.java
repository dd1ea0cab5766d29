/*
 * Holds static lookup tables of drawable resource ids, names and video links for the workout
 * categories, levels and actions, all read by position. ThirtyDayManager.loadCategories takes
 * categoryIcons by category position, so that array needs at least as many entries as
 * td_category_name.
 */
package com.cylalor.thirtydaylib.content;

import com.cylalor.thirtydaylib.R;

public class ContentData {
    public static boolean enabled = false;

    /**
     * Lists body parts in the order butt, body, abs, arm, leg. Position 0 here is butt while
     * position 0 of categoryIcons is body, so a category index cannot be reused here directly.
     */
    public static final String[] bodyPartNames = new String[] {
            "butt", "body", "abs", "arm", "leg",
    };

    /**
     * Holds one icon per category, read by Category.index: 0 body, 1 abs, 2 butt, 3 arm, 4 leg,
     * the same row order as ThirtyDayManager.levelFilePaths.
     */
    public static final int[] categoryIcons = new int[] {
            R.drawable.td_ic_body,
            R.drawable.td_ic_abs,
            R.drawable.td_ic_butt,
            R.drawable.td_ic_arm,
            R.drawable.td_ic_leg,
    };

    /**
     * Holds six entries, so a level position from 0 to 5 selects an icon and anything higher is
     * out of bounds.
     */
    public static final int[] levelIcons = new int[] {
            R.drawable.td_ic_level_1,
            R.drawable.td_ic_level_2,
            R.drawable.td_ic_level_4,
            R.drawable.td_ic_level_5,
            R.drawable.td_ic_level_7,
            R.drawable.td_ic_level_8,
    };

    /**
     * Groups level names by suffix, with the three "1" variants first and the three "2" variants
     * after. levelFilePaths instead keeps beginner1 and beginner2 next to each other, so match the
     * two by name rather than position. For example, position 1 here is intermediate1, while
     * column 1 of levelFilePaths is beginner2.
     */
    public static final String[] levelNames = new String[] {
            "beginner1", "intermediate1", "advanced1",
            "beginner2", "intermediate2", "advanced2",
    };

    /**
     * Holds video page links read by position. Several links repeat at different positions, so
     * those positions open the same video, and the array length limits which indices can be read.
     */
    public static final String[] videoUrls = new String[] {
            "",
            "https://www.youtube.com/watch?v=l4kQd9eWclE",
            "https://www.youtube.com/watch?v=jDwoBqPH0jk",
            "https://www.youtube.com/watch?v=pSHjTRCQxIw",
            "https://www.youtube.com/watch?v=hyv14e2QDq0",
            "https://www.youtube.com/watch?v=NXr4Fw8q60o",
            "https://www.youtube.com/watch?v=3fDjzzfovZE",
            "https://www.youtube.com/watch?v=wkD8rjkodUI",
            "https://www.youtube.com/watch?v=1we3bh9uhqY",
            "https://www.youtube.com/watch?v=Aa6zdmje-c4",
            "https://www.youtube.com/watch?v=zL0YEtJulBs",
            "https://www.youtube.com/watch?v=lkYUwiKSEmI",
            "https://www.youtube.com/watch?v=DyeZM-_VnRc",
            "https://www.youtube.com/watch?v=mK_VURuFYyQ",
            "https://www.youtube.com/watch?v=nYJNZwm1tPY",
            "https://www.youtube.com/watch?v=yDSMdd8hiFg",
            "https://www.youtube.com/watch?v=tE_CXIZvpF8",
            "https://www.youtube.com/watch?v=a6YHbXD2XlU",
            "https://www.youtube.com/watch?v=tKjcgfu44sI",
            "https://www.youtube.com/watch?v=ay-MtjfYtwo",
            "https://www.youtube.com/watch?v=Eh00_rniF8E",
            "https://www.youtube.com/watch?v=SU2UmCkiKC8",
            "https://www.youtube.com/watch?v=zCG7YcjggVo",
            "https://www.youtube.com/watch?v=iu3VptPuikY",
            "https://www.youtube.com/watch?v=Z2n58m2i4jg",
            "https://www.youtube.com/watch?v=B78GwfC-87Y",
            "https://www.youtube.com/watch?v=JZQA08SlJnM",
            "https://www.youtube.com/watch?v=VMbF54MDLLo",
            "https://www.youtube.com/watch?v=Z0bRiVhnO8Q",
            "https://www.youtube.com/watch?v=NXr4Fw8q60o",
            "https://www.youtube.com/watch?v=J0DnG1_S92I",
            "https://www.youtube.com/watch?v=2V5NipAulKY",
            "https://www.youtube.com/watch?v=2V5NipAulKY",
            "https://www.youtube.com/watch?v=kMFv3Alg-Gc",
            "https://www.youtube.com/watch?v=eoTbWLUFqRg",
            "https://www.youtube.com/watch?v=NXr4Fw8q60o",
            "https://www.youtube.com/watch?v=M5MKJ4T4e2k",
            "https://m.youtube.com/watch?v=iJsqhnRvAVE",
            "https://m.youtube.com/watch?v=iJsqhnRvAVE",
            "https://www.youtube.com/watch?v=SKPab2YC8BE",
            "https://www.youtube.com/watch?v=gijGpRSA9FI",
            "https://www.youtube.com/watch?v=kvV6Mfchga4",
            "https://www.youtube.com/watch?v=0CZLos-i1PM",
            "https://www.youtube.com/watch?v=0_bTYQCxgMg",
            "https://www.youtube.com/watch?v=0_bTYQCxgMg",
            "https://www.youtube.com/watch?v=DYONORexgpY",
            "https://www.youtube.com/watch?v=nBLy1IGtSJ8",
            "https://www.youtube.com/watch?v=SJ1Xuz9D-ZQ",
            "https://www.youtube.com/watch?v=NCStg202rLU",
            "https://www.youtube.com/watch?v=SJ1Xuz9D-ZQ",
            "https://www.youtube.com/watch?v=La3xYT8MGks",
            "https://www.youtube.com/watch?v=La3xYT8MGks",
            "https://www.youtube.com/watch?v=yxNSqAS4sm4",
            "https://www.youtube.com/watch?v=zUT-V36Il-s",
            "https://www.youtube.com/watch?v=Ay0fhfp-k7Q",
            "https://www.youtube.com/watch?v=hdiRghh0BTg",
            "https://www.youtube.com/watch?v=QWgISh-t4W0",
            "https://www.youtube.com/watch?v=45YVKSQN88E",
            "https://www.youtube.com/watch?v=jgh6sGwtTwk",
            "https://www.youtube.com/watch?v=0tRPIEWupy4",
            "https://www.youtube.com/watch?v=CYWmz3Zxr8s",
            "https://www.youtube.com/watch?v=6KPD7Mr7Yjk",
            "https://www.youtube.com/watch?v=Gw2DNZcXgXM",
            "https://www.youtube.com/watch?v=s3Mppxwx1o8",
            "https://www.youtube.com/watch?v=eG0kbjDAM68",
            "https://www.youtube.com/watch?v=gNywcYw-YSM",
            "https://www.youtube.com/watch?v=YI4WVmBiqvE",
            "https://www.youtube.com/watch?v=a00N2M7I1_o",
            "https://www.youtube.com/watch?v=ztpXZm7Dv80",
            "https://www.youtube.com/watch?v=3K8T3JSA2H8",
            "https://www.youtube.com/watch?v=jgh6sGwtTwk",
            "https://www.youtube.com/watch?v=yRNbfH48aMY",
            "https://www.youtube.com/watch?v=i86biUkrUzQ",
            "https://www.youtube.com/watch?v=b2t5oTCch-0",
            "https://www.youtube.com/watch?v=b2t5oTCch-0",
            "https://www.youtube.com/watch?v=q4iZhYpVOOA",
            "https://www.youtube.com/watch?v=9a8r12qqFHs",
            "https://www.youtube.com/watch?v=QWgISh-t4W0",
            "https://www.youtube.com/watch?v=9a8r12qqFHs",
            "https://www.youtube.com/watch?v=nWrHLhy41Yo",
            "https://www.youtube.com/watch?v=5f_NWe3QGkA",
            "https://www.youtube.com/watch?v=wC7Lon6zHSY",
            "https://www.youtube.com/watch?v=jgh6sGwtTwk",
            "https://www.youtube.com/watch?v=5f_NWe3QGkA",
            "https://www.youtube.com/watch?v=0xTpIQaPjYs",
            "https://www.youtube.com/watch?v=q4iZhYpVOOA",
    };
}
