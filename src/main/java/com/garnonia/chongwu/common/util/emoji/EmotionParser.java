package com.garnonia.chongwu.common.util.emoji;

import com.garnonia.chongwu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon table: each phrase, such as "[微笑]", stands at the same index as its drawable.
 * The pad shows them in this order.
 */
public class EmotionParser {

    private static final String[] PHRASES = {
            "[微笑]", "[呲牙]", "[色]", "[发呆]", "[大哭]",
            "[害羞]", "[睡]", "[调皮]", "[得意]", "[惊讶]"
    };

    private static final int[] DRAWABLE_IDS = {
            R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
            R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8,
            R.drawable.emoji_9, R.drawable.emoji_10
    };

    public static String getEmotionPhrase(int index) {
        return PHRASES[index];
    }

    public static int getDrawableID(int index) {
        return DRAWABLE_IDS[index];
    }

    public static List<Integer> getAllDrawableID() {
        List<Integer> ids = new ArrayList<Integer>();
        for (int id : DRAWABLE_IDS) {
            ids.add(id);
        }
        return ids;
    }
}
