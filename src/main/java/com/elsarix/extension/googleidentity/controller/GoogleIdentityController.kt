/*
 * Signs a user in with Google for an extension host and reports every outcome as a
 * "googleidentity:*" event through the extension context. Credential Manager first yields a Google
 * ID token (handleSignIn), then the Identity authorization client grants scopes
 * (requestAuthorisation), finishing either at once or through a resolution intent that returns in
 * onActivityResult. _options, _credential and _authorisation hold the in-memory session, while a
 * "signed_in" preference flag outlives the process and gates silent sign-in and isSignedIn. setup
 * must run first, since most paths read _options with !!. getToken, signOut and disconnect act on
 * that stored state.
 */
package com.elsarix.extension.googleidentity.controller

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.text.TextUtils

import androidx.core.app.ActivityCompat
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException

import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.DebugUtil
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.googleidentity.GoogleIdentity
import com.elsarix.extension.googleidentity.events.GoogleIdentityEvent
import com.elsarix.extension.googleidentity.utils.Errors
import com.elsarix.extension.googleidentity.utils.Logger
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import com.google.android.gms.common.util.Strings
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response

import java.io.IOException
import java.util.concurrent.Executors

import org.json.JSONObject

/**
 * Extends ActivityStateListener so that the authorization resolution started in
 * requestAuthorisation comes back through onActivityResult; dispose removes that listener again.
 */
class GoogleIdentityController (private val _extContext: IActivityResultExtensionContext): ActivityStateListener()
{
    /**
     * Built once in init from the host activity and shared by the get-credential requests and by
     * signOut's clear request.
     */
    private var _credentialManager: CredentialManager
    /**
     * Parsed Google ID token from the last accepted credential response; null before sign-in and
     * after clearSignInState. isSignedIn needs it to be non-null.
     */
    private var _credential: GoogleIdTokenCredential? = null
    /**
     * Scopes granted by the authorization client, plus a server auth code when offline access was
     * requested; null means the authorization step has not completed.
     */
    private var _authorisation: AuthorizationResult? = null
    /**
     * Options accepted by the last successful setup; a call to setup with a blank serverClientID
     * leaves the previous value in place.
     */
    private var _options: GoogleIdentityOptions? = null


    init {
        _credentialManager = CredentialManager.create(_extContext.activity)
    }


    fun version (): String
    {
        return "1.1.1"
    }


    /**
     * Only stops activity callbacks; the session fields and the stored sign-in flag are left
     * untouched.
     */
    fun dispose ()
    {
        _extContext.unregisterActivityStateListener(this)
    }


    /**
     * Request code passed to startIntentSenderForResult and matched in onActivityResult to
     * recognise the authorization resolution result.
     */
    private var REQUEST_AUTHORIZE           = 5432346


    /**
     * Returns false only for a blank serverClientID, after dispatching error code 0; otherwise it
     * stores the options and returns true, which means the options were accepted, not that anyone
     * is signed in. "googleidentity:setupcomplete" is dispatched exactly once on each accepting
     * path: immediately, or from the silent sign-in callback.
     */
    fun setup (options: GoogleIdentityOptions): Boolean
    {
        Logger.d(TAG, "setup( %s )", options.toString())
        if (Strings.isEmptyOrWhitespace(options.serverClientID))
        {
            _extContext.dispatchEvent(
                "googleidentity:error", GoogleIdentityEvent.formatErrorForEvent("serverClientID is required", 0)
            )
            return false
        }
        _options = options

        // attemptSilentSignIn is compared with true, so a null value counts as false.
        if (options != null && options.attemptSilentSignIn == true)
        {
            // Silent sign-in is only tried when the preference flag records an earlier completed
            // sign-in; on a first run setup completes at once.
            if (hasUserSignedInBefore(_extContext.activity))
            {
                // On this path a failed silent attempt raises no error event, only setupcomplete.
                // On success, setupcomplete is sent after handleSignIn has queued authorization,
                // so the signin event may arrive later.
                signInSilentlyImpl(
                    onComplete = { response: GetCredentialResponse ->
                        handleSignIn(response)
                        _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
                    },
                    onError = { error: GetCredentialException ->
                        _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
                    }
                )
                return true
            }
        }

        _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
        return true
    }



    fun isSupported (): Boolean
    {
        return true
    }


