/*
 * Persists a fixed grid of name and score cells as record 1 of a named record store. The
 * constructor loads that record or writes defaults, and the getters read the in-memory arrays.
 * insertScore updates column 0 and then save rewrites record 1. The record holds a byte row count,
 * a byte column count, a true flag, then for each row and column a UTF string followed by an int.
 */
package fire;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreTable {

    private int rows, cols;
    private String[][] stringCells;
    private int[][] intCells;
    private String storeName;

    /**
     * Note the argument order: cols comes before rows, so ScoreTable(name, 1, 5) means five rows
     * of one column.
     */
    public ScoreTable(String storeName, int cols, int rows) throws Exception {
        this.storeName = storeName;
        this.rows = rows;
        this.cols = cols;

        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, true);
        }
        catch (Exception e) {
            // If the store cannot be opened it is deleted and created fresh, so its scores are
            // lost rather than the constructor failing.
            RecordStore.deleteRecordStore(storeName);
            store = RecordStore.openRecordStore(storeName, true);
        }

        boolean needInit = store.getNumRecords() == 0;

        // In a new, empty store the defaults, every cell ABC with 1000, go in as the first record,
        // which gets ID 1.
        if (needInit) {
            stringCells = new String[rows][];
            intCells = new int[rows][];

            for (int r = 0; r < rows; r++) {
                stringCells[r] = new String[cols];
                intCells[r] = new int[cols];
                for (int c = 0; c < cols; c++) {
                    stringCells[r][c] = "ABC";
                    intCells[r][c] = 1000;
                }
            }
            byte[] data = serialize();
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        }
        else {
            byte[] data = store.getRecord(1);
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

            byte storedRows = dis.readByte();
            byte storedCols = dis.readByte();
            boolean validData = dis.readBoolean();

            // Both stored counts and the flag must match before any cell is read; otherwise the
            // cell data is not read at all.
            if (storedRows == rows && storedCols == cols && validData) {
                stringCells = new String[rows][];
                intCells = new int[rows][];
                for (int r = 0; r < rows; r++) {
                    stringCells[r] = new String[cols];
                    intCells[r] = new int[cols];
                    for (int c = 0; c < cols; c++) {
                        stringCells[r][c] = dis.readUTF();
                        intCells[r][c] = dis.readInt();
                    }
                }
                dis.close();
                dis = null;
            }
            else {
                dis.close();
                dis = null;
                // if doesn't match format, reset: the store starts again as a new one, with the
                // default cells saved as record 1
                store.closeRecordStore();
                RecordStore.deleteRecordStore(storeName);
                // The recursive call finds an empty store and takes the default branch, so it
                // writes and closes record 1 itself; this constructor then copies its arrays and
                // reopens the store only for the close below.
                ScoreTable fresh = new ScoreTable(storeName, cols, rows);
                stringCells = fresh.stringCells;
                intCells = fresh.intCells;
                store = RecordStore.openRecordStore(storeName, true);
            }
            store.closeRecordStore();
        }
    }

    public String getString(int row, int col) throws Exception {
        // Only upper bounds are checked here; a negative index falls through to the array access
        // and throws there.
        if (row >= rows) throw new Exception("row(" + row + ")>=rows(" + rows + ")");
        if (col >= cols) throw new Exception("col(" + col + ")>=cols(" + cols + ")");
        return stringCells[row][col];
    }

    public int getInt(int row, int col) throws Exception {
        if (row >= rows) throw new Exception("row(" + row + ")>=rows(" + rows + ")");
        if (col >= cols) throw new Exception("col(" + col + ")>=cols(" + cols + ")");
        return intCells[row][col];
    }

    public void save() throws Exception {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        byte[] data = serialize();
        // Replaces record 1 in place. The store is closed also when that fails.
        try {
            // setRecord needs record 1 to exist, which the constructor ensures.
            store.setRecord(1, data, 0, data.length);
        }
        finally {
            store.closeRecordStore();
        }
    }

    private byte[] serialize() throws Exception {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] ret = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeByte(rows);
            dos.writeByte(cols);
            dos.writeBoolean(true); // validation flag

            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    dos.writeUTF(stringCells[r][c]);
                    dos.writeInt(intCells[r][c]);
                }
            }
            ret = baos.toByteArray();
        }
        catch (Exception e) {
            throw e;
        }
        if (baos != null) baos.close();
        return ret;
    }

    public int getRows() { return rows; }
    public int getCols() { return cols; }

    public int getTopScore() {
        // scores are kept in descending order, so index 0 holds the highest
        return intCells[0][0];
    }

    public void insertScore(String newName, int newScore) throws Exception {
        int insertAt;
        // Scans column 0 while the new score is strictly lower, so it stops at the first score
        // less than or equal to it: a tie goes above the existing entries.
        for (insertAt = 0; insertAt <= rows - 1 && newScore < intCells[insertAt][0]; insertAt++) {
        }

        // Shift lower entries down one row
        for (int i = rows - 1; i > insertAt; i--) {
            stringCells[i][0] = stringCells[i-1][0];
            intCells[i][0] = intCells[i-1][0];
        }
        // When the score is below every entry, insertAt equals rows, nothing shifts and nothing is
        // written, though save still runs.
        if (insertAt < rows) {
            stringCells[insertAt][0] = newName;
            intCells[insertAt][0] = newScore;
        }
        save();
    }

}
