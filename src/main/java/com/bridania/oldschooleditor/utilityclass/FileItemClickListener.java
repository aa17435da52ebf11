package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Row click in the file dialog. A folder, "../" included, is listed in place; a file puts its
 * name in the name field.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

    private FileOperations fileActions;
    private ArrayList<String> paths;
    private ListView listView;
    private View dialogView;

    FileItemClickListener(FileOperations fileActions, ArrayList<String> paths, ListView listView, View dialogView, Context context) {
        this.fileActions = fileActions;
        this.paths = paths;
        this.listView = listView;
        this.dialogView = dialogView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // paths is index-aligned with the rows; the "../" row holds the parent folder.
        File file = new File(paths.get(position));

        if (file.isDirectory()) {
            fileActions.listDirectory(listView, file.getPath());
        } else {
            ((TextView) dialogView.findViewById(R.id.file_name_textview)).setText(file.getName());
        }
    }
}