    /**
     * Returns true without any UI when checkSignInState finds a live session. Otherwise it queues
     * a "Sign in with Google" credential request, which lets the user pick any account. True only
     * means the request was queued; the result arrives as events. Without setup, _options!!
     * throws, the exception is handled and false is returned.
     */
    fun signIn (): Boolean
    {
        Logger.d(TAG, "signIn()")
        try
        {
            if (checkSignInState())
            {
                return true
            }

            val googleIdOption = GetSignInWithGoogleOption.Builder(_options!!.serverClientID)
                .also {
                    // A nonce is attached only when it is non-blank, so an empty or whitespace
                    // nonce is never sent.
                    if (Strings.isEmptyOrWhitespace(_options?.nonce) == false)
                    {
                        it.setNonce(_options?.nonce)
                    }
                }
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // A fresh single-thread executor is created per call. The callbacks, and therefore
            // handleSignIn and the event dispatches, run on that executor's thread rather than the
            // main thread.
            _credentialManager.getCredentialAsync(
                _extContext.activity,
                request,
                null,
                Executors.newSingleThreadExecutor(),
                object: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                {
                    override fun onResult(result: GetCredentialResponse) {
                        Logger.d(TAG, "signIn::onResult: [%s]:%s ", result.credential.type, DebugUtil.bundleToString(result.credential.data))
                        handleSignIn(result)
                    }
                    override fun onError(e: GetCredentialException) {
                        Logger.d(TAG, "signIn::onError: %s ", e.errorMessage)
                        // Code 1 marks credential-retrieval failures; the event carries e.message
                        // while the log line uses errorMessage.
                        _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,1))
                    }
                }
            )

