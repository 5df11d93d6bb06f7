/*
 * Tests MainWindow against FakePort, a jssc SerialPort subclass that records every byte written
 * and answers each read with a fixed frame, so the command bytes each control sends can be
 * compared as hex text. Each test starts from a fresh window with no config.conf and a stopped
 * timer, and calls tick itself; the frame test instead lets a new window's timer run. Mouse events
 * go through the graph's dispatchEvent, so the drag listener and the window's release listener
 * both receive them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jssc.SerialPort;

public class MainWindowTest {

    //Records the bytes written and answers each read with its frame
    static class FakePort extends SerialPort {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        /**
         * 500 samples of two bytes each, all zero unless a test fills them.
         */
        byte[] frame = new byte[1000];
        boolean opened;

        FakePort() {
            super("fake");
        }

        @Override
        public boolean openPort() {
            return opened = true;
        }

        @Override
        public boolean isOpened() {
            return opened;
        }

        @Override
        public boolean setParams(int baudRate, int dataBits, int stopBits, int parity) {
            return true;
        }

        @Override
        public boolean closePort() {
            opened = false;
            return true;
        }

        @Override
        public boolean writeByte(byte b) {
            written.write(b);
            return true;
        }

        @Override
        public byte[] readBytes(int count, int timeout) {
            // A fresh copy for each read, so a change to the returned array never alters frame.
            return frame.clone();
        }

        /**
         * Clears the record, so each call returns only the bytes written since the previous call.
         */
        String sent() {
            StringBuilder hex = new StringBuilder();
            for (byte b : written.toByteArray()) {
                hex.append(String.format(" %02X", b));
            }
            written.reset();
            return hex.toString().trim();
        }
    }

    MainWindow w;
    FakePort port = new FakePort();

    @Before
    public void setUp() {
        // Without this, settings saved by an earlier test would be restored into the new window.
        new File("config.conf").delete();
        w = new MainWindow();
        // Stops the 100 ms polling, so ticks happen only where a test calls tick.
        w.timer.stop();
    }

    @After
    public void tearDown() {
        w.timer.stop();
        w.dispose();
    }

    void connect() {
        w.connect(port);
        port.sent();
    }

    @Test
    public void connectSendsTheWindowsSettingsAndDisconnectCloses() {
        w.connect(port);
        // Voltage 1V as 38, time 1mS as 1D, DC input, sync none, then zero level 128 as 80.
        assertEquals("AA AB 38 AC AD 1D BE BF CE CF DA DB 80", port.sent());
        assertEquals("Disconnect", w.connectButton.getText());
        w.connectButton.doClick();
        assertFalse(port.isOpened());
        assertEquals("Connect", w.connectButton.getText());
    }

    @Test
    public void rangesSendTheirCodes() {
        connect();
        w.voltageBox.setSelectedItem("5V");
        // The codes match the list index plus 0x32 for voltage and plus 0x14 for time: 5V at index
        // 8 gives 3A, and 2mS at index 10 gives 1E.
        assertEquals("AA AB 3A", port.sent());
        w.timeBox.setSelectedItem("2mS");
        assertEquals("AC AD 1E", port.sent());
    }

    @Test
    public void inputButtonsSendTheirCommands() {
        connect();
        w.gndButton.doClick();
        w.acButton.doClick();
        w.dcButton.doClick();
        assertEquals("BC BD BA BB BE BF", port.sent());
    }

    @Test
    public void syncSendsModeEdgeAndMarkerLevel() {
        connect();
        w.levelButton.doClick();
        // The marker's default y of 205 scales to 127 (7F); 10 marks the rising edge, and after
        // Falling it is 20.
        assertEquals("CC CD 7F 10", port.sent());
        w.fallingButton.doClick();
        assertEquals("CC CD 7F 20", port.sent());
        // The marker dragged to the top of the plot and let go
        mouse(MouseEvent.MOUSE_PRESSED, 12, 205);
        // Dragged to y 0, the marker stops at the top border 25, which scales to 255 (FF); only
        // the release sends, so a single command is recorded.
        mouse(MouseEvent.MOUSE_DRAGGED, 12, 0);
        mouse(MouseEvent.MOUSE_RELEASED, 12, 0);
        assertEquals("CC CD FF 20", port.sent());
        w.autoButton.doClick();
        assertEquals("CA CB 20", port.sent());
        w.noneButton.doClick();
        assertEquals("CE CF", port.sent());
    }

    void mouse(int id, int x, int y) {
        // dispatchEvent delivers the event synchronously to all of the graph's mouse listeners.
        w.graph.dispatchEvent(new MouseEvent(w.graph, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void zeroLevelIsSentWhenLetGo() {
        connect();
        w.zeroSlider.getModel().setValueIsAdjusting(true);
        w.zeroSlider.setValue(200);
        assertEquals("", port.sent());
        // Clearing the flag fires the change event, so 200 goes out once, as C8.
        w.zeroSlider.getModel().setValueIsAdjusting(false);
        assertEquals("DA DB C8", port.sent());
    }

    @Test
    public void settingsComeBackUntilReset() {
        w.portBox.setSelectedItem("/tmp/ttyScope");
        w.voltageBox.setSelectedItem("5V");
        w.timeBox.setSelectedItem("2mS");
        w.dispose();
        w = new MainWindow();
        assertEquals("/tmp/ttyScope", w.portBox.getSelectedItem());
        assertEquals("5V", w.voltageBox.getSelectedItem());
        assertEquals("2mS", w.timeBox.getSelectedItem());
        w.resetButton.doClick();
        assertEquals("1V", w.voltageBox.getSelectedItem());
        assertEquals("1mS", w.timeBox.getSelectedItem());
        assertFalse(new File("config.conf").exists());
        // Expects a value written by one ConfigFile instance to survive a later write made through
        // another.
        new ConfigFile().setProperty("port", "/tmp/ttyScope");
        new ConfigFile().setProperty("time", "2mS");
        assertEquals("/tmp/ttyScope", new ConfigFile().getProperty("port"));
    }

    @Test
    public void controlsSendNothingWhileThePortIsClosed() {
        w.voltageBox.setSelectedItem("5V");
        w.levelButton.doClick();
        w.connect(port);
        w.connectButton.doClick();
        port.sent();
        w.voltageBox.setSelectedItem("2V");
        w.zeroSlider.setValue(10);
        w.tick();
        assertEquals("", port.sent());
    }

    @Test
    public void ticksDrawTheDevicesFramesAndSkipBadOnes() throws Exception {
        // 502 entries so the whole graph.buf can be compared; the two past the frame stay 0.
        // Samples rise by 8 up to 3992.
        int[] samples = new int[502];
        for (int i = 0; i < 500; i++) {
            samples[i] = i * 8;
            port.frame[2 * i] = (byte) (samples[i] >> 8);
            port.frame[2 * i + 1] = (byte) samples[i];
        }
        w.dispose();
        w = new MainWindow();
        SwingUtilities.invokeAndWait(() -> w.connect(port));
        // Waits up to 50 times 100 ms for a timer tick to fill the last sample.
        for (int i = 0; i < 50 && w.graph.buf[499] == 0; i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(w.timer::stop);
        assertArrayEquals(samples, w.graph.buf);
        assertTrue(port.sent().startsWith("AA AB 38 AC AD 1D BE BF CE CF DA DB 80 AE AF"));
        // Sample 0 now reads 0x1000, i.e. 4096, and the test expects tick to keep the old buffer.
        port.frame[0] = 0x10;
        w.tick();
        assertArrayEquals(samples, w.graph.buf);
    }

    @Test
    public void readoutsFollowLinesSamplesAndRanges() {
        // The lines' default x of 125 and 425 index buf at 100 and 400; the port is closed, so
        // tick only recomputes the readouts.
        w.graph.buf[100] = 1000;
        w.graph.buf[400] = 3000;
        w.tick();
        assertEquals("2.00ms", w.graph.t1);
        assertEquals("8.00ms", w.graph.t2);
        assertEquals("6.00ms", w.graph.dt);
        assertEquals("166.7Hz", w.graph.fdt);
        assertEquals("2.442V", w.graph.u1);
        assertEquals("7.326V", w.graph.u2);
        assertEquals("4.884V", w.graph.du);
        w.voltageBox.setSelectedItem("10mV");
        w.timeBox.setSelectedItem("1uS");
        w.tick();
        assertEquals("2.00\u00b5s", w.graph.t1);
        assertEquals("0.024V", w.graph.u1);
    }
}
