/*
 * Shows one text page under a toolbar whose up arrow closes the screen. onCreate loads the string
 * resource held in pageText, so a subclass that reassigns pageText in an instance initializer gets
 * the same layout with other text.
 */
package com.bridania.oldschooleditor;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The frequently asked questions page.
 */
public class FAQ extends AppCompatActivity
{
    /**
     * Read during onCreate, so a subclass must set it before onCreate runs, as an instance
     * initializer does.
     */
    protected int pageText = R.string.faq_text;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        ((TextView) findViewById(R.id.page_text)).setText(pageText);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen.
        if (item.getItemId() != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }
}
