/*
 * Mouse handler that lets the user drag two vertical measurement lines and a horizontal trigger
 * marker on a MyGraph. A press picks up every marker within the touch zone of the pointer and
 * snaps it there; drags move the picked markers, and a release drops them. Pointer coordinates are
 * clamped to the plot before use. Each move is written both into the graph's public fields and
 * into this listener's position fields, which the getters return. setDraggedObject must be called
 * before any mouse event, or the handlers throw NullPointerException.
 */
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class DragListener extends MouseInputAdapter {

    Point location;
    MouseEvent pressed;
    public int x_pressed;
    public int x_dragged;
    public int x_released;
    private boolean enable_drag_line1;
    private boolean enable_drag_line2;
    private boolean enable_drag_trigger;
    /**
     * Touch zones are exclusive: a marker is picked only when the pointer is less than 20 pixels
     * from it.
     */
    public int touch_zone_line = 20;
    /**
     * These borders clamp pointer x to 25..524 and y to 25..385, the plot area MyGraph draws.
     */
    public int left_border_line = 25;
    public int right_border_line = 524;
    public int touch_zone_trigger = 20;
    public int up_border_trigger = 25;
    public int down_border_trigger = 385;
    MyGraph graph;
    MyGraph trigger_slider;
    /**
     * Start values match MyGraph's initial marker positions, so the getters agree with the screen
     * before the first drag.
     */
    public int position_x_line1 = 125;
    public int position_x_line2 = 425;
    public int trigger_position = 205;

    @Override
    public void mousePressed(MouseEvent me) {
        int x_click = me.getX(), y_click = me.getY();
        if (x_click >= right_border_line) {
            x_click = right_border_line;
        }
        if (x_click <= left_border_line) {
            x_click = left_border_line;
        }
        if (y_click >= down_border_trigger) {
            y_click = down_border_trigger;
        }
        if (y_click <= up_border_trigger) {
            y_click = up_border_trigger;
        }
        if ((x_click < graph.m_vert_line1_x + touch_zone_line) && (x_click > graph.m_vert_line1_x - touch_zone_line)) {
            enable_drag_line1 = true;
            graph.m_vert_line1_x = x_click;
            position_x_line1 = x_click;
        }
        if ((x_click < graph.m_vert_line2_x + touch_zone_line) && (x_click > graph.m_vert_line2_x - touch_zone_line)) {
            enable_drag_line2 = true;
            graph.m_vert_line2_x = x_click;
            position_x_line2 = x_click;
        }
        if ((y_click < trigger_slider.trigger_y + touch_zone_trigger) && (y_click > trigger_slider.trigger_y - touch_zone_trigger)) {
            enable_drag_trigger = true;
            trigger_slider.trigger_y = y_click;
            trigger_position = y_click;

        }
        if (graph.m_vert_line1_x == graph.m_vert_line2_x) {
            enable_drag_line2 = false;
        }
    }

    /**
     * Moves only the markers picked by the last press. The clamp keeps them inside the plot even
     * when the pointer leaves it.
     */
    @Override
    public void mouseDragged(MouseEvent me) {
        int x_drag = me.getX(), y_drag = me.getY();
        if (x_drag >= right_border_line) {
            x_drag = right_border_line;
        }
        if (x_drag <= left_border_line) {
            x_drag = left_border_line;
        }
        if (y_drag >= down_border_trigger) {
            y_drag = down_border_trigger;
        }
        if (y_drag <= up_border_trigger) {
            y_drag = up_border_trigger;
        }
        if (enable_drag_line1) {
            graph.m_vert_line1_x = x_drag;
            position_x_line1 = x_drag;
        }
        if (enable_drag_line2) {
            graph.m_vert_line2_x = x_drag;
            position_x_line2 = x_drag;
        }
        if (enable_drag_trigger) {
            trigger_slider.trigger_y = y_drag;
            trigger_position = y_drag;
        }
    }

    /**
     * Clearing the flags means a later drag moves nothing until a new press lands near a marker.
     */
    @Override
    public void mouseReleased(MouseEvent me) {
        enable_drag_line1 = false;
        enable_drag_line2 = false;
        enable_drag_trigger = false;
    }

    /**
     * The same panel serves for both lines and the trigger marker.
     */
    public void setDraggedObject(MyGraph myobj) {
        graph = myobj;
        trigger_slider = graph;
    }

    public int getLine1PositionX() {
        return position_x_line1;
    }

    public int getLine2PositionX() {
        return position_x_line2;
    }

    public int getTriggerPositionY() {
        return trigger_position;
    }

}
