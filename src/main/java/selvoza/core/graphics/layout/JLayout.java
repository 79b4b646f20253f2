/*
 * Keeps an ordered list of objects tied to one room and calls the subclass's update after every
 * add, removal or clear, so positions follow the list.
 */
package selvoza.core.graphics.layout;

import selvoza.core.graphics.JConstants;
import selvoza.core.graphics.JObj;
import selvoza.core.graphics.JRoom;
import selvoza.core.graphics.Selvoza;
import selvoza.core.variable.JVar;

import java.util.ArrayList;

public abstract class JLayout extends JVar implements JConstants {
    private JRoom room;
    private ArrayList<JObj> list;

    public JLayout(JRoom room) {
        this.list = new ArrayList<>();
        this.setRoom(room);
    }

    public JLayout() {
        // Uses the library's test room when none is given.
        this(Selvoza.getTestRoom());
    }

    public final JRoom getRoom() {
        return this.room;
    }

    /**
     * Returns the live list itself; changing it directly skips update.
     */
    public final ArrayList<JObj> getAll() {
        return this.list;
    }

    public final void setRoom(JRoom r) {
        if (r != null) {
            this.room = r;
        } else {
            // A null room keeps the previous one, which is still null during construction.
            Selvoza.warning("No room found for JBoxLayout, try to write Selvoza.start(this) in you setup()");
        }

    }

    public final JLayout add(JObj obj) {
        if (obj != null) {
            // There is no duplicate check, so an object added twice is listed twice, and removeObj
            // drops only its first entry.
            this.list.add(obj);
            if (obj.getRoom() != this.getRoom()) {
                obj.addTo(this.room);
            }

            this.update();
        }

        return this;
    }

    public final void removeObj(JObj obj) {
        if (obj != null) {
            this.list.remove(obj);
            this.update();
        }

    }

    public final void clear() {
        this.list.clear();
        this.update();
    }

    public abstract void update();
}
