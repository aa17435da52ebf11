package com.bridania.oldschooleditor.uielements;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.bridania.oldschooleditor.R;

/**
 * Shows the file whose URI string MainActivity passes in the "filename" extra.
 */
public class WebViewer extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);

        WebView webView = (WebView) findViewById(R.id.web_viewer);
        // file:// URIs (such as the recovery file) load only with file access on.
        webView.getSettings().setAllowFileAccess(true);
        webView.loadUrl(getIntent().getStringExtra("filename"));
    }
}
