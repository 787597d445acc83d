/*
 * Bridges native game code to Android dialogs, a web view, network and account checks, a status
 * bar notification and integer preferences. Each ShowMsg method stores the title, text, redirect
 * URL and dialog kind in fields, clears the answered flag and posts m_ShowMessage to the UI thread
 * through the loader activity. showMessageReal builds the dialog from those fields, and onClick or
 * the cancel listener records the button and sets the flag again. Callers poll
 * AuxModule_HasAnsweredDialog and then read AuxModule_GetLastReponse. Dialog content is read when
 * the posted runnable runs, not when ShowMsg is called, so it reflects the latest stored fields.
 */
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.WebView;

import com.cytelor.marmalade.LoaderActivity;

/**
 * Acts as the click listener for its own message dialogs, so every button press of those dialogs
 * lands in onClick.
 */
class AuxModule implements DialogInterface.OnClickListener
{
    /**
     * Chooses which buttons showMessageReal adds: a single Ok, or a Yes and No pair.
     */
    enum EnumMsgType
    {
        Ok,
        YesNo
    }

    String _message;
    String _title;
    /**
     * Opened in a browser when the positive button is pressed, and an empty string means no
     * redirect. It must not be null when onClick runs, because its length is read there.
     */
    String _redirectUrl;
    /**
     * True when no dialog is pending; the ShowMsg methods clear it and onClick or a cancel sets it
     * again.
     */
    boolean _hasAsweredDialog;
    /**
     * Holds 0 for no button or a cancel, 1 for positive and 2 for negative, and is returned by
     * AuxModule_GetLastReponse.
     */
    int _lastButtonDialogPressed;
    EnumMsgType _msgType;
    /**
     * Stays empty until AuxModule_ObtainUserEmail fills it, and is read back one char at a time by
     * AuxModule_GetUserEmailCharAt.
     */
    String _userEmail;
    /**
     * Created lazily on the first show and added to the activity's frame layout once, then reused
     * by later shows.
     */
    WebView _webview;
    /**
     * Holds the URL that the next _showWebView run loads; AuxModule_ShowWebView sets it before
     * posting.
     */
    String _ulrMoreGames;

    Runnable _showWebView;
    
    private Runnable m_ShowMessage;

    AuxModule()
    {
        _userEmail = "";
        _lastButtonDialogPressed = 0;
        // Starts true so that a poll made before any ShowMsg call reports no pending dialog.
        _hasAsweredDialog = true;
        // Shows the dialog prepared by the AuxModule_ShowMsg* methods
        m_ShowMessage = new Runnable()
        {
            public void run()
            {
                showMessageReal();

            }
        };
        
        // Must run on the UI thread, because Android views are built and changed only there.
        _showWebView = new Runnable()
        {
            public void run()
            {
                // The null check stops repeated shows from stacking extra web views in the layout.
                if (_webview == null) {
                	_webview = new WebView(LoaderActivity.m_Activity);
                	LoaderActivity.m_Activity.m_FrameLayout.addView(_webview);
                }
                
                _webview.setVisibility(View.VISIBLE);
                _webview.loadUrl(_ulrMoreGames);
            }
        };
    }

