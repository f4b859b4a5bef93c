/*
 * Shows a bare screen whose only content is the text passed in the MESSAGE extra; a missing extra
 * gives null, which TextView shows as empty.
 */
package app.telrifen.live;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {
    public static final String MESSAGE = "message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra(MESSAGE));
        setContentView(message);
    }
}
