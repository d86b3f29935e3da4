package com.garnonia.chongwu.common.emotion;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.garnonia.chongwu.common.util.emoji.EmotionParser;
import com.garnonia.chongwu.component.application.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws each known emoticon phrase, such as "[微笑]", in a text as its image. Other bracketed
 * text stays as it is.
 */
public final class EmojiSpanBuilder {

	private static final Pattern PHRASE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static EmojiSpanBuilder instance;

	private final Map<String, Integer> drawableByPhrase = new HashMap<String, Integer>();

	private EmojiSpanBuilder() {
		List<Integer> ids = EmotionParser.getAllDrawableID();
		for (int i = 0; i < ids.size(); i++) {
			drawableByPhrase.put(EmotionParser.getEmotionPhrase(i), ids.get(i));
		}
	}

	public static synchronized EmojiSpanBuilder getInstance() {
		if (instance == null) {
			instance = new EmojiSpanBuilder();
		}
		return instance;
	}

	/**
	 * The pad's drawable ids in the table's order.
	 */
	public static List<Integer> getEmotionList() {
		return EmotionParser.getAllDrawableID();
	}

	/**
	 * width and height are the image size in pixels. A null text gives an empty spannable.
	 */
	public SpannableString buildSpannable(String text, int width, int height) {
		SpannableString span = buildSpan(text, width, height);
		return span != null ? span : new SpannableString("");
	}

	/**
	 * As buildSpannable, but a null text gives null.
	 */
	public SpannableString buildSpan(String text, int width, int height) {
		if (text == null) {
			return null;
		}
		SpannableString span = new SpannableString(text);
		Resources res = MyApplication.getInstance().getResources();
		Matcher m = PHRASE.matcher(text);
		while (m.find()) {
			Integer id = drawableByPhrase.get(m.group());
			if (id != null) {
				Drawable d = res.getDrawable(id);
				d.setBounds(0, 0, width, height);
				span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
