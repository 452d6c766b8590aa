// Stand-in for the Facebook SDK (a sign-in service, not rebuilt): signing in answers at once, as
// signed in, and a post is only written to the log (tag "Facebook").
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class FacebookClient {

    private static final String TAG = "Facebook";
    private boolean signedIn;

    public FacebookClient(Activity activity, Bundle savedInstanceState) {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void signIn() {
        signedIn = true;
        Log.i(TAG, "signed in");
    }

    public void signOut() {
        signedIn = false;
        Log.i(TAG, "signed out");
    }

    public void post(String title, String description, String link) {
        Log.i(TAG, "posted: " + title + " | " + description + " | " + link);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
