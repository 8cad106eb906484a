/*
 * Opens a screen whose whole content is BookshelfManagerFragment and closes it on the home button.
 */
package com.evbetor.app.ui.bookshelf.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

public class BookshelfManagerActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BookshelfManagerActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every onCreate, including after a recreation, so a new fragment instance
        // replaces any fragment restored under the same tag.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, BookshelfManagerFragment.Companion.newInstance(),
                        BookshelfManagerFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so items other than home are consumed with no action.
        return true;
    }
}
