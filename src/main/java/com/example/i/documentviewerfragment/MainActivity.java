package com.example.i.documentviewerfragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import container.BaseContainerFragment;
import fragment.HomeFragment;

/**
 * Hosts the screens in one BaseContainerFragment, starting with HomeFragment, under a toolbar
 * that is the action bar and carries the search.
 */
public class MainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public MenuItem searchItem;
    public MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        searchView = findViewById(R.id.search_view);

        if (savedInstanceState == null) {
            BaseContainerFragment container = new BaseContainerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, container).commitNow();
            container.replaceFragment(new HomeFragment(), false);
        } else {
            // Screens restored after the activity is recreated use the search item before the
            // action bar makes its menu, so it is made here first.
            onCreateOptionsMenu(toolbar.getMenu());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar's menu replaces the one made in onCreate and keeps whether it was shown.
        boolean shown = searchItem != null && searchItem.isVisible();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(shown);
        searchView.setMenuItem(searchItem);
        return true;
    }

    private BaseContainerFragment container() {
        return (BaseContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    //set toolbar title
    public void setAppbarTitle(String title) {
        toolbar.setTitle(title);
    }

    //show back arrow
    public void backFragment() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            return;
        }
        BaseContainerFragment container = container();
        int screens = container.getChildFragmentManager().getBackStackEntryCount();
        if (!container.popFragment()) {
            super.onBackPressed();
        } else if (screens == 1) {
            // the last pop goes back to home
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    // A granted storage permission is handed to the list on screen, which then loads.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Fragment list = container().getChildFragmentManager().findFragmentById(R.id.container_framelayout);
            if (list != null) {
                list.onActivityResult(requestCode, Activity.RESULT_OK, null);
            }
        }
    }
}
