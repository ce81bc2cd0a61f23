/*
 * Keeps a small singleton history of MoveRecords in a skip-list map sorted by MoveComparator on
 * their timestamps. pollLast() takes back the last record in that order. add() drops the first
 * record once six are held, and toArray() returns a snapshot in sorted order. reset() empties the
 * history and discards the instance, so getInstance() then makes a new one.
 */
package app.puzzle;

import java.util.Comparator;
import java.util.concurrent.ConcurrentSkipListMap;

import util.LongComparator;

public class MoveHistory {

    private static MoveHistory moveHistory;
    /**
     * Each record is both key and value, so a lookup by a record returns the stored record that
     * compares equal to it.
     */
    private ConcurrentSkipListMap entries = new ConcurrentSkipListMap(new MoveComparator());

    /**
     * Copies all values into an array only to read element 0; returns null when empty.
     */
    private MoveRecord peekFirst() {
        MoveRecord moveRecord = null;
        if (this.entries.size() > 0) {
            moveRecord = ((MoveRecord[]) this.entries.values().toArray(
                    new MoveRecord[this.entries.size()]))[0];
        }
        return moveRecord;
    }

    public static MoveHistory getInstance() {
        if (moveHistory == null) {
            moveHistory = new MoveHistory();
        }
        return moveHistory;
    }

    /**
     * Same copy as peekFirst, reading the last element instead.
     */
    private MoveRecord peekLast() {
        MoveRecord moveRecord = null;
        final MoveRecord[] mMoveRecords;

        if (this.entries.size() > 0) {
            mMoveRecords = (MoveRecord[]) this.entries.values().toArray(new MoveRecord[this.entries.size()]);

            moveRecord = mMoveRecords[this.entries.size() - 1];
        }
        return moveRecord;
    }

    public void clear() {
        this.entries.clear();
    }

    public void reset() {
        clear();
        moveHistory = null;
    }

    /**
     * Finds the last record in sorted order, removes it and returns it; returns null when empty.
     */
    public MoveRecord pollLast() {
        MoveRecord moveRecord = null;
        if (this.entries.size() > 0) {
            MoveRecord moveRecord1 = peekLast();
            moveRecord = (MoveRecord)this.entries.get(moveRecord1);
            this.entries.remove(moveRecord);
        }
        return moveRecord;
    }

    public MoveRecord[] toArray() {
        return (MoveRecord[])this.entries.values().toArray(new MoveRecord[this.entries.size()]);
    }

    public boolean hasEntries() {
        return this.entries != null && this.entries.size() > 0;
    }

    /**
     * When six entries are already present, the first is removed before the put, so the map holds
     * at most six after any add: 6 → 5 → 6.
     */
    public void add(MoveRecord moveRecord) {
        if (this.entries.size() > 5) {
            MoveRecord moveRecord1 = peekFirst();
            this.entries.remove(moveRecord1);
        }
        this.entries.put(moveRecord, moveRecord);
    }

    public void remove(MoveRecord moveRecord) {
        this.entries.remove(moveRecord);
    }

    public void clearIfNotEmpty() {
        if (this.entries != null && this.entries.size() > 0) {
            this.entries.clear();
        }
    }

    /**
     * Turns each timestamp into a decimal string and leaves the ordering to util.LongComparator.
     */
    public class MoveComparator
            implements Comparator {
        private LongComparator comparator = new LongComparator();

        public int compareRecords(MoveRecord moveRecord, MoveRecord moveRecord1) {
            return this.comparator.compare(String.valueOf(moveRecord.getTimestamp()),
                    String.valueOf(moveRecord1.getTimestamp()));
        }

        @Override
        public int compare(Object object, Object object1) {
            return compareRecords((MoveRecord)object, (MoveRecord)object1);
        }
    }
}
