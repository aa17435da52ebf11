/*
 * Sends the page that printFile loads to the Android print framework. When loading ends, the
 * WebView's print adapter is passed to PrintManager with default attributes, under the app name
 * followed by " Document". Before Lollipop, a toast reports that printing is unsupported.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

/**
 * Prints the page once the HTML from printFile has finished loading.
 */
final class PrintWebViewClient extends WebViewClient{

    private FileOperations fileActions;

    PrintWebViewClient(FileOperations fileActions){
        this.fileActions = fileActions;
    }

    @Override
    public boolean shouldOverrideUrlLoading (WebView view, String url){
        // Returning false lets the WebView load any link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url){
        Context context = view.getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PrintManager printManager = (PrintManager) view.getContext()
                    .getSystemService(Context.PRINT_SERVICE);

            // "MyDocument" names the document inside the adapter; the job name used by the print
            // service comes from the next line.
            PrintDocumentAdapter printAdapter = view.createPrintDocumentAdapter("MyDocument");

            printManager.print(context.getString(R.string.app_name) + " Document", printAdapter, new PrintAttributes.Builder().build());

        } else {
            Toast.makeText(context, context.getString(R.string.unsupported_print_feature), Toast.LENGTH_LONG).show();
        }
    }
}
