/*
 * Runs Google Drive API calls on a single background thread and returns each result as a Play
 * Services Task. Backups are Drive folders, each holding a .db file and a preferences file, and
 * new folders are created under a root folder named after BACKUP_PRIMARY_FOLDER_NAME. The
 * constructor queues the root-folder lookup first, and the single-thread executor runs tasks in
 * submission order, so any later createFolder call sees rootFolderId as that lookup left it. The
 * other tasks list, upload, download and delete files.
 */
package com.garvidex.blockCalls.backup;

import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import com.garvidex.blockCalls.utility.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleDriveServiceHelper {

    /**
     * Tasks run one at a time in submission order, which keeps access to rootFolderId on a single
     * thread.
     */
    private final Executor executor;
    private final Drive drive;
    /**
     * Written and read only on the executor thread; stays null if the root lookup or creation
     * fails.
     */
    private String rootFolderId;

    public GoogleDriveServiceHelper(Drive driveService) {
        this.executor = Executors.newSingleThreadExecutor();
        this.drive = driveService;
        createRootFolder();
    }

    /**
     * Logs first, then picks a toast by exception type; Toast needs a Looper thread, which holds
     * when this is called from a Task listener added without an executor.
     */
    public static void errorHandler(Context context, Exception e) {
        Logger.error(context, "DriveServiceHelper", "errorHandler()", e, false);
        if (e instanceof SocketTimeoutException)
            Toast.makeText(context,"Fatal ERROR, connection TIMEOUT! problem connecting to the remote server, probably no internet connection.", Toast.LENGTH_LONG).show();
        else if (e instanceof UnknownHostException || e instanceof ConnectException)
            Toast.makeText(context, "Fatal ERROR, unknown host! problem connecting to the remote server, probably no internet connection.", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, "Fatal ERROR!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Creates a folder inside the app's root folder and returns its file ID.
     */
    public Task<String> createFolder(String folderName) {
        return Tasks.call(executor, () -> createDriveFolder(folderName));
    }

    /**
     * The new folder's parent is rootFolderId; only id and parents are requested back.
     */
    private String createDriveFolder(String folderName) throws IOException {

        File metadata = new File()
                .setName(folderName)
                .setMimeType("application/vnd.google-apps.folder")
                .setParents(Collections.singletonList(rootFolderId));

        File googleFile = drive.files().create(metadata).setFields("id, parents").execute();

        if (googleFile == null) {
            return null;
        } else {
            return googleFile.getId();
        }
    }

    public Task<ArrayList<BackupedFolderInfo>> createListOfExistingBackups() {
        return Tasks.call(executor, () -> listBackupFolders());
    }

    /**
     * Follows nextPageToken until Drive returns none, so every page is read; setFields limits each
     * response to the fields used here.
     */
    private ArrayList listBackupFolders() throws IOException {
        ArrayList<BackupedFolderInfo> backupedFolderNameList = new ArrayList<>();

        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder'")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name, createdTime)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                // Skips the root folder, which the query also returns since it lists every folder.
                if(file.getName().contains(GoogleDriveBackup.BACKUP_PRIMARY_FOLDER_NAME))
                    continue;
                //Fetch a list of all backup copy
                BackupedFolderInfo backupFolder = new BackupedFolderInfo();
                backupFolder.name = file.getName();
                backupFolder.ID = file.getId();
                // getValue gives milliseconds since the epoch, the form getView formats.
                backupFolder.dateTime = file.getCreatedTime().getValue();
                backupedFolderNameList.add(backupFolder);
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return backupedFolderNameList;
    }

    /**
     * The returned Task is not kept, so a failure here shows only as rootFolderId staying null.
     */
    public void createRootFolder() {
        Tasks.call(executor, () -> findOrCreateRootFolder());
    }

    /**
     * Takes the first folder whose name contains the root name; if none is found after all pages,
     * creates one with no parent, which Drive places at the top of My Drive.
     */
    private Object findOrCreateRootFolder() throws IOException {

        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder'")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                if(file.getName().contains(GoogleDriveBackup.BACKUP_PRIMARY_FOLDER_NAME)) {
                    rootFolderId = file.getId();
                    return null;
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        //not present so create a new root folder
        File metadata = new File()
                .setName(GoogleDriveBackup.BACKUP_PRIMARY_FOLDER_NAME)
                .setMimeType("application/vnd.google-apps.folder");

        File googleFile = drive.files().create(metadata)
                .setFields("id")
                .execute();

        if (googleFile != null) {
            rootFolderId = googleFile.getId();
        }
        return null;
    }

    public Task<Boolean> deleteBackupCopy(String fileId) {
        return Tasks.call(executor, () -> deleteFile(fileId));
    }

    /**
     * Always returns true; a failed delete throws and fails the Task instead.
     */
    private Boolean deleteFile(String fileId) throws IOException {
        drive.files().delete(fileId)
                .setFields("id")
                .execute();
        return true;
    }

    public Task<Pair<String, String>> downloadFiles(Context context, String folderId) {
        return Tasks.call(executor, () -> downloadBackupFiles(folderId, context));
    }

    /**
     * Slot 0 holds the id and name of the file whose name contains ".db", slot 1 the other file;
     * with more files, a later match overwrites an earlier one, and a slot with no match stays
     * null.
     */
    private Pair downloadBackupFiles(String folderId, Context context) throws IOException {
        //download all the files from the given folder id
        String fileNames[][] = new String[2][2];
        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("'" + folderId + "' in parents")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                if(file.getName().contains(".db")) {
                    fileNames[0][0] = file.getId();
                    fileNames[0][1] = file.getName();
                } else {
                    fileNames[1][0] = file.getId();
                    fileNames[1][1] = file.getName();
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        /* download .db file first */
        String dbFilePath = context.getFilesDir() + java.io.File.separator + fileNames[0][1];
        checkInsideFilesDir(context, dbFilePath);
        OutputStream outputStream = new FileOutputStream(dbFilePath);
        // Streams the file's content into the local file.
        drive.files().get(fileNames[0][0]).executeMediaAndDownloadTo(outputStream);
        outputStream.flush();
        outputStream.close();
        /* download .sp file */
        String spFilePath = context.getFilesDir() + java.io.File.separator + fileNames[1][1];
        checkInsideFilesDir(context, spFilePath);
        outputStream = new FileOutputStream(spFilePath);
        drive.files().get(fileNames[1][0]).executeMediaAndDownloadTo(outputStream);
        outputStream.flush();
        outputStream.close();
        // The first value is the database path and the second the preferences path.
        return Pair.create(dbFilePath, spFilePath);
    }

    /**
     * The separator appended to base rejects the files directory itself and a sibling such as
     * ".../files2". For example ".../files/a.db" passes, while ".../files/../shared_prefs/x"
     * resolves outside and throws.
     */
    private static void checkInsideFilesDir(Context context, String path) throws IOException {
        String base = context.getFilesDir().getCanonicalPath();
        String target = new java.io.File(path).getCanonicalPath();
        if (!target.startsWith(base + java.io.File.separator)) {
            throw new IOException("Invalid file name: " + path);
        }
    }

    /**
     * Uploads each file under folderId with its local name, typing names containing ".sp" as
     * text/xml and the rest as octet-stream; returns false at the first null result, leaving
     * earlier uploads in place.
     */
    private Boolean uploadFilesSync(ArrayList<String> uploadFilePaths, String folderId) throws IOException {
        for (String filePath : uploadFilePaths) {
            java.io.File backupFile = new java.io.File(filePath);
            File metadata = new File()
                    .setName(backupFile.getName())
                    .setParents(Collections.singletonList(folderId));
            FileContent googleFile;
            if (backupFile.getName().contains(".sp")) {
                googleFile = new FileContent("text/xml", backupFile);
            } else {
                googleFile = new FileContent("application/octet-stream", backupFile);
            }
            File backedUpFile = drive.files().create(metadata, googleFile)
                    .setFields("id, parents")
                    .execute();
            if (backedUpFile == null) {
                return false;
            }
        }
        return true;

    }

    /**
     * The upload runs on the executor after any task submitted before it.
     */
    public Task<Boolean> uploadFiles(ArrayList<String> uploadFilePath, String folderId) {
        return Tasks.call(executor, () -> uploadFilesSync(uploadFilePath, folderId));
    }

}
