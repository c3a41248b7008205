/*
 * Keeps the per-level best-score lists, or, when built the other way, drives running timed
 * actions. The Activity constructor creates four PanelView slots of ScoreRecords: insertEntry
 * fills them, removeDuplicates and sortEntries prepare input, clearSlot empties them, and
 * saveRecords writes them out through writeEntries. The changed flag marks unsaved edits. The
 * MultiTypeHolder constructor instead wraps a HashSet of TimedAction that onTick advances. While
 * any action runs, onTick posts refreshTask to the main handler; once none run, it pauses the
 * FrameLoop.
 */
package app.schedule;

import android.app.Activity;

import app.ads.MultiTypeHolder;
import app.dialog.DelayedTask;
import app.dialog.MainController;
import app.game.PanelView;
import app.sort.ItemComparator;
import app.ui.UiUtils;
import app.view.TimedAction;

import loop.FrameLoop;
import loop.TimeListener;

import minesweeper.SaveHeader;

import records.Record;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class SlotScheduler implements TimeListener
{
    public static SlotScheduler instance;
    /**
     * Holds the Activity in the list role, or a DelayedTask posted after each tick in the timer
     * role; which one depends on the constructor.
     */
    public final Object refreshTask;
    /**
     * Holds either a PanelView[4] or a MultiTypeHolder, set by the constructor. Each method casts
     * it to the form it expects, so only the methods of the matching role may be called.
     */
    public final Object slots;
    /**
     * Set when a list is edited and cleared once saveRecords writes. In the timer role, onTick
     * reuses it to report whether any action's tick returned true.
     */
    public boolean changed;

    @Override
    public final void onTick(final long time){
        boolean anyRunning = false;
        // Reset on each tick so it reflects only this tick's results.
        this.changed = false;
        final MultiTypeHolder holder = (MultiTypeHolder) slots;
        for (final TimedAction timedAction : (HashSet<TimedAction>) holder.target) {
            if (timedAction.running) {
                if (timedAction.tick(time)) {
                    this.changed = true;
                }
                anyRunning = true;
            }
        }
        // While any action is running, refreshTask is posted so the screen updates. Otherwise the
        // frame loop is paused.
        if (anyRunning) {
            MainController.handler.post((Runnable)this.refreshTask);
        }
        else {
            ((FrameLoop)holder.source).paused = true;
        }
    }

    /**
     * Empties the four structures of one level's panel: the key lists per group, the key-to-record
     * map, the key-to-reference-count map and the queue of freed keys. A panel whose getItemCount
     * is 0 is skipped, so changed is left alone.
     */
    public final void clearSlot(final int index)
    {
        final Object slots = this.slots;
        if (((PanelView[])slots)[index].getItemCount() > 0)
        {
            final PanelView panelView = ((PanelView[])slots)[index];
            ((HashMap) panelView.groups).clear();
            ((HashMap) panelView.items).clear();
            ((HashMap) panelView.root).clear();
            ((Deque) panelView.label).clear();
            this.changed = true;
        }
    }

    // Inserts the record into the time list and, when it has a raw score, the 3BV/s list.
    // Returns whether it made it into at least one of them.
    public final boolean insertEntry(final ScoreRecord row, final SaveHeader header)
    {
        // Kind 0 ranks by time. Kind 1 ranks by 3BV/s and is tried only when rawScore is positive.
        // positions[1] starts at -1, so a record with no 3BV/s list reports "not placed" there.
        final int[] sortKinds = (row.rawScore > 0) ? new int[] { 0, 1 } : new int[] { 0 };
        final ArrayList evicted = new ArrayList();
        final int[] positions = { 0, -1 };
        // The record's version picks one of the four panels.
        final PanelView panel = ((PanelView[])this.slots)[row.version];
        // One key is shared by both lists. It is allocated on the first placement and reused for
        // the second, whose reference count then becomes 2.
        String key = null;
        for (int i = 0; i < sortKinds.length; ++i) {
            final int flaggedBit = row.flagged ? 1 : 0;
            final int kind = sortKinds[i];
            // Groups 0 and 1 are the time and 3BV/s lists for unflagged games; 2 and 3 are the
            // same lists for flagged games. For example, a flagged record in the 3BV/s list uses
            // group 2*1+1 = 3.
            final int group = 2 * flaggedBit + kind;
            final ScoreRecord[] entries = panel.getEntries(group);
            // Sorts the group before the scan, which stops at the first entry the new record
            // beats.
            sortEntries(entries, new boolean[entries.length], sortKinds[i]);
            int position;
            if (entries.length == 0) {
                position = 0;
            }
            else {
                position = 0;
                // Walks to the first entry the new record strictly beats, so ties keep the older
                // entry ahead. Running off the end places the record last if there are fewer than
                // 10 entries, else gives -1. For example, 10 entries that are all faster give -1,
                // and the group is skipped.
                while (true) {
                    if (position >= entries.length) {
                        position = (entries.length < 10) ? entries.length : -1;
                        break;
                    }
                    final ScoreRecord scoreRecord = entries[position];
                    int cmp;
                    if (kind == 0) {
                        // Smaller timeMillis is better, so cmp is 1 when the new record is faster.
                        cmp = ((row.timeMillis < scoreRecord.timeMillis) ? 1 : ((row.timeMillis > scoreRecord.timeMillis) ? -1 : 0));
                    }
                    else {
                        // 3BV/s is compared at two decimals after truncation: 1.234 and 1.239 both
                        // become 123 and count as a tie.
                        cmp = ((int)(row.tbvsScore * 100.0f) > (int)(scoreRecord.tbvsScore * 100.0f)) ? 1 : (((int)(row.tbvsScore * 100.0f) < (int)(scoreRecord.tbvsScore * 100.0f)) ? -1 : 0);
                    }
                    if (cmp > 0) {
                        break;
                    }
                    ++position;
                }
            }
            positions[i] = position;
            if (position < 0) {
                continue;
            }
            // A group holds at most 10 entries, so inserting into a full one first evicts its
            // worst entry.
            final boolean full = panel.getGroupSize(group) >= 10;
            final HashMap items = (HashMap) panel.items;
            if (full) {
                // Drop the last entry of the full group
                final ScoreRecord last = entries[entries.length - 1];
                final int groupSize = panel.getGroupSize(group);
                // Finds the worst entry's index within the group by identity.
                int index = -1;
                for (int k = 0; k < groupSize; ++k) {
                    if (last == panel.getEntry(group, k)) {
                        index = k;
                        break;
                    }
                }
                final ArrayList keys = (ArrayList) ((HashMap) panel.groups).get(group);
                String removed = null;
                if (keys != null) {
                    final String oldKey = (String) keys.get(index);
                    keys.remove(index);
                    final Integer count = (Integer) ((HashMap) panel.root).get(oldKey);
                    int refs;
                    if (count != null) {
                        refs = count;
                    }
                    else {
                        refs = 0;
                    }
                    // The reference count tells whether the other list still uses this key. Only
                    // when it reaches zero is the record removed from items, its key queued for
                    // reuse and the record reported as evicted.
                    if (refs > 0) {
                        if (--refs == 0) {
                            items.remove(oldKey);
                            ((Deque) panel.label).add(oldKey);
                            removed = oldKey;
                        }
                        ((HashMap) panel.root).put(oldKey, refs);
                    }
                }
                if (removed != null) {
                    evicted.add(last);
                }
            }
            // Freed keys are reused before new ones. Otherwise the key is the current item count
            // as a string; for example, 3 items give key "3".
            if (key == null) {
                if (!((Deque) panel.label).isEmpty()) {
                    key = (String) ((Deque) panel.label).pollLast();
                }
                else {
                    key = String.valueOf(items.size());
                }
                items.put(key, row);
            }
            ArrayList keys = (ArrayList) ((HashMap) panel.groups).get(group);
            if (keys == null) {
                keys = new ArrayList();
                ((HashMap) panel.groups).put(group, keys);
            }
            keys.add(key);
            final Integer count = (Integer) ((HashMap) panel.root).get(key);
            int refs;
            if (count != null) {
                refs = count;
            }
            else {
                refs = 0;
            }
            ((HashMap) panel.root).put(key, refs + 1);
            this.changed = true;
        }
        // header receives the time position, the 3BV/s position (-1 when not placed) and the
        // records dropped entirely.
        if (header != null) {
            header.version = positions[0];
            header.level = positions[1];
            header.data = new ScoreRecord[evicted.size()];
            evicted.toArray((ScoreRecord[]) header.data);
        }
        // True when the record was placed in either list.
        return positions[0] >= 0 || positions[1] >= 0;
    }

    public final void insertAll(final ArrayList insertList)
    {
        final Iterator<ScoreRecord> iterator = insertList.iterator();
        while (iterator.hasNext()) {
            this.insertEntry(iterator.next(), null);
        }
    }

    /**
     * Marks later duplicates as null, then removes every null in one pass, so the first of each
     * duplicate set keeps its place. Two records match when timeMillis and the full date-time are
     * equal. When the first record's hour is negative, rawScore and version must match too. Nulls
     * already in the list are removed as well.
     */
    public static void removeDuplicates(final ArrayList queueList)
    {
        for (int i = 0; i < queueList.size() - 1; ++i) {
            final ScoreRecord scoreRecord = (ScoreRecord) queueList.get(i);
            if (scoreRecord != null) {
                for (int j = i + 1; j < queueList.size(); ++j) {
                    final ScoreRecord scoreRecord2 = (ScoreRecord) queueList.get(j);
                    if (scoreRecord2 != null) {
                        boolean same = false;
                        if (scoreRecord.timeMillis == scoreRecord2.timeMillis) {
                            if (scoreRecord.entry.hour >= 0) {
                                same = scoreRecord.entry.sameAs(scoreRecord2.entry);
                            }
                            else if (scoreRecord.rawScore == scoreRecord2.rawScore
                                    && scoreRecord.version == scoreRecord2.version) {
                                same = scoreRecord.entry.sameAs(scoreRecord2.entry);
                            }
                        }
                        if (same) {
                            queueList.set(j, null);
                        }
                    }
                }
            }
        }
        final Iterator iterator = queueList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Writes each record as an int time, three shorts and a boolean, then the date as a short year
     * and five bytes. Records with version above 2 add mode and flag bytes and a short extra. No
     * count is written here, so the reader depends on counts written earlier.
     */
    public static void writeEntries(final DataOutputStream dataOutputStream, final ScoreRecord[] array) throws IOException
    {
        for (int length = array.length, i = 0; i < length; ++i) {
            final ScoreRecord scoreRecord = array[i];
            dataOutputStream.writeInt(scoreRecord.timeMillis);
            dataOutputStream.writeShort(scoreRecord.clicks);
            dataOutputStream.writeShort(scoreRecord.bvsCount);
            dataOutputStream.writeShort(scoreRecord.rawScore);
            dataOutputStream.writeBoolean(scoreRecord.flagged);
            dataOutputStream.writeShort(scoreRecord.entry.year);
            dataOutputStream.writeByte(scoreRecord.entry.month);
            dataOutputStream.writeByte(scoreRecord.entry.day);
            dataOutputStream.writeByte(scoreRecord.entry.hour);
            dataOutputStream.writeByte(scoreRecord.entry.minute);
            dataOutputStream.writeByte(scoreRecord.entry.second);
            if (scoreRecord.version > 2) {
                dataOutputStream.writeByte(scoreRecord.mode);
                dataOutputStream.writeByte(scoreRecord.flag);
                dataOutputStream.writeShort(scoreRecord.extra);
            }
        }
    }

    /**
     * Writes the four level lists to "ach" in the newest layout StartupTask reads (2116): the
     * version short, one count byte per level, then each level's records through writeEntries.
     * A record sits in a level's time and 3BV/s lists under one key, so each is written once.
     * Called from App's pause; nothing is written while no list has changed.
     */
    public final void saveRecords()
    {
        if (!this.changed) {
            return;
        }
        final PanelView[] panels = (PanelView[]) this.slots;
        // Each level's items map holds every record once, however many lists reference it.
        final ScoreRecord[][] groups = new ScoreRecord[panels.length][];
        for (int i = 0; i < panels.length; ++i) {
            groups[i] = ((HashMap<String, ScoreRecord>) panels[i].items).values().toArray(new ScoreRecord[0]);
        }
        new Record("ach", (short) 2116) {
            @Override
            public void writeBody(final DataOutputStream out) throws IOException
            {
                for (final ScoreRecord[] group : groups) {
                    // All counts are written, one byte each, before any record.
                    out.writeByte(group.length);
                }
                for (final ScoreRecord[] group : groups) {
                    writeEntries(out, group);
                }
                // Cleared only once the body has been written; if writing never happens, the lists
                // stay marked for the next save.
                changed = false;
            }
        }.save();
    }

    /**
     * Sorts the whole array in place with an ItemComparator chosen by kind. If flags is given, it
     * then sets flags[0] and each position whose date is strictly earlier than the previous
     * entry's; other slots keep their prior values.
     */
    public static void sortEntries(final ScoreRecord[] array, final boolean[] flags, final int kind)
    {
        ItemComparator comparator;
        if (kind == 0) {
            comparator = new ItemComparator(2);
        }
        else {
            comparator = new ItemComparator(1);
        }
        UiUtils.selectionSortPartial(array, 0, array.length, comparator, 1);
        if (flags != null) {
            for (int i = 0; i < array.length; ++i) {
                if (i == 0) {
                    flags[i] = true;
                }
                else if (array[i].entry.isBefore(array[i - 1].entry)) {
                    flags[i] = true;
                }
            }
        }
    }

    /**
     * List role: four empty panels, one per level, with the activity kept as refreshTask.
     */
    public SlotScheduler(final Activity activity)
    {
        this.slots = new PanelView[4];
        this.refreshTask = activity;
        for (int i = 0; i < ((PanelView[])this.slots).length; ++i) {
            ((PanelView[])this.slots)[i] = new PanelView(1);
        }
    }

    /**
     * Timer role: advances the actions held by the pool, with a DelayedTask bound to this
     * scheduler as refreshTask.
     */
    public SlotScheduler(final MultiTypeHolder adapterPool)
    {
        this.slots = adapterPool;
        this.refreshTask = new DelayedTask(this, 12);
    }
}
