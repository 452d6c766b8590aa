/*
 * Wraps one FacebookClient built from the activity and its saved state, and passes sign-in,
 * sign-out, posting, activity results and the pause, resume and destroy calls straight on to it.
 * Only share adds a step: when the client is not signed in, it signs in first and then posts the
 * title, description and link, so callers need not sign in beforehand.
 */
package com.doodlemobile.realbaseball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookClient;

/**
 * The game's Facebook link: sign in, sign out and share, with the activity's lifecycle handed on.
 */
public class FacebookHelper {

    private final FacebookClient client;

    public FacebookHelper(Activity activity, Bundle savedInstanceState) {
        client = new FacebookClient(activity, savedInstanceState);
    }

    public void signIn() {
        client.signIn();
    }

    public void signOut() {
        client.signOut();
    }

    public void share(ShareContent content) {
        if (!client.isSignedIn()) {
            client.signIn();
        }
        client.post(content.title, content.description, content.link);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        client.onActivityResult(requestCode, resultCode, data);
    }

    public void onPause() {
        client.onPause();
    }

    public void onResume() {
        client.onResume();
    }

    public void onDestroy() {
        client.onDestroy();
    }
}
