/*
 * Copies a database file bundled in the app's assets into a databases directory under a fixed
 * package path. A copy happens only when the target is missing, under 10 bytes, or a refresh is
 * asked for. Otherwise the existing file is kept. The bytes go through a fixed buffer, and both
 * streams are closed in finally whatever the outcome.
 */
package com.wp.common.database;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbLoader {
    /**
     * Number of bytes read from the asset per loop pass.
     */
    private static final int BUFFER_SIZE = 5000;
    /**
     * Environment.getDataDirectory() is normally "/data", which makes the path
     * /data/data/<package>/databases for the package named here.
     */
    public static final String DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + "com.norneto.sandeyiliao" + "/databases";

    public static void copyDatabase(Context context, String srcdb, String disdb) {
        copyDatabase(context, srcdb, disdb, false);
    }

    /**
     * Errors are only logged; a failed copy removes the destination file so that a later call
     * copies it again.
     */
    public static void copyDatabase(Context context, String srcdb, String disdb, boolean isfresh) {
        FileOutputStream out = null;
        InputStream input = null;
        try {
            String dbfile = DB_PATH + "/" + disdb;
            File fileDir = new File(DB_PATH);
            if (!fileDir.exists()) {
                // mkdir creates only the last directory, so the parent path must already exist.
                fileDir.mkdir();
            }
            File dbfileF = new File(dbfile);
            if (!dbfileF.exists()) {
                // Creating an empty file first means the length check below sees 0 and starts a
                // copy.
                dbfileF.createNewFile();
            }
            // Copy from assets only when the file is missing/near-empty or a refresh is requested
            if (dbfileF.length() < 10 || isfresh) {
                // Deleting and recreating the file drops any partial or stale contents before the
                // asset is written.
                dbfileF.delete();
                dbfileF.createNewFile();
                input = context.getResources().getAssets().open(srcdb);
                out = new FileOutputStream(dbfile);

                byte buffer[] = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((count = input.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(DB_PATH, disdb).delete();
        } finally {
            // Failures while closing are ignored, so they cannot replace an earlier error or undo
            // a finished copy.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
