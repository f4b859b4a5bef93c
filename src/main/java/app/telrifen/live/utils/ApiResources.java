package app.telrifen.live.utils;

import android.content.Context;
import android.content.Intent;

import app.telrifen.live.LoginActivity;

public class ApiResources {
    public static void openLoginScreen(String errorMessage, Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.MESSAGE, errorMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
