/*
 * Hosts the movie screen: it records whether the system is in night mode, inflates the drawer
 * layout and puts a MoviesFragment into the fragment container, while openDrawer and
 * goToSearchActivity give other code a way to open the drawer or the search screen.
 */
package app.telrifen.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.telrifen.live.fragments.MoviesFragment;

public class MainActivity extends FragmentActivity {
    /**
     * Set once in each onCreate from the night bits of uiMode, so it holds for this activity
     * instance.
     */
    public boolean isDark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDark = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        setContentView(R.layout.activity_main);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MoviesFragment()).commit();
        }
    }

    public void openDrawer() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).open();
    }

    public void goToSearchActivity() {
        startActivity(new Intent(this, SearchActivity.class));
    }
}
