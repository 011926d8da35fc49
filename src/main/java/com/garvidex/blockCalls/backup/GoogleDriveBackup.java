/*
 * Makes and restores local copies of the app's SQLite database and preferences file, and shows the
 * dialog for choosing or deleting a Drive backup. A backup runs performBackup, then the name
 * dialog, then onBackupNameEntered and backupAppData, which writes both copies into a folder named
 * after the backup and hands this object to the finish listener. The public path fields are filled
 * during that run, so deleteTemporaryBackupedFiles and the listener can rely on them only
 * afterwards. restoreAppData writes downloaded copies back over the live database and preferences
 * and, on success, ends the process. The list adapter deletes a Drive backup through the settings
 * screen's helper and closes the dialog when that succeeds.
 */
package com.garvidex.blockCalls.backup;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivitySettings;
import com.garvidex.blockCalls.dataBase.DbHelper;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoogleDriveBackup {

    /**
     * Called with this instance once both backup files are written, so the receiver can read the
     * three path fields.
     */
    public interface OnFinishListner {
        void onFinish(GoogleDriveBackup driveBackup);
    }

    /**
     * Names the local folder under getFilesDir() that holds each backup folder; the Drive helper
     * also matches folder names against it with contains to find its root folder and to leave that
     * root out of the backup list.
     */
    public static final String BACKUP_PRIMARY_FOLDER_NAME = "com.garvidex.blockCalls";

    /**
     * Set by backupAppData even when mkdirs fails because the folder already exists; null until a
     * backup has been attempted.
     */
    public String mBackupFolderPath;
    /**
     * Set before the database copy starts, so it can point at a missing or partial file if the
     * copy throws.
     */
    public String mDbBackupFilePath;
    /**
     * Set only after the preferences copy has been written and closed.
     */
    public String mPreferenceBackupFilePath;

    /**
     * Stored as soon as a name is entered, before the backup is attempted.
     */
    public String mBackupName;
    /**
     * Kept so the list adapter can dismiss the restore dialog after a successful delete.
     */
    private AlertDialog dialog;

    private final AppCompatActivity activity;
    private final OnFinishListner finishListener;

    public GoogleDriveBackup(AppCompatActivity appCompatActivity, OnFinishListner listner) {
        this.finishListener = listner;
        this.activity = appCompatActivity;
    }

    /**
     * Tapping a row passes that row's position to onClickListener; the dialog is stored in the
     * field before show() so the adapter can close it later.
     */
    public void createAlertDialog(ArrayList<BackupedFolderInfo> backupedFolderInfoList, DialogInterface.OnClickListener onClickListener) {
        /* shows the list of backup copies; each item has a delete button */
        final AlertDialog.Builder builderSingle;
        BackupListAdapter adapter = new BackupListAdapter(activity, backupedFolderInfoList);
        builderSingle = new MaterialAlertDialogBuilder(activity, R.style.AlertDialog);
        builderSingle.setTitle("Restore:");
        builderSingle.setNegativeButton("cancel", (dialog, which) -> dismissDialog(dialog, which));
        builderSingle.setAdapter(adapter, onClickListener);
        this.dialog = builderSingle.create();
        dialog.show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Files go first because File.delete removes a directory only when it is empty; each path
     * field must already be set, since new File(null) throws NullPointerException.
     */
    public void deleteTemporaryBackupedFiles() {
        new File(mDbBackupFilePath).delete();
        new File(mPreferenceBackupFilePath).delete();
        new File(mBackupFolderPath).delete();
    }

    public void performBackup() {
        // The same folder backupAppData later creates each named backup folder inside.
        String primaryFolderPath = activity.getFilesDir() + File.separator + BACKUP_PRIMARY_FOLDER_NAME;
        boolean ret = true;
        File primaryBackupDir = new File(primaryFolderPath);
        // mkdirs returns false when the folder already exists, so it is called only when the
        // folder is missing and ret otherwise stays true.
        if(!primaryBackupDir.exists())
            ret = primaryBackupDir.mkdirs();

        if(ret) {
            // When a name is entered, the dialog calls onBackupNameEntered with itself and the
            // name.
            FragmentLabelDialog dialog = new FragmentLabelDialog(activity, this::onBackupNameEntered);
            dialog.setDialogIcon(Utility.getDrawable(activity, R.drawable.ic_label));
            dialog.setDialogTitle(activity.getString(R.string.string_enter_name));
            dialog.show();
        } else {
            Toast.makeText(activity, "Unable to create directory. Retry", Toast.LENGTH_LONG).show();
            Logger.i(activity, "GoogleDriveBackup", "performBackup() -> Error -> Unable to create directory!!");
        }
    }

    /**
     * The dialog is dismissed only when backupAppData returns true, so after a name clash it stays
     * open for another name.
     */
    private void onBackupNameEntered(DialogFragment dialog, String backupName) {
        mBackupName = backupName;
        boolean success = backupAppData(backupName);
        if(success) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false only when the named folder could not be created; the catch falls through to
     * return true, so the caller also dismisses its dialog after a caught exception.
     */
    private boolean backupAppData(String folderName) {
        String databasePath = activity.getDatabasePath("dbClsBlk").toString();
        // The preferences file sits beside the databases folder. For example,
        // "/data/data/pkg/databases/dbClsBlk" gives
        // "/data/data/pkg/shared_prefs/com.garvidex.blockCalls_preferences.xml". If the path has no
        // "/database", substring throws, and this happens before the try block.
        String preferencePath = databasePath.substring(0, databasePath.indexOf("/database")) +
                "/shared_prefs/com.garvidex.blockCalls_preferences.xml";

        try {
            // For a name "weekly" this is <filesDir>/com.garvidex.blockCalls/weekly.
            File folder = new File(activity.getFilesDir() + File.separator + BACKUP_PRIMARY_FOLDER_NAME + File.separator + folderName);
            // mkdirs returns false when the folder already exists, which is how a reused backup
            // name is detected.
            boolean result = folder.mkdirs();
            mBackupFolderPath = folder.getPath();

            if(!result) {
                Toast.makeText(activity, "Backup name already present", Toast.LENGTH_LONG).show();
                return false;
            }

            /* handle database */
            String backupDatabasePath = folder.getAbsolutePath() + File.separator + folderName + ".db";
            // The copy is named after the backup, e.g. "weekly" gives .../weekly/weekly.db.
            mDbBackupFilePath = backupDatabasePath;
            File databaseBackupFile = new File(mDbBackupFilePath);
            File databaseFile = new File(databasePath);

            // Byte-for-byte copy of the live database file, transferring src.size() bytes to
            // position 0 of the new file.
            FileChannel src = new FileInputStream(databaseFile).getChannel();
            FileChannel dst = new FileOutputStream(databaseBackupFile).getChannel();
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            // The copy is opened read-write and the live database read-only, and both are handed
            // to DbHelper.executeBackupSql.
            SQLiteDatabase backupDb = SQLiteDatabase.openDatabase(mDbBackupFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            SQLiteDatabase originalDb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            DbHelper.executeBackupSql(backupDb, originalDb);

            /* handle preference */
            String backupPreferencePath = folder.getAbsolutePath() + File.separator + folderName + ".sp";
            // The preferences file is copied in 1024-byte chunks to <folder>/<name>.sp.
            File preferenceFile = new File(preferencePath);
            FileInputStream in = new FileInputStream(preferenceFile);
            FileOutputStream out = new FileOutputStream(backupPreferencePath);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            mPreferenceBackupFilePath = backupPreferencePath;
            in.close();

            // Reached only after both files are written; an exception before this skips the
            // listener.
            if(finishListener != null)
                finishListener.onFinish(this);

        } catch (Exception e) {
            Toast.makeText(activity, "Unable to backup database. Retry", Toast.LENGTH_LONG).show();
            Logger.error(activity, "GoogleDriveBackup", "restoreAppData()", e, false);
        }
        return true;
     }

    /**
     * dbPath and prefPath are local copies to restore from; the activity passed in supplies the
     * live paths and shows the toasts, while the logger uses this.activity.
     */
    public void restoreAppData(Activity activity, String dbPath, String prefPath) {
        String databasePath = activity.getDatabasePath("dbClsBlk").toString();
        String preferencePath = databasePath.substring(0, databasePath.indexOf("/database")) +
                "/shared_prefs/com.garvidex.blockCalls_preferences.xml";
        try {
            /* handle database */
            SQLiteOpenHelper instance = DbHelper.sInstance;
            if(instance != null) {
                instance.close();
            }

            // Backup opened read-only, live database read-write, then both are handed to
            // DbHelper.executeRestoreBackupSql.
            SQLiteDatabase backupDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
            SQLiteDatabase originalDb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            DbHelper.executeRestoreBackupSql(backupDb, originalDb);

            /* handle preference */
            File preferenceBackupFile = new File(prefPath);
            FileInputStream inStream = new FileInputStream(preferenceBackupFile);
            // Opening a FileOutputStream on the path truncates the live preferences file before
            // the backup's bytes are copied in.
            FileOutputStream outStream = new FileOutputStream(preferencePath);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }
            outStream.flush();
            outStream.close();
            inStream.close();

            // The copies are deleted only on success; after an exception they stay where they are.
            new File(dbPath).delete();
            new File(prefPath).delete();

            Toast.makeText(activity, "Import Completed", Toast.LENGTH_LONG).show();
            // Closing every activity and exiting the process means nothing held in memory from
            // before the restore survives; the next launch reads the restored files from disk.
            activity.finishAffinity();
            System.exit(0);
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to import database. Retry", Toast.LENGTH_LONG).show();
            Logger.error(this.activity, "GoogleDriveBackup", "restoreAppData()", e, false);
        }
    }

    /**
     * Uses layout resource 0 because getView inflates its own row layout; items holds
     * BackupedFolderInfo objects.
     */
    private class BackupListAdapter extends ArrayAdapter {

        /**
         * The same activity the outer class was built with; deleteBackup casts it to
         * ActivitySettings, so any other activity type makes a delete throw ClassCastException.
         */
        private final AppCompatActivity activity;
        private final List items;

        public BackupListAdapter(AppCompatActivity activity, ArrayList items) {
            super(activity, 0, items);
            this.activity = activity;
            this.items = items;
        }

        /**
         * Attached as a complete listener, so it also runs after a failed delete; then it returns
         * and onDeleteFailed reports the error.
         */
        private void onDeleteComplete(Task<Boolean> task) {
            if(!task.isSuccessful())
                return;
            // Redraws the rows and dismisses the outer dialog, if one has been shown.
            notifyDataSetChanged();
            Toast.makeText(activity, "Backup copy successfully deleted!", Toast.LENGTH_LONG).show();
            if(dialog != null)
                dialog.dismiss();
        }

        /**
         * Reports the failure through the outer class's activity.
         */
        private void onDeleteFailed(Exception e) {
            GoogleDriveServiceHelper.errorHandler(GoogleDriveBackup.this.activity, e);
        }

        /**
         * Deletes by the Drive file ID; the task's listeners, added without an executor, run on
         * the main thread.
         */
        private void deleteBackup(final BackupedFolderInfo backup, View view) {
            ((ActivitySettings) activity).helper.mGoogleDriveServiceHelper.deleteBackupCopy(backup.ID)
                    .addOnCompleteListener(task -> onDeleteComplete(task))
                    .addOnFailureListener(e -> onDeleteFailed(e));
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull  ViewGroup parent) {

            View listItem = convertView;
            if(listItem == null)
                listItem = LayoutInflater.from(activity).inflate(R.layout.select_dialog_item_custom,parent,false);

            BackupedFolderInfo backup = (BackupedFolderInfo) items.get(position);

            TextView title = listItem.findViewById(R.id.name);
            title.setText(backup.name);

            // dateTime holds milliseconds since the epoch, taken from Drive's createdTime, and is
            // shown in the device locale's medium date and time style.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
            String createAt = df.format(new Date(backup.dateTime));
            TextView date = listItem.findViewById(R.id.date);
            date.setText(createAt);

            // Set on every bind, because a reused row must delete the backup at its current
            // position, not the one it was first built for.
            listItem.findViewById(R.id.delete).setOnClickListener(view -> deleteBackup(backup, view));

            return listItem;
        }
    }
}
