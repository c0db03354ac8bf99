/*
 * Outcome callbacks of the sign-in web view: a credential on success, or an error or cancellation
 * that carries no details.
 */
package com.elsarix.extension.applesignin.controller.webview;

import com.elsarix.extension.applesignin.controller.AppleIDCredential;

public interface AppleSignInWebViewListener
{
    void onComplete( AppleIDCredential credential );

    void onError();

    void onCancelled();
}
