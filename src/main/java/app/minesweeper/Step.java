package app.minesweeper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * One move in the replay: the clock reading in milliseconds, the touched
 * cell, and the list of {@link CellChange}s it applied.
 *
 * Format: time:int32, column:int8, row:int8, count:int16, then
 * {column, row, value} per change. A single change on the move's own cell
 * is written with a count of 0 followed by only its value byte.
 */
public final class Step {
    public int time;
    public int column;
    public int row;
    public final ArrayList cells = new ArrayList();

    /**
     * Reads the layout that write produces.
     */
    public final void read(DataInputStream in) throws IOException {
        time = in.readInt();
        // readByte is signed, so a column or row above 127 is read back negative.
        column = in.readByte();
        row = in.readByte();

        int changeCount = in.readShort();
        if (changeCount == 0) {
            final CellChange change = new CellChange();
            change.col = column;
            change.row = row;
            change.value = in.readByte();
            cells.add(change);
            return;
        }

        // Changes are appended, so read expects a step whose cells list is empty.
        for (int c = 0; c < changeCount; c++) {
            final CellChange change = new CellChange();
            change.col = in.readByte();
            change.row = in.readByte();
            change.value = in.readByte();
            cells.add(change);
        }
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(time);
        out.writeByte(column);
        out.writeByte(row);

        final ArrayList changes = cells;
        // Only a lone change on the move's own cell is compacted; a lone change elsewhere is
        // written with a count of 1.
        if (changes.size() == 1) {
            final CellChange change = (CellChange) changes.get(0);
            if (change.col == column && change.row == row) {
                out.writeShort(0);
                out.writeByte(change.value);
                return;
            }
        }

        out.writeShort(changes.size());
        for (Iterator i = changes.iterator(); i.hasNext();) {
            final CellChange change = (CellChange) i.next();
            out.writeByte(change.col);
            out.writeByte(change.row);
            out.writeByte(change.value);
        }
    }
}
