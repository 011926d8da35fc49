/*
 * Holds one backup folder's Drive name, ID, path and times; sorting a list of these puts the most
 * recently modified first, since compareTo compares the other's lastModified against this one's.
 */
package com.garvidex.blockCalls.backup;

public class BackupedFolderInfo implements Comparable<BackupedFolderInfo>
{
    public String name;
    public String ID;
    public String path;
    public long dateTime;
    public long lastModified;

    @Override
    public int compareTo(BackupedFolderInfo o) {
        return Long.compare(o.lastModified, this.lastModified);
    }
}
