/*
 * Paints MyGraph into a 550 by 410 image and checks that a ramp of samples lands at column 25 plus
 * index and row 385 - sample * 360 / 4095, so 4095 counts span the 360 rows above the bottom
 * border.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MyGraphTest {

    @Test
    public void paintsTheSamplesFromBottomToTop() {
        MyGraph graph = new MyGraph();
        for (int i = 0; i < 500; i++) {
            graph.buf[i] = i * 8;
        }
        BufferedImage image = new BufferedImage(550, 410, BufferedImage.TYPE_INT_RGB);
        graph.paint(image.getGraphics());
        int green = Color.GREEN.getRGB();
        // Sample 275 is 2200: 385 - 2200 * 360 / 4095 gives row 192
        assertEquals(green, image.getRGB(300, 192));
        assertNotEquals(green, image.getRGB(300, 150));
        // Sample 0 lies on the bottom of the plot
        assertEquals(green, image.getRGB(26, 385));
    }
}
