/*
 * Backs up and restores the app's SQLite database and preferences XML, one folder per backup under
 * the app's external files directory, or the internal files directory when external storage
 * returns null. performBackup makes sure the shared root folder exists and opens a name dialog;
 * its callback runs backupSuccess, and the dialog is dismissed only when that returns true.
 * performRestore lists the root's entries, sorts them and shows them through BackupFolderAdapter.
 * Tapping a row runs restoreSucessFromPath, which closes the shared DbHelper, copies the data back
 * and ends the process. The dialog field is shared so that a row's delete button can close the
 * restore list.
 */
package com.garvidex.blockCalls.backup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dataBase.DbHelper;
import com.garvidex.blockCalls.dialogCustom.FragmentLabelDialog;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Performs local backup of the database and shared preferences
 *
 */
public class LocalBackup {
	
    /**
     * Root folder name under the app files directory; backup and restore both resolve their paths
     * from it.
     */
    public static final String BACKUP_PRIMARY_FOLDER_NAME = "com.garvidex.blockCalls";
    private static final String[] permissions = new String[] {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
	
	private final AppCompatActivity activity;

    /**
     * Filled by performRestore from listFiles; each entry is shown as one backup.
     */
    private File[] backupFolders;
    /**
     * The restore list dialog, kept so that the adapter's delete handler can dismiss it.
     */
    private AlertDialog dialog;

    public LocalBackup(final AppCompatActivity a) {
		activity=a;
	}
	

	/**
	 * Copies the database and the preferences XML into <files
	 * dir>/com.garvidex.blockCalls/<backupName>/ as <backupName>.db and <backupName>.sp. A false
	 * return keeps the name dialog open.
	 */
	private boolean backupSuccess(final Context context, final String backupName) {
		String sNomeDatabase;
		String sNomeSharedPeferences;
		//Nome del file del database
		sNomeDatabase = context.getDatabasePath("dbClsBlk").toString();
		// The preferences path is derived from the database path. The part before "/database" is
		// the app data folder, so /data/user/0/pkg/databases/dbClsBlk gives
		// /data/user/0/pkg/shared_prefs/com.garvidex.blockCalls_preferences.xml.
		sNomeSharedPeferences = sNomeDatabase.substring(0,sNomeDatabase.indexOf("/database")) +"/shared_prefs/com.garvidex.blockCalls_preferences.xml";
		
		try{
            // Same fallback as performBackup and performRestore, so all three resolve the same
            // root.
            File appDir = activity.getExternalFilesDir(null);
            if(appDir == null) {
                appDir = activity.getFilesDir();
            }
			final File exportDir = new File(appDir + File.separator +BACKUP_PRIMARY_FOLDER_NAME + File.separator + backupName);
			
			// mkdirs returns false when the folder already exists, so reusing a name such as
			// "daily" shows this toast and returns false, and the user can type another name. A
			// failure to create the folder gives the same result.
			if (!exportDir.mkdirs()) {
                Toast.makeText(context, "Backup name already present", Toast.LENGTH_LONG).show();
                return false;
			}
			File file = new File(exportDir.getAbsolutePath()+File.separator+backupName+".db");
			File toExportDbFile = new File(sNomeDatabase);
			// Raw byte copy of the live database file into <backupName>.db; the copy is then
			// reopened below.
			FileChannel inChannel = new FileInputStream(toExportDbFile).getChannel();
			FileChannel outChannel = new FileOutputStream(file).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
			inChannel.close();
			outChannel.close();
			
			
			//Converto il file creato in formato sqlite esportabile
			SQLiteDatabase dbSrc =  SQLiteDatabase.openDatabase(exportDir.getAbsolutePath()+File.separator+backupName+".db", null, SQLiteDatabase.OPEN_READWRITE);
			SQLiteDatabase db = SQLiteDatabase.openDatabase(sNomeDatabase, null, SQLiteDatabase.OPEN_READONLY);
			DbHelper.executeBackupSql(dbSrc,db);
			
			//Salvo le preference.
			file = new File(exportDir.getAbsolutePath() + File.separator + backupName + ".sp");
			File zOldPreference = new File(sNomeSharedPeferences);
			FileInputStream shs = new FileInputStream(zOldPreference);
			FileOutputStream export_file = new FileOutputStream(file.getAbsolutePath());
			// Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
			int len;
			byte[] buf = new byte[1024];
			while ((len = shs.read(buf)) > 0) {
				export_file.write(buf, 0, len);
			}
			export_file.flush();
			export_file.close();
			shs.close();

			Toast.makeText(context, "Backup Completed", Toast.LENGTH_LONG).show();
			return true;
		}catch (Exception ex) {	
			Toast.makeText(context, "Unable to backup database. Retry", Toast.LENGTH_LONG).show();
			/* LOG */
			Logger.i(activity,"LocalBackup","backup() -> Error -> " + ex.getMessage());
			// Returning true here dismisses the name dialog after the error toast, as on success.
			return true;
		}
	}

    /**
     * Restore database and shared preferences
     * @param context activity to close after the import
     * @param importDir backup folder to import
     */
	private void restoreSucessFromPath(final Activity context, final File importDir){
		String sNomeDatabase;
		String sNomeSharedPeferences;
		String fileDaImportareDB;
		String fileDaImportareSP;

		//Path completo del database interno e delle shariprefdb
		sNomeDatabase = context.getDatabasePath("dbClsBlk").toString();
		// Same derivation as in backupSuccess, so restore writes the file that backup read.
		sNomeSharedPeferences = sNomeDatabase.substring(0,sNomeDatabase.indexOf("/database")) +"/shared_prefs/com.garvidex.blockCalls_preferences.xml";
		
		//Path completo dei file da importare
		fileDaImportareDB = importDir.getPath() + File.separator+importDir.getName()+".db";
		fileDaImportareSP = importDir.getPath() + File.separator+importDir.getName()+".sp";
		try{
			//Chiudo il database
			SQLiteOpenHelper openHelper = DbHelper.sInstance;
			// The shared helper is closed before the live file is opened through a separate
			// handle.
			if(openHelper!=null) openHelper.close();
			
			//Importo il database dal file selezionato.
			//Apro il database in lettura
			SQLiteDatabase db = SQLiteDatabase.openDatabase(fileDaImportareDB, null, SQLiteDatabase.OPEN_READONLY);
			
			SQLiteDatabase dbSrc = SQLiteDatabase.openDatabase(sNomeDatabase, null, SQLiteDatabase.OPEN_READWRITE);
			// Argument order is the reverse of the backup call: the backup copy comes first and
			// the live database second.
			DbHelper.executeRestoreBackupSql(db, dbSrc);
		
			File impShrPref = new File(fileDaImportareSP);
			FileInputStream fisp = new FileInputStream(impShrPref);
			// Overwrites the live preferences XML with the backup's bytes.
			FileOutputStream export_file = new FileOutputStream(sNomeSharedPeferences);
			int len;
			byte[] buf = new byte[1024];
			while ((len = fisp.read(buf)) > 0) {
				export_file.write(buf, 0, len);
			}
			export_file.flush();
			export_file.close();
			fisp.close();
			Toast.makeText(context, "Import Completed", Toast.LENGTH_LONG).show();
			// finishAffinity closes the task's activities and System.exit ends the process, so the
			// next launch reads the restored database and preferences from disk instead of values
			// already held in memory.
			context.finishAffinity();
			System.exit(0);
		} catch (Exception e) {
			Toast.makeText(context, "Unable to import database. Retry", Toast.LENGTH_LONG).show();
			/* LOG */
            Logger.i(activity,"LocalBackup","importData() -> Error -> " + e.getMessage());
		}
	}


	/**
	 * Only a true result closes the name dialog; false leaves it open for another attempt.
	 */
	private void onBackupNameEntered(final DialogFragment dlg, final String backupName) {
		if (backupSuccess(activity, backupName)) {
			dlg.dismiss();
		}
	}

    /**
	 * Esegue il backup del database nella cartella dell'app con il nome scelto dall'utente
	 */
	public void performBackup() {
        File appDir = activity.getExternalFilesDir(null);
        if(appDir == null) {
            appDir = activity.getFilesDir();
        }

	    // Only the root is created here; the per-name subfolder is created in backupSuccess, where
	    // its mkdirs result serves as the duplicate-name check.
	    final File exportDir = new File(appDir + File.separator +BACKUP_PRIMARY_FOLDER_NAME);
		if(!exportDir.exists()){
			if(!exportDir.mkdirs()){
				Toast.makeText(activity, "Unable to create directory. Retry", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		//Prendo il nome del backup dall'utente
		
		final FragmentLabelDialog dialog = new FragmentLabelDialog(activity,
                (dlg, backupName) -> onBackupNameEntered(dlg,backupName));

        dialog.setDialogIcon(Utility.getDrawable(activity,R.drawable.ic_label));
        dialog.setDialogTitle(activity.getString(R.string.string_enter_name));

        dialog.show();
	}

    private static void dismissDialog(DialogInterface dialogInterface, int choice){
        dialogInterface.dismiss();
    }

    /**
     * choice is a position in the sorted list the adapter displays, so the index matches the
     * tapped row.
     */
    private void onRestoreSelected(final ArrayList backups, final DialogInterface dialogInterface, final int choice){
        try{
            File dir = new File(((BackupedFolderInfo)backups.get(choice)).path);
            restoreSucessFromPath(activity,dir);
        }catch(Exception ex) {
            Toast.makeText(activity, "Unable to restore. Retry", Toast.LENGTH_LONG).show();
        }
    }
	

    /**
     * Restore a backup from directory
     */
    public void performRestore() {
        // Get path of directory with backups
        File appDir = activity.getExternalFilesDir(null);
        if(appDir == null) {
            appDir = activity.getFilesDir();
        }

        File exportDirerctory = new File(appDir + File.separator +BACKUP_PRIMARY_FOLDER_NAME);
		if(exportDirerctory.exists()) {
            // Get array of files into directory
            backupFolders = exportDirerctory.listFiles();

            // Convert files into direcoty + date
            final ArrayList<BackupedFolderInfo> backups;
			if(backupFolders != null) {
                backups = new ArrayList<BackupedFolderInfo>(backupFolders.length);
            }
            else {
			    backups = new ArrayList<BackupedFolderInfo>();
            }

            if( backupFolders != null ){
                // Every entry becomes a row, plain files included, with its path, name and
                // modification time.
                for (File f : backupFolders) {
                    BackupedFolderInfo b = new BackupedFolderInfo();
                    b.path = f.getPath();
                    b.name = f.getName();
                    b.lastModified = f.lastModified();
                    backups.add(b);
                }
            }
            // Sorted before the adapter is built, so adapter positions and onRestoreSelected
            // indexes refer to the same order.
            Collections.sort(backups);

            final BackupFolderAdapter adapter = new BackupFolderAdapter(activity, backups);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Restore:")
                    .setNegativeButton("cancel", (di, i) -> dismissDialog(di,i))
                    .setAdapter(adapter, (di,i) -> onRestoreSelected(backups, di,i));
            dialog = builder.create();
            dialog.show();

		} else {
			// Shown when no backup has ever been made, because only performBackup creates the root
			// folder.
			Toast.makeText(activity, "Backup folder not present.\nDo a backup before a restore!", Toast.LENGTH_LONG).show();
			return;
		}

		
	}


    /**
     * Custom adapter to display backup folder
     */
    private class BackupFolderAdapter extends ArrayAdapter {
        private final AppCompatActivity activity;
        // The folders
        private final List folders;

        /**
         * Resource id 0 is passed because getView inflates its own row layout.
         */
        public BackupFolderAdapter(AppCompatActivity activity, ArrayList folders) {
            super(activity,0,folders);
            this.activity = activity;
            this.folders = folders;
        }

        private void deleteBackup(final BackupedFolderInfo backupInfo, final View v) {
            // The list is sorted, so delete by the entry's own path rather than its position
            Utility.deleteDirectoryAndChilds(new File(backupInfo.path));
            this.notifyDataSetChanged();
            Toast.makeText(activity,"Backup copy successfully deleted!",Toast.LENGTH_LONG).show();
            if(dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;

            // Recycled rows are reused; every field and the listener are set again below for the
            // new position.
            if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(activity);

                rowView = inflater.inflate(R.layout.select_dialog_item_custom, parent, false);

            } else {
                rowView = convertView;
            }

            BackupedFolderInfo backupInfo = (BackupedFolderInfo) folders.get(position);
            TextView t = rowView.findViewById(R.id.name);
            t.setText(backupInfo.name);

            // The date shown is the folder's modification time, formatted as a medium date and
            // time in the default locale.
            String dateText = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(backupInfo.lastModified));
            t = rowView.findViewById(R.id.date);
            t.setText(dateText);

            View v = rowView.findViewById(R.id.delete);
            // The listener captures this row's own BackupedFolderInfo, so a recycled view deletes
            // the entry it now shows.
            v.setOnClickListener((View) -> deleteBackup(backupInfo,View));

            return rowView;
        }
    }

}
