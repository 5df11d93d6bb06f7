/*
 * Builds the oscilloscope window, with the plot in the centre and a column of range, input,
 * trigger and zero-level controls on the right. Each control's listener sends its command through
 * the CommandsSender. The port, voltage and time choices are also written to the ConfigFile, so
 * the next window restores them. Connecting replaces both the port and sender fields, which every
 * handler reads, and then replays all current settings to the device. A Swing timer calls tick
 * every 100 ms to request and draw a frame when the port is open, and to recompute the readouts
 * for the two vertical lines from the plot buffer.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;
import jssc.SerialPortTimeoutException;

/**
 * Main window: the scope screen beside the controls that send their commands to the device.
 */
public class MainWindow extends JFrame {

    /**
     * The constructor and the reset button select "1V" and "1mS" by name, and a non-editable
     * JComboBox ignores a name it does not list, so those entries must stay.
     */
    static final String[] VOLTAGES = {"10mV", "20mV", "50mV", "100mV", "200mV", "500mV", "1V", "2V", "5V", "10V", "20V"};
    static final String[] TIMES = {"1uS", "2uS", "5uS", "10uS", "20uS", "50uS", "100uS", "200uS", "500uS",
        "1mS", "2mS", "5mS", "10mS", "20mS", "50mS", "100mS", "200mS", "500mS"};

    /**
     * Unopened placeholder until connect succeeds, so isOpened is false at start and tick skips
     * reading; connect later replaces this field and sender together.
     */
    SerialPort port = new SerialPort("");
    CommandsSender sender = new CommandsSender(port);
    ConfigFile config = new ConfigFile();
    TimeAndVoltageMultiplier multiplier = new TimeAndVoltageMultiplier();
    MyGraph graph = new MyGraph();
    DragListener drag = new DragListener();
    /**
     * Holds the serial port names found when the window is built; the box is made editable below
     * so that a name not in this list can be typed or restored.
     */
    JComboBox<String> portBox = new JComboBox<>(SerialPortList.getPortNames());
    JComboBox<String> voltageBox = new JComboBox<>(VOLTAGES);
    JComboBox<String> timeBox = new JComboBox<>(TIMES);
    JButton connectButton = new JButton("Connect");
    JButton resetButton = new JButton("Reset settings");
    JRadioButton dcButton = new JRadioButton("DC", true);
    JRadioButton acButton = new JRadioButton("AC");
    JRadioButton gndButton = new JRadioButton("GND");
    JRadioButton noneButton = new JRadioButton("None", true);
    JRadioButton autoButton = new JRadioButton("Auto");
    JRadioButton levelButton = new JRadioButton("Level");
    JRadioButton risingButton = new JRadioButton("Rising", true);
    JRadioButton fallingButton = new JRadioButton("Falling");
    /**
     * Zero level as one byte from 0 to 255, starting in the middle; its value is the single
     * argument of the zero command, so 128 goes out as 80.
     */
    JSlider zeroSlider = new JSlider(0, 255, 128);
    /**
     * A Swing timer fires on the event thread, so tick runs on the same thread as the listeners
     * and shares port, sender and graph with them without locking.
     */
    Timer timer = new Timer(100, e -> tick());

