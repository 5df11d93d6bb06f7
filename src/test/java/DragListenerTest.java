/*
 * Drives DragListener on a bare MyGraph by calling its mouse methods directly, with no window, and
 * checks where the two vertical lines and the trigger marker end up. The cases are bare presses,
 * drags past the plot borders (x 25 to 524, y 25 to 385), and a press that lands between the
 * lines.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class DragListenerTest {

    MyGraph graph = new MyGraph();
    DragListener drag = new DragListener();

    {
        // An instance initializer; JUnit runs each test on a fresh instance, so every test starts
        // with new objects at their default positions.
        drag.setDraggedObject(graph);
    }

    void mouse(int id, int x, int y) {
        MouseEvent me = new MouseEvent(graph, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
        if (id == MouseEvent.MOUSE_PRESSED) {
            drag.mousePressed(me);
        } else if (id == MouseEvent.MOUSE_DRAGGED) {
            drag.mouseDragged(me);
        } else {
            drag.mouseReleased(me);
        }
    }

    @Test
    public void pressWithoutDragMovesTheReadoutPositions() {
        assertEquals(205, drag.getTriggerPositionY());
        mouse(MouseEvent.MOUSE_PRESSED, 140, 300);
        mouse(MouseEvent.MOUSE_RELEASED, 140, 300);
        mouse(MouseEvent.MOUSE_PRESSED, 410, 190);
        mouse(MouseEvent.MOUSE_RELEASED, 410, 190);
        assertEquals(140, drag.getLine1PositionX());
        assertEquals(410, drag.getLine2PositionX());
        assertEquals(190, drag.getTriggerPositionY());
        assertEquals(410, graph.m_vert_line2_x);
    }

    @Test
    public void dragsStopAtThePlotBorders() {
        mouse(MouseEvent.MOUSE_PRESSED, 425, 205);
        mouse(MouseEvent.MOUSE_DRAGGED, 600, 500);
        assertEquals(524, drag.getLine2PositionX());
        assertEquals(385, drag.getTriggerPositionY());
        mouse(MouseEvent.MOUSE_RELEASED, 600, 500);
        mouse(MouseEvent.MOUSE_PRESSED, 125, 385);
        mouse(MouseEvent.MOUSE_DRAGGED, -50, -50);
        assertEquals(25, drag.getLine1PositionX());
        assertEquals(25, graph.trigger_y);
    }

    @Test
    public void linesThatMeetOnAPressLeaveLine2Behind() {
        mouse(MouseEvent.MOUSE_PRESSED, 425, 300);
        mouse(MouseEvent.MOUSE_DRAGGED, 150, 300);
        mouse(MouseEvent.MOUSE_RELEASED, 150, 300);
        mouse(MouseEvent.MOUSE_PRESSED, 137, 300);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 300);
        assertEquals(300, drag.getLine1PositionX());
        assertEquals(137, drag.getLine2PositionX());
        assertEquals(137, graph.m_vert_line2_x);
    }
}
