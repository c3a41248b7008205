package minesweeper;

import java.io.DataInputStream;
import java.io.IOException;
import store.IntTriple;

public final class SaveHeader {
    public int version;
    public int extra;
    public int level;
    public Object data;

    public SaveHeader(BoardTiles board) {
        this.data = board;
    }

    public SaveHeader(int i) {
        // Mode 2 sets every field to -1; any other value leaves them at 0.
        switch (i) {
            case 2:
                this.version = -1;
                this.level = -1;
                this.extra = -1;
                return;
            default:
                return;
        }
    }

    /** Returns false for data written before version 2403. */
    public final boolean readFrom(DataInputStream input) throws IOException {
        // Layout: int version, unsigned byte level, signed byte extra, unsigned bytes cols
        // and rows, then a short mine count. For older versions, reading stops after the int, and
        // the other fields keep their values.
        this.version = input.readInt();
        if (this.version < 2403) {
            return false;
        }
        this.level = 255 & input.readUnsignedByte();
        this.extra = input.readByte();
        IntTriple triple = new IntTriple();
        this.data = triple;
        triple.cols = input.readUnsignedByte();
        triple.rows = input.readUnsignedByte();
        triple.mines = input.readShort();
        return true;
    }
}