            return true
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
        }
        return false
    }


    /**
     * Same guard and return rules as signIn, but it uses signInSilentlyImpl's filtered,
     * auto-select request. Unlike the silent attempt in setup, failures here are reported as error
     * events with code 1.
     */
    fun signInSilently (): Boolean
    {
        Logger.d(TAG, "signInSilently()")
        try
        {
            if (checkSignInState())
            {
                return true
            }

            // Fails early when setup has not provided a server client id
            val serverClientID: String = _options!!.serverClientID

            signInSilentlyImpl(
                onComplete = { response ->
                    Logger.d(TAG, "signInSilently::onResult: [%s]:%s ", response.credential.type, DebugUtil.bundleToString(response.credential.data))
                    handleSignIn(response)
                },
                onError = { e ->
                    Logger.d(TAG, "signInSilently::onError: %s ", e.errorMessage)
                    _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,1))
                }
            )
            return true
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
        }
        return false
    }


    /**
     * Restricts the request to accounts that have already authorized this server client ID and
     * enables auto-select, so a single eligible returning account can be used without a chooser.
     * Each outcome is handed to the caller's lambda on the executor thread. It returns false only
     * if building or launching the request throws.
     */
    fun signInSilentlyImpl (
        onComplete: (GetCredentialResponse) -> Unit,
        onError: (GetCredentialException) -> Unit
    ): Boolean
    {
        Logger.d(TAG, "signInSilentlyImpl()")
        try
        {
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(true)
                .setServerClientId(_options!!.serverClientID)
                .setAutoSelectEnabled(true)
                .also {
                    if (Strings.isEmptyOrWhitespace(_options?.nonce) == false)
                    {
                        it.setNonce(_options?.nonce)
                    }
                }
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            _credentialManager.getCredentialAsync(
                _extContext.activity,
                request,
                null,
                Executors.newSingleThreadExecutor(),
                object: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                {
                    override fun onResult(result: GetCredentialResponse)
                    {
                        Logger.d(
                            TAG,
                            "signInSilentlyImpl::onResult: [%s]:%s ",
                            result.credential.type,
                            DebugUtil.bundleToString(result.credential.data)
                        )
                        onComplete.invoke(result)
                    }

                    override fun onError(e: GetCredentialException)
                    {
                        Logger.d(TAG, "signInSilentlyImpl::onError: %s ", e.errorMessage)
                        onError.invoke(e)
                    }
                }
            )

            return true
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
        }
        return false
    }



    /**
     * Checks the current sign in state of the user
     *
     * @return true if the user is signed in, false otherwise
     */
    private fun checkSignInState (): Boolean
    {
        Logger.d(TAG, "checkSignInState()")
        if (isSignedIn())
        {
            // An ID token without authorisation, for example after a cancelled or failed
            // resolution, restarts authorization instead of reporting signin. It still returns
            // true so the caller does not request a new credential.
            if (_authorisation == null)
            {
                requestAuthorisation()
            }
            else
            {
                Logger.d(TAG, "checkSignInState::Already signed in")
                // Rewrites the persisted flag before re-announcing the existing session.
                markUserSignInState(true, _extContext.activity)
                _extContext.dispatchEvent(
                    "googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, _authorisation)
                )
            }
            return true
        }
        return false
    }


    /**
     * _options is kept, so signIn can run again without a new setup call.
     */
    private fun clearSignInState ()
    {
        markUserSignInState(false, _extContext.activity)
        _credential = null
        _authorisation = null
    }


    /**
     * The preference flag survives a restart but _credential does not, so after relaunch this is
     * false until a new credential arrives. _authorisation is not checked, so it turns true as
     * soon as handleSignIn stores a token, before authorization finishes.
     */
    fun isSignedIn (): Boolean
    {
        return hasUserSignedInBefore(_extContext.activity)
                && _options != null && _credential != null
    }


    /**
     * Both callbacks clear the local session, so even after error code 3 the controller reads as
     * signed out. Granted scopes are not revoked here; disconnect does that.
     */
    fun signOut (): Boolean
    {
        Logger.d(TAG, "signOut()")
        try
        {
            val request = ClearCredentialStateRequest()
            _credentialManager.clearCredentialStateAsync(
                request,
                null,
                Executors.newSingleThreadExecutor(),
                object: CredentialManagerCallback<Void?, ClearCredentialException> {
                    override fun onResult(result: Void?)
                    {
                        Logger.d(TAG, "signOut::onResult")
                        clearSignInState()
                        _extContext.dispatchEvent("googleidentity:signout", "{}")
                    }
                    override fun onError(e: ClearCredentialException) {
                        Logger.d(TAG, "signOut::onError: %s", e.message)
                        clearSignInState()
                        _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,3))
                    }
                }
            )
            return true
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
        }
        return false
    }

    fun getUserJSONString (): String
    {
        Logger.d(TAG, "getUserJSONString()")
        return GoogleIdentityEvent.formatForEvent(_credential, _authorisation)
    }



    /**
     * Needs a session with authorisation. A refresh token given by the caller takes priority:
     * refreshToken "r" sends grant_type=refresh_token and refresh_token=r. With refreshToken null
     * and serverAuthCode "c", it sends grant_type=authorization_code and code=c. A true return
     * means only that the request was queued; the outcome is a token:updated or token:failed
     * event.
     */
    fun getToken (clientSecret: String?, refreshToken: String?): Boolean
    {
        Logger.d(TAG, "getToken()")
        if (!isSignedIn()) return false
        val authorisation = _authorisation ?: return false
        val serverAuthCode = authorisation.serverAuthCode
        // A server auth code exists only if requestServerAuthCode was set during authorization. A
        // refresh token passed in by the caller is exchanged instead, with the refresh_token grant.
        if( serverAuthCode == null && refreshToken == null ) return false

        // A new client is made per call, and enqueue delivers both callbacks on OkHttp's
        // background threads.
        val client = OkHttpClient()
        val requestBody = FormEncodingBuilder()
            .add("grant_type", if (refreshToken != null) "refresh_token" else "authorization_code")
            .add("client_id", _options!!.serverClientID)
            .add("client_secret", clientSecret)
            .add("redirect_uri", "")
            .add(if (refreshToken != null) "refresh_token" else "code", refreshToken?:serverAuthCode)
            .build()

        val request = Request.Builder()
            .url("https://www.googleapis.com/oauth2/v4/token")
            .post(requestBody)
            .build()

        client.newCall(request).enqueue(object: Callback {

            override fun onFailure(
                r: Request,
                e: IOException
            ) {
                // Transport failures use code 1000 and carry both the message and the localized
                // message.
                _extContext.dispatchEvent(
                    "googleidentity:token:failed",
                    GoogleIdentityEvent.formatErrorForEvent(e.message, 1000,e.localizedMessage)
                )
            }

            override fun onResponse(response: Response) {
                try {
                    val responseText = response.body().string()
                    val json = JSONObject(responseText)

                    // Error replies from the token endpoint are JSON with "error" and optionally
                    // "error_description", reported with code 0. A body that is not JSON makes
                    // JSONObject throw, which is handled below without dispatching any event.
                    if( json.has("error") )
                    {
                        _extContext.dispatchEvent(
                            "googleidentity:token:failed",
                            GoogleIdentityEvent.formatErrorForEvent((if(json.has("error")) json.getString("error") else ""),0, (if(json.has("error_description")) json.getString("error_description") else ""))
                        )
                    }
                    else
                    {
                        // The new tokens appear only in the event; _credential and _authorisation
                        // are not updated. A missing id_token falls back to the stored
                        // credential's token, and missing refresh or access tokens become null.
                        _extContext.dispatchEvent(
                            "googleidentity:token:updated",
                            GoogleIdentityEvent.formatForEvent(
                                _credential,
                                _authorisation,
                                if( json.has("id_token") ) json.getString("id_token") else _credential?.idToken,
                                if( json.has("refresh_token") ) json.getString("refresh_token") else null,
                                if( json.has("access_token") ) json.getString("access_token") else null
                            )
                        )
                    }
                }
                catch (e: java.lang.Exception)
                {
                    Errors.handleException(e)
                }
            }
        })
        return true
    }


    /**
     * Revokes the configured scopes for the signed-in Google account. Success only dispatches
     * "googleidentity:disconnect"; the in-memory session and the preference flag remain until
     * signOut runs.
     */
    fun disconnect(): Boolean {
        Logger.d(TAG, "disconnect()")
        if ( !isSignedIn()
            || _options == null
        )
        {
            return false
        }

        // Prefers the credential id and falls back to the id of the account derived from the
        // authorisation; with neither it returns false before any request is made.
        val accountName = _credential?.id ?: (_authorisation?.toGoogleSignInAccount()?.id) ?: return false
        val account = Account(accountName, "com.google")
        val requestBuilder = RevokeAccessRequest.builder()
            .setAccount(account)
            .setScopes(_options!!.scopes)
            .build()
        Identity.getAuthorizationClient(_extContext.activity)
            .revokeAccess(requestBuilder)
            .addOnSuccessListener {
                Logger.d(TAG, "disconnect::onSuccess()")
                _extContext.dispatchEvent("googleidentity:disconnect", "{}")
            }
            .addOnFailureListener { e ->
                Logger.d(TAG, "disconnect::onError: %s", e.message)
                Errors.handleException(e)
                // Revocation failures use code 6.
                _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,6))
            }

        return true
    }



    /* -----------------------------------------------------------------------------------------------------
     *
     * Internal methods
     *
     * -----------------------------------------------------------------------------------------------------
     */


    /**
     * Stores the Google ID token from a credential response and continues with the authorisation request.
     */
    fun handleSignIn (
        result: GetCredentialResponse
    )
    {
        // Only a CustomCredential of the Google ID token type is accepted. A token that fails to
        // parse, or another custom type, produces error code 4. Any other credential class is only
        // logged, so no event follows at all. The token is stored before authorization starts so
        // that the later signin event can include it.
        when (val credential = result.credential) {
            is CustomCredential ->
            {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        _credential = GoogleIdTokenCredential.createFrom(credential.data)
                        requestAuthorisation()
                    } catch (e: GoogleIdTokenParsingException) {
                        Logger.d(TAG, "Received an invalid google id token response: %s", e.message)
                        _extContext.dispatchEvent(
                            "googleidentity:error",
                            GoogleIdentityEvent.formatErrorForEvent(e.message,4)
                        )
                    }
                }
                else {
                    Logger.d(TAG, "Unexpected type of credential: %s", credential.type)
                    _extContext.dispatchEvent(
                        "googleidentity:error",
                        GoogleIdentityEvent.formatErrorForEvent(String.format("Unexpected type of credential: %s", credential.type),4)
                    )
                }
            }

            else -> {
                Logger.d(TAG, "Unexpected type of credential: %s", credential.type)
            }
        }
    }


    /**
     * Scopes are set only when the list is non-empty. Requesting offline access for the server
     * client ID is what makes a server auth code available to getToken's authorization_code
     * exchange. The task listeners run on the main thread by default.
     */
    fun requestAuthorisation()
    {
        Logger.d(TAG, "requestAuthorisation( %s )",  TextUtils.join(",", _options!!.scopes))
        val options = _options ?: return
        val authRequestBuilder = AuthorizationRequest.builder()
        if( options.scopes.isNotEmpty() )
        {
            authRequestBuilder.setRequestedScopes(options.scopes)
        }
        if( options.requestServerAuthCode == true )
        {
            Logger.d(TAG, "requestAuthorisation::requestServerAuthCode=true")
            authRequestBuilder.requestOfflineAccess(options.serverClientID)
        }

        Identity.getAuthorizationClient(_extContext.activity)
            .authorize( authRequestBuilder.build() )
            .addOnSuccessListener { result ->
                Logger.d(TAG, "requestAuthorisation::onSuccess()")

                // A resolution means the user still has to grant access, so start the intent for it
                if (result.hasResolution()) {
                    Logger.d(TAG, "requestAuthorisation::onSuccess() -> Starting resolution")
                    try {
                        // When hasResolution is true the result carries a pending intent, so the
                        // !! holds on this path.
                        val pendingIntent = result.pendingIntent!!
                        // The resolution UI reports back through onActivityResult with
                        // REQUEST_AUTHORIZE; no fill-in intent, flags or options are passed.
                        ActivityCompat.startIntentSenderForResult(
                            _extContext.activity,
                            pendingIntent.intentSender,
                            REQUEST_AUTHORIZE,
                            null, 0, 0, 0, null
                        )
                    }
                    catch (e: IntentSender.SendIntentException)
                    {
                        Errors.handleException(e)
                        // Code 2 is shared by launch failures and authorization task failures.
                        _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,2))
                    }
                }
                else
                {
                    Logger.d(TAG, "requestAuthorisation::onSuccess() -> Access granted")
                    // The result is stored and the flag set before dispatching, so a listener that
                    // reacts to signin finds isSignedIn and getToken ready.
                    _authorisation = result
                    markUserSignInState(true, _extContext.activity)
                    _extContext.dispatchEvent(
                        "googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, _authorisation)
                    )
                }
            }
            .addOnFailureListener { e ->
                Logger.d(TAG, "requestAuthorisation::onError: %s", e.message)
                Errors.handleException(e)
                _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message,2))
            }
    }


    /**
     * Only REQUEST_AUTHORIZE is handled; other request codes are ignored. A cancelled or failed
     * resolution clears the flag, so the next setup skips silent sign-in, but _credential stays
     * set. checkSignInState would then restart authorization.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode)
        {
            REQUEST_AUTHORIZE ->
            {
                val isSuccess = (resultCode == Activity.RESULT_OK)
                // RESULT_OK sets the flag to true and every other result code sets it to false,
                // before the intent is read.
                markUserSignInState(isSuccess, _extContext.activity)
                if (isSuccess)
                {
                    val authRes: AuthorizationResult = Identity.getAuthorizationClient(_extContext.activity)
                        .getAuthorizationResultFromIntent(data)
                    _authorisation = authRes
                    _extContext.dispatchEvent(
                        "googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, authRes)
                    )
                }
                else
                {
                    Logger.d(TAG, "onActivityResult::Authorisation failed")
                    _extContext.dispatchEvent(
                        "googleidentity:error", GoogleIdentityEvent.formatErrorForEvent("Authorisation failed",5)
                    )
                }
            }
        }
    }


    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so an
     * immediate hasUserSignedInBefore call already sees the new value. The flag lives under key
     * "signed_in" in the preferences file named GoogleIdentity.ID.
     */
    private fun markUserSignInState (
        signedIn: Boolean,
        context: Context
    )
    {
        context.getSharedPreferences(GoogleIdentity.ID, Context.MODE_PRIVATE)
            .edit()
            .putBoolean("signed_in", signedIn)
            .apply()
    }


    /**
     * Returns false when the key has never been written, as on a fresh install.
     */
    private fun hasUserSignedInBefore (context: Context): Boolean
    {
        return context.getSharedPreferences(GoogleIdentity.ID, Context.MODE_PRIVATE)
            .getBoolean("signed_in", false)
    }


    companion object
    {
        const val TAG = "GoogleIdentityController"
    }

}
