/*
 * Replacement for the operator's score-sender package tcellskorsender, which no registry serves:
 * the best-scores table, at most 10 names and scores, best first, kept in a record store.
 */
package tcellskorsender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class LevelRules {

    static final int SIZE = 10;
    private static final String STORE_NAME = "tcellskorsender";

    // the score at that rank, 0 being the best; 0 where the table has no such entry
    public static int getScore(int rank) {
        String[] names = new String[SIZE];
        int[] scores = new int[SIZE];
        return rank < read(names, scores) ? scores[rank] : 0;
    }

    public static int getHighScore(int rank) {
        return getScore(rank);
    }

    // fills names and scores from the store and gives the number of entries
    static int read(String[] names, int[] scores) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (store.getNumRecords() == 0) {
                    return 0;
                }
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
                return count;
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }

    // puts name and score in their place, keeping the best SIZE entries
    static void add(String name, int score) {
        String[] names = new String[SIZE + 1];
        int[] scores = new int[SIZE + 1];
        int place = read(names, scores);
        int count = Math.min(place + 1, SIZE);
        while (place > 0 && scores[place - 1] < score) {
            names[place] = names[place - 1];
            scores[place] = scores[place - 1];
            place--;
        }
        names[place] = name;
        scores[place] = score;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
