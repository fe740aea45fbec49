/*
 * Writes a small CSV of ones, minus ones and other values to a fixed path, runs Ridges.main, and
 * reads the PNG at the matching path to check one pixel per field: 1 is blue, -1 is red and
 * anything else is transparent.
 */
package com.briletec.osppre.groundMovement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class RidgesTest {
	@Test
	void onesAreBlueMinusOnesRedAndTheRestTransparent() throws Exception {
		// The literal file names the program uses, in the working directory; a user's own file is left alone
		File csv = new File("C:\\Users\\someuser\\Desktop\\JPRA\\ridges.csv");
		File png = new File("C:\\Users\\someuser\\Desktop\\JPRA\\ridges.png");
		assumeFalse(csv.exists());
		try {
			// Besides "x" and the empty field, row two's " -1" has a leading space, and the
			// expected grid below treats it as transparent too.
			Files.write(csv.toPath(), List.of("1,-1,0", "x,1, -1", "-1,,1"));
			Ridges.main(new String[0]);

			BufferedImage image = ImageIO.read(png);
			int blue = Color.BLUE.getRGB();
			int red = Color.RED.getRGB();
			// 0 is what getRGB returns for a fully transparent pixel; rows here are CSV lines and
			// columns are fields.
			int[][] expected = { { blue, red, 0 }, { 0, blue, 0 }, { red, 0, blue } };
			for (int row = 0; row < 3; row++) {
				for (int col = 0; col < 3; col++) {
					// getRGB takes x before y, so the column goes first, and the message names the
					// failing cell.
					assertEquals(expected[row][col], image.getRGB(col, row), row + "," + col);
				}
			}
		} finally {
			// Runs even when an assertion fails, so neither file outlives the test.
			csv.delete();
			png.delete();
		}
	}
}
