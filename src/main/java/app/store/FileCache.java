/*
 * Serves two unrelated jobs through the same seven untyped fields, and the constructor that was
 * called decides what each field holds. Built from a Game, dataOut, fileIn, bufferedIn and dataIn
 * hold the game, its viewport, map and scroller, and applyPending treats them as selection, board
 * and pending tracker. Built from an Activity, the fields start null and act as a stack of file,
 * buffer and data streams over the context's private files. openInput or openOutput builds a
 * stack, and closeStreams tears it down. Each cast assumes the matching constructor was used.
 */
package app.store;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

import app.game.SessionTracker;

import minesweeper.BoardTiles;
import minesweeper.Game;
import minesweeper.GridCell;
import minesweeper.SelectionView;

public final class FileCache {
    public static FileCache instance;
    public Object context;
    public Object fileOut;
    public Object bufferedOut;
    public Object dataOut;
    public Object fileIn;
    public Object bufferedIn;
    public Object dataIn;

    /**
     * Game mode: applyPending later casts bufferedIn to BoardTiles and dataIn to SelectionView, so
     * these assignments must keep the map and scroller in those slots.
     */
    public FileCache(final Game game) {
        this.dataOut = game;
        this.fileIn = game.viewport;
        this.bufferedIn = game.map;
        this.dataIn = game.scroller;
    }

    public FileCache(final Activity activity) {
        this.fileOut = null;
        this.bufferedOut = null;
        this.dataOut = null;
        this.fileIn = null;
        this.bufferedIn = null;
        this.dataIn = null;
        this.context = activity;
    }

    // Clears the selection and cycles the marks of every cell held by the pending tracker.
    public final void applyPending() {
        // In Game mode bufferedOut is the pending SessionTracker, and null means there is nothing
        // to apply.
        final Object pending = this.bufferedOut;
        if (pending == null) {
            return;
        }
        final SelectionView selection = (SelectionView) this.dataIn;
        selection.hovered = null;
        selection.marked = null;
        selection.visible = false;
        final HashSet second = (HashSet) ((SessionTracker) pending).second;
        int length = second.size();
        // Each set is copied to an array before iterating. A cell present in more than one of the
        // three sets is cycled once per set, so a cell in both second and active gets cycleMark
        // twice.
        GridCell[] cells = new GridCell[length];
        second.toArray(cells);
        for (int i = 0; i < length; ++i) {
            final GridCell gridCell = cells[i];
            ((BoardTiles) this.bufferedIn).cycleMark(gridCell.col, gridCell.row);
        }
        final HashSet removed = (HashSet) ((SessionTracker) this.bufferedOut).removed;
        length = removed.size();
        cells = new GridCell[length];
        removed.toArray(cells);
        for (int i = 0; i < length; ++i) {
            final GridCell gridCell2 = cells[i];
            ((BoardTiles) this.bufferedIn).cycleMark(gridCell2.col, gridCell2.row);
        }
        final HashSet active = (HashSet) ((SessionTracker) this.bufferedOut).active;
        length = active.size();
        cells = new GridCell[length];
        active.toArray(cells);
        for (int i = 0; i < length; ++i) {
            final GridCell gridCell3 = cells[i];
            ((BoardTiles) this.bufferedIn).cycleMark(gridCell3.col, gridCell3.row);
        }
        // Dropping the tracker makes a second call return at once until a new tracker is assigned.
        this.bufferedOut = null;
    }

    /**
     * Closes each stack from the outermost wrapper inward, output before input, and nulls each
     * field after it closes. An IOException from any close ends the sequence silently and leaves
     * the fields after it unchanged.
     */
    public final void closeStreams() {
        try {
            if (this.dataOut != null) {
                ((DataOutputStream)this.dataOut).close();
                this.dataOut = null;
            }
            if (this.bufferedOut != null) {
                ((BufferedOutputStream)this.bufferedOut).close();
                this.bufferedOut = null;
            }
            if (this.fileOut != null) {
                ((FileOutputStream)this.fileOut).close();
                this.fileOut = null;
            }
            if (this.dataIn != null) {
                ((DataInputStream)this.dataIn).close();
                this.dataIn = null;
            }
            if (this.bufferedIn != null) {
                ((BufferedInputStream)this.bufferedIn).close();
                this.bufferedIn = null;
            }
            if (this.fileIn != null) {
                ((FileInputStream)this.fileIn).close();
                this.fileIn = null;
            }
        }
        catch (IOException ex) {}
    }

    public final DataInputStream openInput(final String fileName) {
        // A still-open data stream from an earlier call is closed first, so only one stack is live
        // at a time.
        if (this.dataOut != null || this.dataIn != null) {
            this.closeStreams();
        }
        try {
            // Needs the Activity constructor, since context must be a Context.
            this.fileIn = ((Context)this.context).openFileInput(fileName);
            this.bufferedIn = new BufferedInputStream((FileInputStream)this.fileIn);
            this.dataIn = new DataInputStream((BufferedInputStream)this.bufferedIn);
            return (DataInputStream)this.dataIn;
        }
        catch (FileNotFoundException ex) {
            // A missing file yields null after resetting every field, so callers must check the
            // result.
            this.closeStreams();
            return null;
        }
    }

    public final DataOutputStream openOutput(final String fileName) {
        if (this.dataOut != null || this.dataIn != null) {
            this.closeStreams();
        }
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            this.fileOut = ((Context)this.context).openFileOutput(fileName, Context.MODE_PRIVATE);
        }
        catch (FileNotFoundException ex) {}
        // When the open failed and fileOut is still null, no wrappers are built and the null
        // dataOut is returned.
        if (this.fileOut != null) {
            this.bufferedOut = new BufferedOutputStream((FileOutputStream)this.fileOut);
            this.dataOut = new DataOutputStream((BufferedOutputStream)this.bufferedOut);
        }
        return (DataOutputStream)this.dataOut;
    }
}
