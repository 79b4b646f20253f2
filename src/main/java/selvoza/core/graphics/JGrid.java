/*
 * Places JObj objects on a grid of equal cells whose top-left corner sits at (x, y). Each add
 * records the object's column, row and placement type in the setup list and positions it at once.
 * reset replays every recorded placement, which is how a later change of origin or cell size
 * reaches objects already placed. Row and column counts widen to cover the highest index placed.
 */
package selvoza.core.graphics;

import java.util.ArrayList;
import java.util.Iterator;

public class JGrid {	
	//Fields
	ArrayList<ObjSetup> setup = new ArrayList<>();
	
	private int rows = 0, columns = 0;
	/**
	 * Default cell size is 32 by 32 until setCellSize or setGrid changes it.
	 */
	private float cellWidth = 32, cellHeight = 32;
	private float x = 0, y = 0;
	
	
	// Constructors
	public JGrid() { /* Intentionally empty */ }
	
	public JGrid(float width, float height, int columns, int rows) {
		setGrid(width, height, columns, rows);
	}
	
	
	public JGrid(int cellWidth, int cellHeight) {
		setCellSize(cellWidth, cellHeight);
	}
	
	
	// Methods
	public void setGrid(float width, float height, int columns, int rows) {
		this.rows = rows;
		this.columns = columns;
		
		// Cell size is the area divided by the count: 640 by 480 over 8 columns and 6 rows gives
		// 80 by 80.
		setCellSize(width / columns, height / rows);
	}
	
	
	public final void setCellSize(float cellWidth, float cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}
	
	
	public final void move(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	
	public final void add(JObj obj, int column, int row) {
		add(obj, column, row, 0);
	}
	
	
	public final void add(JObj obj, int column, int row, int type) {
		ObjSetup objSetup = new ObjSetup(obj, column, row, type);
		
		// An object that is already present is dropped first, so each object keeps a single
		// placement.
		if(contains(obj))
			remove(obj);
		
		setup.add(objSetup);
		move(obj, column, row, type);
	}
	
	
	public final void remove(JObj obj) {
		// Walks backwards so that a removal doesn't shift an unvisited entry; matching is by
		// identity.
		for(int i = setup.size() - 1; i >= 0; i--) {
			ObjSetup setup = this.setup.get(i);
			if(setup.obj == obj)
				this.setup.remove(setup);
		}
	}
	
	
	/**
	 * Recomputes every recorded position from the current origin and cell size.
	 */
	public final void reset() {
		for(ObjSetup setup : setup)
			move(setup.obj, setup.column, setup.row, setup.type);
	}
	
	
	public final void move(JObj obj, int column, int row) {
		move(obj, column, row, 0);
	}
	
	
	public final void move(JObj obj, int column, int row, int type) {
		if(obj == null)
			Selvoza.exception("Null JObj passed to JGrid.move()");
		
		// Type 0 offsets from the cell corner by half the object's size; with column 2, 32-px
		// cells, a 10-wide object and origin 0 that gives 64 + 5 = 69. Other types offset by half
		// the cell, giving 64 + 16 = 80.
		if(type == 0)
			obj.move(getX(column) + obj.getWidth() / 2, getY(row) + obj.getHeight() / 2);
		else
			obj.move(getX(column) + getCellWidth() / 2, getY(row) + getCellHeight() / 2);
	}
	
	
	/**
	 * Forgets placements only; objects stay where they were last moved.
	 */
	public final void clear() {
		setup.clear();
	}
	
	
	public final void remove() {
		clear();
	}
	
	
	public final boolean contains(JObj obj) {
		Iterator<ObjSetup> iterator = setup.iterator();
		while(iterator.hasNext())
			if(iterator.next().obj == obj)
				return true;
		
		return false;
	}
	
	
	public final int getRow(float y) {
		// Half a cell is added before truncating: with 32-px cells and origin 0, y = 47 gives row
		// 1 and y = 48 gives row 2.
		return (int) ((y + getCellHeight() / 2 - getY()) / getCellHeight());
	}
	
	
	public final int getColumn(float x) {
		return (int) ((x + getCellWidth() / 2 - getX()) / getCellWidth());
	}

	
	public final float getX(int column) {
		return getCellWidth() * column + getX();
	}
	
	
	public final float getY(int row) {
		return getCellHeight() * row + getY();
	}
	
	
	public final float getX() {
		return x;
	}
	
	
	public final float getY() {
		return y;
	}
	
	
	public final int getObjCount() {
		return setup.size();
	}
	
	
	public final int getRowCount() {
		// Larger of the set row count and one more than the highest row index placed.
		int rows = this.rows;
		
		for(ObjSetup setup : setup) {
			rows = Math.max(rows, setup.row + 1);
		}
		
		return rows;
	}
	
	
	public final int getColumnCount() {
		int columns = this.columns;
		
		for(ObjSetup setup : setup) {
			columns = Math.max(columns, setup.column + 1);
		}
		return columns;
	}
	
	
	public final float getWidth() {
		return getColumnCount() * getCellWidth();
	}
	
	
	public final float getHeight() {
		return getRowCount() * getCellHeight();
	}
	
	
	public final float getCellWidth() {
		return cellWidth;
	}
	
	
	public final float getCellHeight() {
		return cellHeight;
	}
	
	
	// Inner classes
	private class ObjSetup {
		// Fields
		private JObj obj;
		private int column;
		private int row;
		private int type;
		
		
		// Constructor
		ObjSetup(JObj obj, int column, int row, int type) {
			this.obj = obj;
			this.column = column;
			this.row = row;
			this.type = type;
		}
	}
}