    public MainWindow() {
        super("Oscilloscope");
        graph.setPreferredSize(new Dimension(550, 410));
        graph.setBackground(Color.BLACK);
        // The drag listener moves the two vertical lines and the trigger marker on the plot, and
        // graph keeps a reference back to it in mydrag.
        drag.setDraggedObject(graph);
        graph.mydrag = drag;
        graph.addMouseListener(drag);
        graph.addMouseMotionListener(drag);

        portBox.setEditable(true);
        // Defaults are selected before any listener is attached, so they neither write the config
        // nor send commands.
        voltageBox.setSelectedItem("1V");
        timeBox.setSelectedItem("1mS");
        // Restoring also happens before the listeners exist; a saved port name that is not in the
        // list still shows, because JComboBox keeps an unlisted value only when editable.
        if (config.isExists()) {
            select(portBox, "port");
            select(voltageBox, "voltage");
            select(timeBox, "time");
        }

        JPanel controls = new JPanel(new GridLayout(0, 1));
        controls.add(new JLabel("Port"));
        controls.add(portBox);
        controls.add(connectButton);
        controls.add(new JLabel("V/div"));
        controls.add(voltageBox);
        controls.add(new JLabel("Time/div"));
        controls.add(timeBox);
        controls.add(group("Input", dcButton, acButton, gndButton));
        controls.add(group("Sync", noneButton, autoButton, levelButton));
        controls.add(group("Edge", risingButton, fallingButton));
        controls.add(new JLabel("Zero level"));
        controls.add(zeroSlider);
        controls.add(resetButton);
        add(graph, BorderLayout.CENTER);
        add(controls, BorderLayout.EAST);
        pack();
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        portBox.addActionListener(e -> config.setProperty("port", (String) portBox.getSelectedItem()));
        connectButton.addActionListener(e -> {
            // The button toggles on the port's open state, not on its label.
            if (port.isOpened()) {
                disconnect();
            } else {
                connect(new SerialPort((String) portBox.getSelectedItem()));
            }
        });
        voltageBox.addActionListener(e -> {
            config.setProperty("voltage", (String) voltageBox.getSelectedItem());
            sender.SwitchVoltage((String) voltageBox.getSelectedItem());
        });
        timeBox.addActionListener(e -> {
            config.setProperty("time", (String) timeBox.getSelectedItem());
            sender.SwitchTime((String) timeBox.getSelectedItem());
        });
        for (JRadioButton button : new JRadioButton[] {dcButton, acButton, gndButton}) {
            button.addActionListener(e -> sendInput());
        }
        // Edge buttons share sendSync with the mode buttons because each sync command carries the
        // edge along with the mode, e.g. clicking Falling in Level mode sends CC CD 7F 20.
        for (JRadioButton button : new JRadioButton[] {noneButton, autoButton, levelButton, risingButton, fallingButton}) {
            button.addActionListener(e -> sendSync());
        }
        // The trigger level is sent again when the marker is let go
        graph.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent me) {
                // Nothing is sent while the marker is dragged; only the release sends, and only in
                // Level mode, since the other modes carry no level.
                if (levelButton.isSelected()) {
                    sendSync();
                }
            }
        });
        zeroSlider.addChangeListener(e -> {
            // Skips the events fired while the knob is still held, so one command goes out per
            // adjustment, carrying the final value.
            if (!zeroSlider.getValueIsAdjusting()) {
                sender.SetZeroLevel(zeroSlider.getValue());
            }
        });
        resetButton.addActionListener(e -> {
            voltageBox.setSelectedItem("1V");
            timeBox.setSelectedItem("1mS");
            // Deleted last because the two setSelectedItem calls above always fire the listeners,
            // which write voltage and time back to the file and pass them to the sender.
            config.DeleteFile();
        });
        timer.start();
    }

    private void select(JComboBox<String> box, String key) {
        String value = config.getProperty(key);
        // A key missing from the file leaves the default chosen above; a stored voltage or time
        // that is not listed leaves it as well, since those boxes are not editable.
        if (value != null) {
            box.setSelectedItem(value);
        }
    }

    /**
     * Each row's buttons share one ButtonGroup, and as every group starts with one button
     * selected, clicks keep exactly one selected per row.
     */
    private static JPanel group(String title, JRadioButton... buttons) {
        JPanel panel = new JPanel();
        ButtonGroup group = new ButtonGroup();
        panel.add(new JLabel(title));
        for (JRadioButton button : buttons) {
            group.add(button);
            panel.add(button);
        }
        return panel;
    }

    void connect(SerialPort newPort) {
        try {
            newPort.openPort();
            newPort.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        } catch (SerialPortException ex) {
            // On failure the message is shown and the fields keep the previous port and sender, so
            // the window stays as it was.
            JOptionPane.showMessageDialog(this, ex.getMessage());
            return;
        }
        port = newPort;
        sender = new CommandsSender(port);
        connectButton.setText("Disconnect");
        // Replays every control so the device matches the window; with the defaults the bytes are
        // AA AB 38, AC AD 1D, BE BF, CE CF and DA DB 80.
        sender.SwitchVoltage((String) voltageBox.getSelectedItem());
        sender.SwitchTime((String) timeBox.getSelectedItem());
        sendInput();
        sendSync();
        sender.SetZeroLevel(zeroSlider.getValue());
    }

    void disconnect() {
        try {
            port.closePort();
        } catch (SerialPortException ex) {
            // A failed close is only printed; the label still returns to Connect.
            System.out.println(ex);
        }
        connectButton.setText("Connect");
    }

    void sendInput() {
        if (acButton.isSelected()) {
            sender.SwitchInputToAc();
        } else if (gndButton.isSelected()) {
            sender.SwitchInputToGnd();
        } else {
            // DC is the fallback branch, so it is sent whenever neither AC nor GND is selected.
            sender.SwitchInputToDc();
        }
    }

    //Trigger marker height scaled to a byte: bottom of the plot 0, top 255
    int triggerLevel() {
        // Integer arithmetic truncates: the marker's default y of 205 gives 180 * 255 / 360 = 127
        // (7F), y 25 gives 255 and y 385 gives 0.
        return (385 - drag.getTriggerPositionY()) * 255 / 360;
    }

    void sendSync() {
        // True for rising; the tests expect this edge as 10 for rising and 20 for falling in both
        // auto and level commands.
        boolean edge = risingButton.isSelected();
        if (autoButton.isSelected()) {
            sender.SwitchSyncToAuto(edge);
        } else if (levelButton.isSelected()) {
            sender.SwitchSyncToLevel(triggerLevel(), edge);
        } else {
            sender.SwitchSyncToNone();
        }
    }

    //Asks for a frame of 500 samples, then fills the readouts and repaints
    void tick() {
        if (port.isOpened()) {
            // The request goes out first; the read then waits up to 500 ms for 1000 bytes, two per
            // sample with the high byte first.
            sender.GetAdcResult();
            try {
                byte[] frame = port.readBytes(1000, 500);
                // A frame the graph rejects is dropped, and the previous trace stays.
                if (graph.testDrawBuffer(frame)) {
                    graph.fillDrawBuffer(frame);
                }
            } catch (SerialPortException | SerialPortTimeoutException ex) {
                System.out.println(ex);
            }
        }
        // The multipliers turn one pixel into microseconds and one sample count into volts; with
        // 1mS and 1V the tests expect 20 µs and about 0.002442 V.
        float time = multiplier.getTimeMultiplier((String) timeBox.getSelectedItem());
        float voltage = multiplier.getVoltageMultiplier((String) voltageBox.getSelectedItem());
        int x1 = drag.getLine1PositionX(), x2 = drag.getLine2PositionX();
        // x 25 is the plot's left edge, so a line's offset from it is both its time and its index
        // into buf; the drag keeps lines within 25 to 524, so the index stays within 0 to 499.
        float t1 = (x1 - 25) * time, t2 = (x2 - 25) * time;
        float u1 = graph.buf[x1 - 25] * voltage, u2 = graph.buf[x2 - 25] * voltage;
        graph.t1 = timeText(t1);
        graph.t2 = timeText(t2);
        graph.dt = timeText(t2 - t1);
        graph.fdt = String.format("%.1fHz", 1e6 / (t2 - t1));
        graph.u1 = String.format("%.3fV", u1);
        graph.u2 = String.format("%.3fV", u2);
        graph.du = String.format("%.3fV", u2 - u1);
        graph.repaint();
    }

    //Microseconds as short text in \u00b5s, ms or s
    static String timeText(float us) {
        // Math.abs picks the unit by size, so negative gaps read in the same unit: -2500 becomes
        // -2.50ms, and 999 stays 999.00µs.
        if (Math.abs(us) >= 1e6) {
            return String.format("%.2fs", us / 1e6);
        } else if (Math.abs(us) >= 1e3) {
            return String.format("%.2fms", us / 1e3);
        }
        return String.format("%.2f\u00b5s", us);
    }

    public static void main(String[] args) {
        // The window is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
    }
}
