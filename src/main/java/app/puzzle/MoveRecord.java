/*
 * One move on the grid: a row, a column and a count, stamped with the time set() was called.
 */
package app.puzzle;

public class MoveRecord {
    private int row;
    private int column;
    private int count;
    private long timestamp = 0; // set() 调用时的时间戳

    public int getCount() {
        return count;
    }

    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void set(int row, int column, int count) {
        this.row = row;
        this.column = column;
        this.count = count;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Equality uses only the timestamp, so two records set in the same millisecond are equal
     * whatever their row, column or count; a record never set has timestamp 0.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof MoveRecord &&
               this.timestamp == ((MoveRecord)obj).timestamp;
    }
}
