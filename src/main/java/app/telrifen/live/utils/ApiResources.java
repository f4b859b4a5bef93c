/*
 * Starts LoginActivity with the error text as its message; FLAG_ACTIVITY_NEW_TASK lets this work
 * from a Context that is not an activity.
 */
package app.telrifen.live.utils;

import android.content.Context;
import android.content.Intent;

import app.telrifen.live.LoginActivity;

public class ApiResources {
    public static void openLoginScreen(String errorMessage, Context context) {
        context.startActivity(new Intent(context, LoginActivity.class).putExtra(LoginActivity.MESSAGE, errorMessage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
