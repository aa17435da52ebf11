package com.bridania.oldschooleditor.utilityclass;

/**
 * Title shown for an opened file: the file name followed by suffix.
 */
final class FileTitle {

    String text;

    FileTitle(String fileName, String suffix) {
        this.text = fileName + suffix;
    }
}
