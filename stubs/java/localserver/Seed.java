/*
 * Seed data of the stand-in for the app's HTTP API server (see LocalApiServer): only what the app
 * can't create itself, the breed lists per base category and the banner pictures.
 */
package localserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

final class Seed {

	/** Breeds of base categories 1 (dogs), 2 (cats), 3 (rabbits), 4 (rodents), 5 (other). */
	static final String[][] BREEDS = {
			{"金毛寻回犬", "拉布拉多", "哈士奇", "泰迪", "柯基", "萨摩耶", "边境牧羊犬", "柴犬", "中华田园犬"},
			{"英国短毛猫", "美国短毛猫", "布偶猫", "暹罗猫", "波斯猫", "加菲猫", "橘猫", "中华田园猫"},
			{"荷兰垂耳兔", "狮子兔", "安哥拉兔", "侏儒兔", "道奇兔"},
			{"仓鼠", "金丝熊", "龙猫", "荷兰猪", "花枝鼠"},
			{"乌龟", "鹦鹉", "金鱼", "蜥蜴", "刺猬"}};

	private Seed() {
	}

	/** A plain 640x240 PNG of one colour. */
	static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[640];
		Arrays.fill(row, rgb);
		for (int y = 0; y < 240; y++) img.setRGB(0, y, 640, 1, row, 0, 640);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
