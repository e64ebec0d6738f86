/*
 * Value object describing one file found during a scan: the File, its path and name, its size both
 * as text and in bytes, an image resource id, and whether it is marked for deletion. Only
 * fileSizeText and isForDelete can change after construction, and equals, hashCode and toString
 * cover all seven fields.
 */
package com.solmetro.cleaner.ui.files;

import java.io.File;
import java.util.Objects;

public final class JunkFile {
    private final File file;
    private final String filePath;
    private final String fileName;
    private String fileSizeText;
    private final long fileSizeLong;
    private final int image;
    /**
     * Included in equals and hashCode, so toggling it with setForDelete changes the hash of an
     * instance that is already held in a hash-based set or used as a map key.
     */
    private boolean isForDelete;

    public JunkFile(File file, String filePath, String fileName, String fileSizeText, long fileSizeLong, int image,
            boolean isForDelete) {
        this.file = file;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSizeText = fileSizeText;
        this.fileSizeLong = fileSizeLong;
        this.image = image;
        this.isForDelete = isForDelete;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final long getFileSizeLong() {
        return fileSizeLong;
    }

    public final String getFileSizeText() {
        return fileSizeText;
    }

    public final int getImage() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when all seven fields match; the same reference returns
        // true without comparing any fields.
        if (this != o) {
            if (o instanceof JunkFile) {
                JunkFile other = (JunkFile) o;
                if (Objects.equals(file, other.file) && Objects.equals(filePath, other.filePath)
                        && Objects.equals(fileName, other.fileName) && Objects.equals(fileSizeText, other.fileSizeText)
                        && fileSizeLong == other.fileSizeLong && image == other.image
                        && isForDelete == other.isForDelete) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final boolean isForDelete() {
        return isForDelete;
    }

    public final void setFileSizeText(String fileSizeText) {
        this.fileSizeText = fileSizeText;
    }

    public final void setForDelete(boolean isForDelete) {
        this.isForDelete = isForDelete;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over every field, where a null reference field counts as 0.
        int result = (file != null ? file.hashCode() : 0) * 31;
        result = (result + (filePath != null ? filePath.hashCode() : 0)) * 31;
        result = (result + (fileName != null ? fileName.hashCode() : 0)) * 31;
        result = (result + (fileSizeText != null ? fileSizeText.hashCode() : 0)) * 31;
        // The long size is folded into an int by XORing its high and low 32 bits, so 4294967297
        // (high 1, low 1) contributes 0 while 5 contributes 5.
        result = ((result + (int) (fileSizeLong ^ fileSizeLong >>> 32)) * 31 + image) * 31;
        return result + (isForDelete ? 1 : 0);
    }

    @Override
    public String toString() {
        return "JunkFile(file=" + file + ", filePath=" + filePath + ", fileName=" + fileName + ", fileSizeText="
                + fileSizeText + ", fileSizeLong=" + fileSizeLong + ", image=" + image + ", isForDelete="
                + isForDelete + ")";
    }
}