    /**
     * Builds and shows the dialog from the stored fields, and is reached only through
     * m_ShowMessage so that it runs on the UI thread.
     */
    private void showMessageReal()
    {
           
        AlertDialog.Builder builder = new AlertDialog.Builder(LoaderActivity.m_Activity);
        builder.setTitle(_title);
        builder.setMessage(_message);
        if (_msgType == EnumMsgType.Ok)
        {
            builder.setPositiveButton("Ok", this);
        }
        else if (_msgType == EnumMsgType.YesNo)
        {
            builder.setPositiveButton("Yes", this);
            builder.setNegativeButton("No", this);
        }
        // Back or a tap outside closes the dialog with no button: answered, as none pressed.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                _lastButtonDialogPressed = 0;
                _hasAsweredDialog = true;
            }
        });
        builder.create().show();
    }

    /**
     * Example: on a YesNo dialog, pressing Yes stores 1 and opens _redirectUrl when it is
     * non-empty, while pressing No stores 2. Any other which value stores 0.
     */
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            _lastButtonDialogPressed = 1;
            if (_redirectUrl.length() > 0)
            {
                // A URL that no installed app can open is ignored, so the response is still
                // recorded below.
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_redirectUrl));
                    LoaderActivity.m_Activity.startActivity(browserIntent);
                }
                catch (ActivityNotFoundException e)
                {

                }
            }
        }
        else if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            _lastButtonDialogPressed = 2;
        }
        else
            _lastButtonDialogPressed = 0;

        // Set on every path, including the positive path where the browser launch failed.
        _hasAsweredDialog = true;
    }

    /**
     * The empty redirect URL makes onClick skip the browser when Ok is pressed.
     */
    public void AuxModule_ShowMsgOk(String theTitle, String theMsg)
    {
        _message = theMsg;
        _title = theTitle;
        _redirectUrl = "";
        _msgType = EnumMsgType.Ok;
        _hasAsweredDialog = false;
        LoaderActivity.m_Activity.StartOnUIThread(m_ShowMessage);
    }

    /**
     * Pressing Ok opens theUrlRedirect; an empty string gives a plain Ok dialog.
     */
    public void AuxModule_ShowMsgOkRedirectOnOk(String theTitle, String theMsg,
            String theUrlRedirect)
    {
        _message = theMsg;
        _title = theTitle;
        _redirectUrl = theUrlRedirect;
        _msgType = EnumMsgType.Ok;
        _hasAsweredDialog = false;
        LoaderActivity.m_Activity.StartOnUIThread(m_ShowMessage);
    }

    /**
     * Yes stores 1 and opens theUrlRedirect, and No stores 2 and opens nothing.
     */
    public void AuxModule_ShowMsgYesNoRedirectOnYes(String theTitle,
            String theMsg, String theUrlRedirect)
    {
        _message = theMsg;
        _title = theTitle;
        _redirectUrl = theUrlRedirect;
        _msgType = EnumMsgType.YesNo;
        _hasAsweredDialog = false;
        LoaderActivity.m_Activity.StartOnUIThread(m_ShowMessage);
    }

    public boolean AuxModule_HasAnsweredDialog()
    {
        return _hasAsweredDialog;
    }

    public int AuxModule_GetLastReponse()
    {
        return _lastButtonDialogPressed;
    }

    /**
     * Reports only whether an active network exists, not whether it is connected. The call needs
     * the network state permission.
     */
    public boolean AuxModule_IsNetworkAvailable()
    {
        ConnectivityManager conMgr = (ConnectivityManager) LoaderActivity.m_Activity
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() == null)
        {
            // No Internet connection
            return false;
        }
        else
        {
            return true;
        }
    }

    // Caches the name of the first Google account and returns its length
    public int AuxModule_ObtainUserEmail()
    {
        // Needs the permission to read accounts. When there are several Google accounts, only the
        // first one returned is kept.
        Account[] accounts = AccountManager
                .get(LoaderActivity.m_Activity.getApplicationContext())
                .getAccountsByType("com.google");
        if (accounts.length != 0)
        {
            _userEmail = accounts[0].name;
        }
        else
            _userEmail = "";
        // Example: for a 20 char account name this returns 20, and the caller then reads indexes 0
        // to 19.
        return _userEmail.length();
    }

    /**
     * Returns the UTF-16 char widened to an int. An index outside 0 to length minus 1 throws,
     * which includes any index when the name is empty.
     */
    public int AuxModule_GetUserEmailCharAt(int index)
    {
        return _userEmail.charAt(index);
    }

    /**
     * Posts a notification whose tap brings the user back to the loader activity.
     */
    public void AuxModule_SendNotification(String theTitle, String theMessage,
            String theSubText)
    {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager)LoaderActivity.m_Activity.getApplicationContext().getSystemService(
               Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(LoaderActivity.m_Activity, LoaderActivity.m_Activity.getClass());
        // CLEAR_TOP together with SINGLE_TOP brings back the existing activity instance instead of
        // starting a new one on top of it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    
        // Marks launches that came from this notification, so the activity can tell them apart.
        notificationIntent.putExtra("from_notification", "true");

        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one pending intent and
        // updates its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(LoaderActivity.m_Activity, 0,
               notificationIntent,
               PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Looks up the icon by name at run time; the lookup gives 0 when no drawable has that
        // name.
        int iconId = LoaderActivity.m_Activity.getResources().getIdentifier("icon_old", "drawable", LoaderActivity.m_Activity.getPackageName());
        Notification notification = new NotificationCompat.Builder(LoaderActivity.m_Activity.getApplicationContext())
            .setSmallIcon(iconId)
            .setTicker(theTitle)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
            .setContentTitle(theTitle)
            .setContentText(theMessage)
            .setSubText(theSubText)
            .setContentIntent(contentIntent)
            .build();

        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0, notification);
    }

    /**
     * Shows a Yes/No dialog whose buttons only close it; it changes neither the answered flag nor
     * the last response.
     */
    public void AuxModule_AskToSubscribe(String theTitle, String theMessage)
    {
        LoaderActivity.m_Activity.StartOnUIThread(new AuxModuleShowDialogRunnable(this, theTitle, theMessage));
    }
    
    public void AuxModule_ShowWebView(String theUrl)
    {
        _ulrMoreGames = theUrl;
    	LoaderActivity.m_Activity.StartOnUIThread(_showWebView);
    }
    
    public void AuxModule_HideWebView()
    {
    	// Hides the view rather than removing it, so the next show reuses it. It does nothing if
    	// no web view was ever shown.
    	LoaderActivity.m_Activity.StartOnUIThread(new Runnable()
        {
            public void run()
            {
            	if (_webview != null) {
            		_webview.setVisibility(View.GONE);
            	}
            	
            }
    	});
    }
    
    /**
     * Returns defaultValue when no int is stored under the key.
     */
    public int AuxModule_GetInt(String sharedPreferenceName, int defaultValue) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
        
        int result = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).getInt(sharedPreferenceName, defaultValue);
        
        editor.commit();

        return result;
    }
    
    /**
     * commit writes synchronously and blocks the caller until the write finishes.
     */
    public void AuxModule_SetInt(String sharedPreferenceName, int newValue) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(LoaderActivity.m_Activity).edit();
        
        editor.putInt(sharedPreferenceName, newValue);
        
        editor.commit();
    }

    /**
     * Serves as the listener for the subscribe dialog: both buttons just dismiss it.
     */
    class SubscribeListener implements DialogInterface.OnClickListener
    {
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.dismiss();
        }
    }
}
