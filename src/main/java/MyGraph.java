/*
 * Draws an oscilloscope-style screen on a Swing panel. It shows a 10-by-10 grid over a 500-by-360
 * pixel plot with its top-left corner at (25, 25), a waveform of 500 twelve-bit samples, a trigger
 * marker, two measurement lines and text readouts. Samples arrive as 1000 bytes, high byte first;
 * testDrawBuffer checks them and fillDrawBuffer converts them into buf. Marker positions and
 * readout strings are public fields set from outside the class, and each paint reads them. paint
 * sets the Graphics2D field that every drawing helper uses, so the helpers work only inside a
 * paint call.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class MyGraph extends JPanel {

    /**
     * Segment coordinates and the loop index are kept as fields, and drawMainGraph overwrites them
     * on every paint.
     */
    private int x1, y1, x2, y2;
    private int i, j;
    //  Drag masters
    public int m_vert_line1_x, m_vert_line2_x;
    public int trigger_y;
    //MEASURES
    public String t1, t2;
    public String u1, u2;
    public String dt, du;
    public String udc, upp;
    public String f, fdt;
    /**
     * Has 502 slots, but fillDrawBuffer fills and drawMainGraph reads only indices 0 to 499.
     */
    public int buf[];
    private boolean trigger_line_visible;
    DragListener mydrag;
    Graphics2D gr2d;

    /**
     * The fixed 550-by-410 size leaves room around the plot for the readouts drawn at y 17 and y
     * 400.
     */
    public MyGraph() {
        setSize(550, 410);
        setVisible(true);
        buf = new int[502];
        m_vert_line1_x = 125;
        m_vert_line2_x = 425;
        trigger_y = 205;
        x1 = 0;
        x2 = 0;
        y1 = 0;
        y2 = 0;

    }

    /**
     * The order sets the layering: the grid comes first, so the waveform, trigger marker,
     * measurement lines and text are drawn over it.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        gr2d = (Graphics2D) g;

        DrawGrid();
        drawMainGraph();
        drawTrigerSlider(trigger_y);
        setTrigerLineVisible(true);
        DrawMeasurementLineX(m_vert_line1_x, Color.CYAN);
        DrawMeasurementLineX(m_vert_line2_x, Color.MAGENTA);
        drawMeasurementText();
    }

    //Checks that every big-endian sample pair fits into 12 bits
    public boolean testDrawBuffer(byte bufer[]) {
        // i1 advances by two inside the expression, so it takes 0, 2, ..., 998 and all 500 pairs
        // are checked; the input needs at least 1000 bytes. Both bytes are masked, so 0x10 0x00
        // gives 4096 and fails the check.
        for (int i1 = 0; i1 < 999;) {
            // Each sample is two bytes, high byte first.
            int value = ((bufer[i1++] & 0xff) << 8) | (bufer[i1++] & 0xff);

            if (value > 4095) {
                return false;
            }

        }
        return true;
    }

    //Joins byte pairs into samples for drawing
    public void fillDrawBuffer(byte bufer[]) {
        int j1 = 0;
        // Reads bytes 0 to 999 into buf[0..499]. The high byte is shifted without masking, so a
        // high byte of 0x80 or more would come out negative. After testDrawBuffer passes, high
        // bytes are at most 0x0F and the value equals the masked one; for example, 0x0F 0xFF gives
        // 4095.
        for (int i1 = 0; i1 < 1000;) {
            buf[j1++] = (bufer[i1++] << 8) | (bufer[i1++] & 0xff);
        }
    }

    /**
     * Draws a bright blue frame just outside the plot, dim blue division lines every 50 pixels
     * across and every 36 down, and dark gray centre axes at x 275 and y 205. Both 500/50 and
     * 360/36 give ten divisions.
     */
    private void DrawGrid() {
        gr2d.setStroke(new BasicStroke(1));
        gr2d.setPaint(Color.getHSBColor(0.666666f, 1, 1));
        gr2d.drawLine(23, 24, 23, 386);//Left
        gr2d.setPaint(Color.getHSBColor(0.666666f, 1, 0.6f));
        gr2d.drawLine(75, 25, 75, 385);
        gr2d.drawLine(125, 25, 125, 385);
        gr2d.drawLine(175, 25, 175, 385);
        gr2d.drawLine(225, 25, 225, 385);
        gr2d.drawLine(325, 25, 325, 385);
        gr2d.drawLine(375, 25, 375, 385);
        gr2d.drawLine(425, 25, 425, 385);
        gr2d.drawLine(475, 25, 475, 385);
        gr2d.setPaint(Color.getHSBColor(0.666666f, 1, 1));
        gr2d.drawLine(525, 24, 525, 386);//Right
        gr2d.drawLine(24, 24, 525, 24);//Up
        gr2d.setPaint(Color.getHSBColor(0.666666f, 1, 0.6f));
        gr2d.drawLine(25, 61, 525, 61);
        gr2d.drawLine(25, 97, 525, 97);
        gr2d.drawLine(25, 133, 525, 133);
        gr2d.drawLine(25, 169, 525, 169);
        gr2d.drawLine(25, 241, 525, 241);
        gr2d.drawLine(25, 277, 525, 277);
        gr2d.drawLine(25, 313, 525, 313);
        gr2d.drawLine(25, 349, 525, 349);
        gr2d.setPaint(Color.getHSBColor(0.666666f, 1, 1));
        gr2d.drawLine(24, 386, 525, 386);//Down.
        //Central axis
        gr2d.setPaint(Color.darkGray);
        gr2d.setStroke(new BasicStroke(1));
        gr2d.drawLine(275, 25, 275, 385);
        gr2d.drawLine(25, 205, 525, 205);
    }

    //Level division for measurements
    private void DrawMeasurementLineX(int line_x, Color col) {
        // Clamps to the plot's x range 25..525, so a marker set out of range is still drawn at the
        // edge.
        if (line_x < 25) {
            line_x = 25;
        }
        if (line_x > 525) {
            line_x = 525;
        }
        gr2d.setColor(col);
        gr2d.drawLine(line_x, 25, line_x, 385);
    }

    private void drawMeasurementText() {
        gr2d.setFont(new Font("Arial", Font.PLAIN, 14));
        gr2d.setColor(Color.CYAN);
        gr2d.drawString("T1= " + t1, 130, 17);
        gr2d.drawString("U1= " + u1, 25, 17);
        gr2d.setColor(Color.MAGENTA);
        gr2d.drawString("T2= " + t2, 335, 17);
        gr2d.drawString("U2= " + u2, 440, 17);

        gr2d.setColor(Color.LIGHT_GRAY);
        gr2d.drawString("\u0394T= " + dt, 40, 400);
        gr2d.setColor(Color.GREEN);
        gr2d.drawString("\u0394U= " + du, 440, 400);
        gr2d.setColor(Color.YELLOW);
        gr2d.drawString("F\u0394T= " + fdt, 220, 400);
    }

    private void setTrigerLineVisible(boolean visible) {
        trigger_line_visible = visible;
    }

    //Level from 0 to 500
    private void drawTrigerSlider(int cursor_position_y) {

        if (cursor_position_y < 25) {
            cursor_position_y = 25;
        }
        if (cursor_position_y > 525) {
            cursor_position_y = 525;
        }
        // Subtracting 25 makes the offsets relative to the plot top, so the arrow tip at (24, 25 +
        // offset) lands on the original y. For example, trigger_y 205 gives offset 180 and a tip
        // at 205, with the arrow spanning y 197 to 213.
        cursor_position_y -= 25;
        gr2d.setStroke(new BasicStroke(1));
        gr2d.setColor(Color.GREEN);
        gr2d.drawLine(3, 17 + cursor_position_y, 16, 17 + cursor_position_y);
        gr2d.drawLine(16, 17 + cursor_position_y, 24, 25 + cursor_position_y);
        gr2d.drawLine(3, 17 + cursor_position_y, 3, 33 + cursor_position_y);
        gr2d.drawLine(3, 33 + cursor_position_y, 16, 33 + cursor_position_y);
        gr2d.drawLine(16, 33 + cursor_position_y, 24, 25 + cursor_position_y);
        gr2d.setFont(new Font("Arial", Font.PLAIN, 14));
        gr2d.drawString("T", 7, 31 + cursor_position_y);
        gr2d.setColor(Color.DARK_GRAY);
        // Dashes are 5 pixels long every 8 pixels, from x 26 to about 528, drawn across the plot
        // at the trigger height.
        if (trigger_line_visible) {
            for (int i = 26; i < 524; i += 8) {
                gr2d.drawLine(i, 25 + cursor_position_y, i + 5, 25 + cursor_position_y);
            }
        }
        gr2d.setStroke(new BasicStroke(1));

    }

    private void drawMainGraph() {
        gr2d.setColor(Color.GREEN);
        gr2d.setStroke(new BasicStroke(1));
        // Draws 500 segments, one per sample, with x1 - 25 running 0..499. On the last step x2 is
        // capped at 524, so the final segment has zero length and buf index 500 is never read.
        for (i = 25; i <= 524; i++) {
            x1 = i;
            x2 = x1 + 1;
            if (x2 >= 524) {
                x2 = 524;
            }
            // 0.087913 scales 0..4095 onto the 360 pixel rows, inverted so larger samples sit
            // higher. A sample of 0 gives y 385; 2048 gives 180 and y 205 on the centre axis; 4095
            // gives 360 and y 25.
            y1 = 25 + (360 - ((int) (buf[x1 - 25] * 0.087913)));
            y2 = 25 + (360 - ((int) (buf[x2 - 25] * 0.087913)));
            gr2d.drawLine(x1, y1, x2, y2);
        }

    }

}
