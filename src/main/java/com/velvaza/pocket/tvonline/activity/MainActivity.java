/*
 * Reads an address from the text field and, when it is not blank, starts GroupListActivity with it
 * in the LIST_URL extra; a blank field only shows a short error toast.
 */
package com.velvaza.pocket.tvonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velvaza.pocket.tvonline.R;

/**
 * Takes the address of a TV list and opens it in GroupListActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final EditText listUrl = findViewById(R.id.listUrl);
        findViewById(R.id.openList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field of only spaces counts as empty, and stray spaces
                // never reach the download.
                String url = listUrl.getText().toString().trim();
                if (url.isEmpty()) {
                    Toast.makeText(MainActivity.this, getString(R.string.error_url), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MainActivity.this, GroupListActivity.class);
                    // GroupListActivity.LIST_URL is both the key written here and the one its
                    // onCreate reads, so the two stay in step.
                    intent.putExtra(GroupListActivity.LIST_URL, url);
                    startActivity(intent);
                }
            }
        });
    }
}
