/*
 * Stacks the layout's objects top to bottom in list order, placing each by its center and aligning
 * it left, center or right in the room. Each update zeroes every object's angle and speed before
 * moving it. With no gap set, the free room height is spread evenly between the objects. When
 * scrollable, a mouse drag shifts the whole stack vertically through the shift field.
 */
package selvoza.core.graphics.layout;

import selvoza.core.graphics.JDirection;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;

import processing.core.PApplet;

public class JBoxLayout extends JLayout {
    private JDirection align;
    private Float gap;
    /**
     * Vertical scroll offset built up from mouse drags and added to the start position;
     * resetScroll sets it back to 0.
     */
    float shift;
    private Float x;
    private Float y;
    private boolean isScrollable;

    public JBoxLayout() {
        this.align = JDirection.CENTER;
        this.gap = null;
        this.x = null;
        this.y = null;
        this.isScrollable = false;
    }

    public JBoxLayout(JRoom room) {
        super(room);
        this.align = JDirection.CENTER;
        this.gap = null;
        this.x = null;
        this.y = null;
        this.isScrollable = false;
    }

    public final void update() {
        float py = 0;
        if (this.y != null) {
            py = this.getY();
        }

        float myGap = 0;
        // With the gap unset, the start y is replaced even if setY was called. Example: a room 300
        // high with three objects 50 high gives a gap of 50, a start of 25 and centers at 50, 150
        // and 250. An empty list makes the division infinite or NaN, but then nothing is placed.
        if (this.gap == null) {
            // no fixed gap: spread the free room height evenly around the objects
            float h = 0;

            for (JObj o : this.getAll()) {
                h += o.getHeight();
            }

            float r = this.getRoom().getHeight() - h;
            myGap = r / this.getAll().size();
            py = myGap / 2;
        } else {
            myGap = this.gap;
        }

        if (this.isScrollable) {
            PApplet parent = this.getParent();
            if (parent.mousePressed && this.getAll().size() > 0) {
                float min = 0;
                if (this.getAll().size() > 0) {
                    min = this.getAll().get(0).getHeight() / 2 + py;
                }

                // Drag distance since the previous frame, positive when the mouse moves down.
                float my = this.getRoom().mouseY - this.getRoom().pmouseY;
                // These checks use positions from the previous update. The stack resets once its
                // first object sits below the start. Upward drags stop once the last object's
                // center is above it, and downward drags stop while shift is 0.
                if (this.getAll().get(0).getY() > min) {
                    this.shift = 0;
                }

                // stop scrolling past the last object or above the first one
                if (this.getAll().get(this.getAll().size() - 1).getY() < min && my < 0 || this.shift == 0 && my > 0) {
                    my = 0;
                }

                this.shift += my;
            }
        }

        float y = py + this.shift;

        for (JObj obj : this.getAll()) {
            obj.setAngle(0);
            obj.setSpeed(0, 0);
            float sy = y + obj.getHeight() / 2;
            switch (this.align) {
                case RIGHT:
                    float rightX = this.x == null ? this.getRoom().getWidth() : this.x;
                    obj.move(rightX - obj.getWidth() / 2, sy);
                    break;
                case LEFT:
                    float leftX = this.x == null ? obj.getWidth() / 2 : this.x + obj.getWidth() / 2;
                    obj.move(leftX, sy);
                    break;
                default:
                    float centerX = this.x == null ? this.getRoom().getWidth() / 2 : this.x;
                    obj.move(centerX, sy);
            }

            // The next object's top sits one gap below this object's bottom.
            y = sy + obj.getHeight() / 2 + myGap;
        }

    }

    /**
     * Values other than the CENTER, LEFT and RIGHT constants leave the alignment unchanged, but
     * the layout is still updated.
     */
    public final JBoxLayout setAlign(int align) {
        if (align == CENTER) {
            this.align = JDirection.CENTER;
        }

        if (align == LEFT) {
            this.align = JDirection.LEFT;
        }

        if (align == RIGHT) {
            this.align = JDirection.RIGHT;
        }

        this.update();
        return this;
    }

    public final JBoxLayout setAlign(JDirection a) {
        this.align = a;
        this.update();
        return this;
    }

    public final JDirection getAlign() {
        return this.align;
    }

    /**
     * Negative gaps are ignored; this setter and the position setters do not call update.
     */
    public final JBoxLayout setGap(float g) {
        if (g >= 0) {
            this.gap = g;
        }

        return this;
    }

    /**
     * Throws NullPointerException while the gap is unset, because the null Float is unboxed; getX
     * and getY behave the same way.
     */
    public final float getGap() {
        return this.gap;
    }

    public final JBoxLayout setX(float px) {
        this.x = px;
        return this;
    }

    public final JBoxLayout setY(float py) {
        this.y = py;
        return this;
    }

    public final JBoxLayout move(float px, float py) {
        this.setX(px);
        this.setY(py);
        return this;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final JBoxLayout setScrollable(boolean s) {
        this.isScrollable = s;
        return this;
    }

    public final boolean isScrollable() {
        return this.isScrollable;
    }

    public final void resetScroll() {
        this.shift = 0;
    }

    public final PApplet getParent() {
        return this.getRoom().getParent();
    }
}
