/*
 * Opens a screen holding only a SearchView, expanded at once by setIconified(false) so the query
 * field shows without a tap.
 */
package app.telrifen.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SearchView;

public class SearchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchView searchView = new SearchView(this);
        searchView.setIconified(false);
        setContentView(searchView);
    }
}
