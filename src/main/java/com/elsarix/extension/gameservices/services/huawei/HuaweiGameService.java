/*
 * Implements the game service interface on top of the HMS games and account SDKs.
 * initialiseService configures the SDK, initialises the app client and checks for a current
 * player. signIn authenticates either silently or through a sign-in activity whose result arrives
 * in onActivityResult, and both paths end in completeSignInProcess. Because the SDK calls are
 * asynchronous, outcomes reach the ActionScript side as events dispatched through the extension
 * context, and the boolean returns mostly say whether a request was started. The fields
 * _isSignedIn, _player and _authAccount are shared by these callbacks and the sign-out paths.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.IGameService;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.achievements.HuaweiAchievements;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

public class HuaweiGameService
		extends ActivityStateListener
		implements IGameService, AntiAddictionCallback
{
	public static final String      TAG                     = HuaweiGameService.class.getSimpleName();

    /**
     * Request code for the interactive sign-in activity. onActivityResult acts only on results
     * that carry this code.
     */
    public static final int        RC_HUAWEI_SIGN_IN_INTENT    = 90302;

	private Service			        _service;
    private IActivityResultExtensionContext     _extContext;

    /**
     * Becomes true only in the app client init success callback. It stays false while init is
     * pending and after init fails.
     */
    private boolean                 _initialised = false;
    /**
     * Set asynchronously by the current player check, the sign-in callbacks and sign-out
     * completion. signIn, signOut, disconnect and loadPlayer all decide their path from it.
     */
    private boolean                 _isSignedIn = false;

    /**
     * Cached after a successful sign-in and cleared on sign-out. getPlayer and loadPlayer can also
     * fill it, and getPlayer converts the cached value without a new request.
     */
    private Player	        _player;
    private AuthAccount	                _authAccount;

    /**
     * Created on the first call to leaderboards() or achievements() and reused after that.
     */
    private HuaweiLeaderboards          _leaderboards = null;
    private HuaweiAchievements          _achievements = null;

    //================================================================================================
	//
	//	CONSTRUCTOR
	//
	//================================================================================================
	
	public HuaweiGameService( IActivityResultExtensionContext extensionContext )
	{
		_extContext = extensionContext;
	}
	
	
	/**
	 * Builds new parameters from the games default on every call. These parameters are used for
	 * silent sign-in, the sign-in intent and both sign-out paths.
	 */
	private AccountAuthParams getHuaweiIdParams()
    {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();

    }

    /**
     * Opens the configuration asset only to test that it exists, closing the stream right away. An
     * IOException, for example from a missing asset, is printed and reported as false.
     */
    private boolean     configurationFileExists( Context context )
    {
        try
        {
            InputStream is = context.getAssets().open( "agconnect-services.json" );
            is.close();
        }
        catch( IOException e )
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }


	
	//================================================================================================
	//
	//	INITIALISATION
	//
	//================================================================================================

    @Override
    public boolean      initialiseService( Service service )
    {
        Logger.d( TAG, "initialiseService()" );

        // Reset before the async init so isInitialised reads false until the new success callback
        // runs. A repeated call runs the whole setup again.
        _initialised = false;
        _service = service;

        try
        {
            Context context = _extContext.getActivity();
            HuaweiMobileServicesUtil.setApplication(_extContext.getActivity().getApplication());

            //  Do the SDK initialisation
            if (configurationFileExists( context ))
            {
                // Without the configuration asset this explicit SDK initialisation is skipped and
                // setup continues. The asset is opened a second time here so the options builder
                // gets a fresh stream.
                AGConnectInstance.initialize( context,
                        (new AGConnectOptionsBuilder()).setInputStream( context.getAssets().open( "agconnect-services.json" ) )
                );
            }

            // The games default parameters are passed directly here, while the sign-in calls build
            // theirs through getHuaweiIdParams.
            AccountAuthParams mParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;

            JosAppsClient jc = JosApps.getJosAppsClient(_extContext.getActivity());
            ResourceLoaderUtil.setmContext( _extContext.getActivity() );

            // Passing this as the anti-addiction callback is what lets the SDK call onExit later.
            jc.init( new AppParams(mParams, this) )
                    .addOnSuccessListener(result ->
                    {
                        Logger.d( TAG, "initialiseService::onSuccessListener()");

                        _initialised = true;

                        // Init success does not by itself mean a user is signed in. The signed-in
                        // state is taken from whether the current player request succeeds, and
                        // "initialised" is dispatched after that check whatever its outcome.
                        Games.getPlayersClient( _extContext.getActivity() ).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                            @Override
                            public void onComplete(Task<Player> task) {
                                _isSignedIn = task.isSuccessful();

                                Logger.d( TAG, "initialiseService::getCurrentPlayer(): %b", _isSignedIn );

                                _extContext.dispatchEvent( "initialised", "" );
                            }
                        });
                    })
                    .addOnFailureListener(e ->
                    {
                        // On init failure _initialised stays false and initialised_error carries
                        // the status code and message.
                        int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
                        Logger.d( TAG, "initialiseService::onFailureListener( [%d:%s] )", code, e.getMessage() );
                        _extContext.dispatchEvent( "initialised_error", GameServicesEvent.formatForErrorEvent( code, e.getMessage() ) );
                    });

        }
        catch (Exception e)
        {
            // Synchronous failures return false and dispatch no event. Examples are a null
            // activity or an unreadable asset.
            Errors.handleException( e );
            return false;
        }

        // true only means the async init was started; the result arrives later as an event.
        return true;
    }

	
	@Override
	public boolean		isInitialised()
	{
		return _initialised;
	}


    
	@Override
	public void dispose()
	{
        // Only the context and service references are cleared. Cached player data, the account and
        // the sub-interface objects are kept.
        _extContext = null;
        _service = null;
	}

    //================================================================================================
	//
	//	AUTHENTICATION
	//
	//================================================================================================

    @Override
    public boolean isSignedIn()
    {
        return _isSignedIn;
    }

    @Override
    public boolean signIn(boolean silent)
    {
        Logger.d( TAG, "signIn( %b )", silent );

        Activity activity = _extContext.getActivity();

        try
        {
            // An existing signed-in state forces the silent path even when silent is false. The
            // sign-in activity is therefore shown only when the user is not signed in and a
            // non-silent call was made.
            if( _isSignedIn || silent )
            {
                AccountAuthManager.getService( activity, getHuaweiIdParams() )
                        .silentSignIn()
                        .addOnSuccessListener(account ->
                        {
                            Logger.d( TAG, "signIn(silently): Authentication succeeded." );

                            // A silent success still has to fetch the game player before
                            // signin:success is sent.
                            completeSignInProcess( account );
                        })
                        .addOnFailureListener(e ->
                        {
                            Logger.d( TAG, "signIn(silently): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                            _isSignedIn = false;
                            _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.getStatusCodeForException(e), e.getMessage() ) );
                        });
            }
            else
            {
                // Interactive path: the result comes back through onActivityResult under
                // RC_HUAWEI_SIGN_IN_INTENT.
                Intent signInIntent = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
                _extContext.startActivityForResult( signInIntent, RC_HUAWEI_SIGN_IN_INTENT );
            }
        }
        catch( Exception e )
        {
            // false is returned only when starting the request throws. Later failures arrive as
            // signin:failed events.
            Errors.handleException( e );
            return false;
        }

        return true;
    }


    /**
     * Shared end of both sign-in paths. It loads the game player, caches it together with the
     * account, then sets the signed-in flag and dispatches signin:success. On failure it clears
     * the flag and dispatches signin:failed.
     */
    private void        completeSignInProcess( AuthAccount account )
    {
        Logger.d(TAG, "completeSignInProcess()");

        Games.getPlayersClient( _extContext.getActivity() )
                .getGamePlayer()
                .addOnSuccessListener(player ->
                {
                    // The try covers the caching and debug logging of player fields. An exception
                    // thrown while logging is printed, and the success event still goes out.
                    try
                    {
                        Logger.d(TAG, "completeSignInProcess(): SUCCESS");
                        _authAccount = account;
                        _player = player;

                        // Only whether the access token is null is logged, never its value.
                        Logger.d( TAG, "player: accessToken: %s", player.getAccessToken()==null ? "null" : "<redacted>" );
                        Logger.d( TAG, "player: displayName: %s", _player.getDisplayName() );
                        Logger.d( TAG, "player: unionId: %s", _player.getUnionId() );
                        Logger.d( TAG, "player: openId: %s", _player.getOpenId() );
                        Logger.d( TAG, "player: playerId: %s", _player.getPlayerId() );
                        Logger.d( TAG, "player: image: %s", _player.getHiResImageUri()==null ? "null" : _player.getHiResImageUri().toString() );
                        Logger.d( TAG, "player: icon: %s", _player.getIconImageUri()!=null ? _player.getIconImageUri().toString() : "null" );
                        Logger.d( TAG, "player: player sign: %s", _player.getPlayerSign() );
                    }
                    catch( Exception e )
                    {
                        e.printStackTrace();
                    }

                    _isSignedIn = true;
                    _extContext.dispatchEvent("signin:success", "");
                })
                .addOnFailureListener(e ->
                {
                    Logger.d(TAG, "completeSignInProcess(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e));
                    _isSignedIn = false;
                    _extContext.dispatchEvent("signin:failed", GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.getStatusCodeForException(e), e.getMessage() ) );
                });

    }


    @Override
    public boolean signOut()
    {
        Logger.d( TAG, "signOut()" );

        // When not signed in, no request is made and false is returned. Otherwise true means
        // sign-out was started, and signout:success follows when it completes.
        if (isSignedIn())
        {
            AccountAuthManager.getService( _extContext.getActivity(), getHuaweiIdParams() )
                    .signOut()
                    .addOnCompleteListener(task ->
                    {
                        Logger.d(TAG, "signOut():complete");
                        _authAccount = null;
                        _player = null;
                        _isSignedIn = false;
                        _extContext.dispatchEvent( "signout:success", "" );
                    });
            return true;
        }

        return false;
    }

    @Override
    public boolean disconnect()
    {
        Logger.d( TAG, "disconnect()" );

        // Same steps as signOut, including dispatching signout:success rather than an event of its
        // own.
        if (isSignedIn())
        {
            AccountAuthManager.getService( _extContext.getActivity(), getHuaweiIdParams() )
                    .signOut()
                    .addOnCompleteListener(task ->
                    {
                        Logger.d(TAG, "disconnect():complete");
                        _authAccount = null;
                        _player = null;
                        _isSignedIn = false;
                        _extContext.dispatchEvent( "signout:success", "" );
                    });
            return true;
        }
        return false;
    }

    //================================================================================================
	//
	//	PLAYER
	//
	//================================================================================================

    @Override
    public com.elsarix.extension.gameservices.objects.Player getPlayer()
    {
        Logger.d( TAG, "getPlayer()" );
        // A cached player is converted together with the cached account and returned at once.
        if (_player != null)
        {
            return HuaweiGameServiceUtils.fromPlayer( _player, _authAccount );
        }

        // Without a cached player, this starts a fetch that fills _player for a later call but
        // returns null now. No event is sent on either outcome.
        Games.getPlayersClient( _extContext.getActivity() ).getGamePlayer()
                .addOnSuccessListener(player ->
                {
                    Logger.d(TAG, "getPlayer(): SUCCESS");
                    _player = player;
                })
                .addOnFailureListener(e ->
                {
                    Logger.d(TAG, "getPlayer(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                });

        return null;
    }

	@Override
	public boolean loadPlayer()
    {
        Logger.d( TAG, "loadPlayer()" );
        // Unlike getPlayer, this needs the signed-in flag. It always makes a new request and
        // reports the result as player:loaded or player:error.
        if (isSignedIn())
        {
            Games.getPlayersClient( _extContext.getActivity() ).getGamePlayer()
                    .addOnSuccessListener(player ->
                    {
                        Logger.d(TAG, "getPlayer(): SUCCESS");
                        _player = player;

                        _extContext.dispatchEvent("player:loaded", PlayerEvent.formatForEvent( HuaweiGameServiceUtils.fromPlayer( player, _authAccount ) ) );
                    })
                    .addOnFailureListener(e ->
                    {
                        Logger.d(TAG, "getPlayer(): FAILED: %d", HuaweiGameServiceUtils.getStatusCodeForException(e) );
                        _extContext.dispatchEvent("player:error", PlayerEvent.formatForError( HuaweiGameServiceUtils.getStatusCodeForException(e), e==null ? "Unknown error" : e.getLocalizedMessage() ) );
                    });
            return true;
        }
        return false;
    }

    @Override
    public boolean loadPlayerIcon(com.elsarix.extension.gameservices.objects.Player player)
    {
        Logger.d(TAG, "loadPlayerIcon( %s )", player.iconUrl);

        // The icon is fetched by PlayerIconLoader, and this method returns true regardless of that
        // outcome.
        new PlayerIconLoader( _extContext, player ).execute();
        return true;
    }

    //================================================================================================
	//
	//	DATA LOADING
	//
	//================================================================================================
	
    @Override
	public void loadInvites()
	{
	}

    @Override
    public boolean      register()
    {
        // register and showUI are not implemented by this service and always return false.
        return false;
    }

    @Override
    public boolean      showUI(String interfaceId)
    {
        return false;
    }

    //================================================================================================
	//
	//	SUB INTERFACES
	//
	//================================================================================================

    @Override
    public IAuthUtil authUtil() {
        // Only leaderboards and achievements are provided by this service. This getter and the
        // quests, players, saved games, turn-based and recording getters below return null.
        return null;
    }

    @Override
    public ILeaderboards leaderboards() {
	    // Built once from the extension context and reused on later calls.
	    if (_leaderboards == null)
        {
            _leaderboards = new HuaweiLeaderboards( _extContext );
        }
	    return _leaderboards;
    }

    @Override
    public IAchievements achievements() {
	    if (_achievements == null)
        {
            _achievements = new HuaweiAchievements( _extContext );
        }
        return _achievements;
    }

    @Override
    public IQuests quests()
    {
        return null;
    }

    @Override
    public IPlayers players()
    {
        return null;
    }

    @Override
    public ISavedGames savedGames()
    {
        return null;
    }

    @Override
    public ITurnBasedMultiplayer turnBasedMultiplayer()
    {
        return null;
    }

    @Override
    public IScreenRecording recording()
    {
        return null;
    }


	//================================================================================================
	//
	//	ACTIVITY EVENT LISTENERS
	//
	//================================================================================================

    @Override
    public void        onActivityResult( int requestCode, int resultCode, Intent data )
    {
         Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, data==null ? "null" : DebugUtil.bundleToString(data.getExtras()) );

        // Results with any other request code are ignored here.
        if (RC_HUAWEI_SIGN_IN_INTENT == requestCode)
        {
            // A missing intent fails with code -1 and returns before any extras are read.
            if( data == null )
            {
                _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "No data returned" ) );
                return;
            }

            // The sign-in result arrives as a JSON string extra. An absent or empty string fails
            // with code -1.
            String jsonSignInResult = data.getStringExtra( "HUAWEIID_SIGNIN_RESULT" );
            if (TextUtils.isEmpty(jsonSignInResult))
            {
                _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Sign-in result not available" ) );
            }
            else
            {
                try
                {
                    AccountAuthResult result = (new AccountAuthResult()).fromJson(jsonSignInResult);
                    Logger.d(TAG, "onActivityResult(): sign in result: [%d]", result.getStatus().getStatusCode());
                    // Status code 0 is the only value treated as success, and it leads into
                    // completeSignInProcess. Any other code is converted and dispatched along with
                    // the SDK's status message.
                    if ( result.getStatus().getStatusCode() == 0 )
                    {
                        completeSignInProcess( result.getAccount() );
                    }
                    else
                    {
                        _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.convertStatusCode( result.getStatus().getStatusCode() ), result.getStatus().getStatusMessage() ) );

                    }
                }
                catch( Exception e )
                {
                    // A JSON parse failure or a null status ends up here. It is passed to Errors
                    // and turned into signin:failed with code -1, so the caller still gets an
                    // event.
                    Errors.handleException( e );
                    _extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Failed to read account information" ) );
                }
            }
        }
    }
	
	
	
	//================================================================================================
	//
	//	ANTI ADDICTION
	//
	//================================================================================================

    @Override
    public void onExit() {
        // Invoked through the AppParams registration in initialiseService. It only forwards an
        // addiction_prevention event and does nothing else itself.
        Logger.d( TAG, "onExit()" );
        _extContext.dispatchEvent( "addiction_prevention", "" );

    }
}
