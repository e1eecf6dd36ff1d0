package com.mibelix.ibike.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the record and cache code: text files (UTF-8), zips of record files, copies.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static String readTextFile(File file) throws IOException {
        return new String(readAll(file), StandardCharsets.UTF_8);
    }

    /** Writes the text, replacing the file; missing parent folders are created. */
    public static void writeTextFile(File file, String content) throws IOException {
        writeTextFile(file, content, false);
    }

    public static void writeTextFile(File file, String content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean checkExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean checkDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    /** Deletes the file; false when it doesn't exist or can't be deleted. */
    public static boolean deleteFileByPath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Zips one file into zipPath (the entry is the file's name); false on any failure. */
    public static boolean zipOneFile(String srcPath, String zipPath) {
        return zipFiles(new String[]{srcPath}, zipPath);
    }

    /** Zips the files into zipPath, one entry each under its name; false on any failure. */
    public static boolean zipFiles(String[] srcPaths, String zipPath) {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (String src : srcPaths) {
                File file = new File(src);
                zos.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        zos.write(buffer, 0, n);
                    }
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "zip " + zipPath + " failed", e);
            new File(zipPath).delete();
            return false;
        }
    }

    /**
     * Copies fromFile to toFile, creating toFile's folder; an existing toFile is replaced only
     * when rewrite is true. Nothing happens when fromFile isn't a readable file.
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        copyFile(fromFile, toFile, rewrite != null && rewrite);
    }

    /** As copyfile; true when toFile was written. */
    public static boolean copyFile(File fromFile, File toFile, boolean rewrite) {
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        if (toFile.exists()) {
            if (!rewrite) {
                return false;
            }
            toFile.delete();
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "copy " + fromFile + " failed", e);
            return false;
        }
    }

    /** Writes the bytes to the path and returns the file (which doesn't exist when writing failed). */
    public static File getFileFromBytes(byte[] bytes, String path) {
        File file = new File(path);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            LogUtil.e(TAG, "write " + path + " failed", e);
            file.delete();
        }
        return file;
    }

    /** The file's bytes; null when it can't be read. */
    public static byte[] getBytesFromFile(File file) {
        try {
            return readAll(file);
        } catch (IOException e) {
            LogUtil.e(TAG, "read " + file + " failed", e);
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return off == data.length ? data : java.util.Arrays.copyOf(data, off);
        }
    }
}
