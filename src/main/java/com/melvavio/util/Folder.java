package com.melvavio.util;

import java.io.File;

/**
 * Folder work on the disk.
 */
public class Folder {

	/** Deletes the folder with all it holds. */
	public static void deletedir(File dir) {
		// listFiles gives null for a plain file or an unreadable folder, which ends the recursion
		// there.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deletedir(child);
			}
		}
		// Children go first because only an empty folder can be deleted; the result is not
		// checked.
		dir.delete();
	}

	/** Creates the folder and its missing parents. */
	public static void newFolder(String path) {
		new File(path).mkdirs();
	}
}
