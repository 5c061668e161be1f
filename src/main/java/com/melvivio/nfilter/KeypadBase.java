/*
 * Android keypad base class that gathers the keypad configuration, finds its views by resource
 * name and prepares the key engine before input begins. init copies every setting out of
 * NFilterConfig and creates the listener vector and the message handler; each later call depends
 * on those fields. start checks permissions, loads key data into a new NFilterKeyEngine and
 * reports failures through a dialog or finishWithResult. construct, onBind, canHandle and most
 * lifecycle hooks are empty or return false here, so they only act once a subclass overrides them.
 * release clears all shared state, and nothing may be called after it.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterLOG;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class KeypadBase implements MessageCallback{
    public NFilterExceptionListener exceptionListener;
    public NFilterOnClickListener listener;
    /**
     * Created in init around this object; handleMessage uses it to re-post message 0 to itself,
     * and release detaches it and sets it to null.
     */
    public MessageHandler handler;
    public Context context = null;
    /**
     * Non-null only in view mode (config not in activity mode); it then replaces the activity as
     * the root for every view lookup.
     */
    public ViewGroup container;
    /**
     * Non-null only in activity mode, where the Context given to init is cast to Activity.
     */
    public Activity activity = null;
    public Resources resources;
    public String packageName;
    public boolean keepAlive = true;

    /**
     * Holds every click listener that registerListener adds; finishWithResult sends error codes to
     * each entry in the order they were added.
     */
    public Vector<NFilterOnClickListener> listeners;

    public NFilterKeyEngine engine;
    public NFilterConfig settings;

    /**
     * Chooses between activity and container as the root for getViewById, getViewByName,
     * getViewHeight and getVerticalMargin.
     */
    public boolean isActivityMode = true;

    public final int initialValue = 0;

    public ImageButton[] buttons = null;
    public String[] replaceButtonDrawableSet = new String[2];
    public String[] deleteButtonDrawableSet = new String[2];
    public HashMap<Integer, String> keyLabels;
    public KeyboardLayout keyLayout;

    public AlertDialog dialog;

    /**
     * Like the other flags below, it is copied once from NFilterConfig in init and is not read
     * from the config again.
     */
    public boolean reverseOrder;
    public boolean enableTouch;
    public boolean autoShow;
    public boolean adjustHeight = true;
    public boolean secureInput = true;
    public boolean useRSA = true;

    public int offset;
    /**
     * Taken from the config's first index, but calcItemHeight and logItemHeight use it as a raw
     * pixel height, capped by the layout height.
     */
    public int count;
    public String locale;

    /**
     * Passing an empty package name makes init use the context's own package for resource lookups.
     */
    public KeypadBase(Context context, NFilterConfig config) {
        init(context, "", config);
    }

    public KeypadBase(Context context, String packageName, NFilterConfig config) {
        init(context, packageName, config);
    }

    /**
     * The positive button is wired to DialogButtonListener on this keypad, so dismissing an error
     * dialog from start runs back through this object.
     */
    private AlertDialog buildDialog(String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(NFilterTO.decodeString(""), new DialogButtonListener(this))
                .create();
    }

    public void onStart() {
    }

    /**
     * Call only after init, since it needs settings and the listeners vector.
     */
    public void registerListener() {
        try {
            // A listener set in the config wins; otherwise the Context itself must implement
            // NFilterOnClickListener.
            if (settings.getOnClickListener() == null)
                listener = (NFilterOnClickListener) context;
            else
                listener = settings.getOnClickListener();

            listeners.addElement(listener);
        } catch (ClassCastException cce) {
            // When the cast fails, only a log line is written: the field keeps its earlier value
            // and nothing is added to listeners.
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString(""));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getViewHeight(String viewName) {
        int height = 0;

        // The named view is cast to RelativeLayout and its params to LinearLayout.LayoutParams, so
        // the view must sit directly inside a LinearLayout. A name that matches no view makes
        // findViewById return null and this line throw NullPointerException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (isActivityMode ? (RelativeLayout) activity.findViewById(resources.getIdentifier(viewName, NFilterTO.decodeString(""), packageName))
                : (RelativeLayout) container.findViewById(resources.getIdentifier(viewName, CryptoBridge.decodeString(""), packageName))).getLayoutParams();

        // With adjustHeight off the method returns 0, so callers add no extra height for this
        // view.
        if (adjustHeight)
            height = params.height;

        return height;
    }

    public int getVerticalMargin(String viewName) {
        // The given name is prefixed before lookup, so callers pass only the suffix of the
        // resource name.
        viewName = NFilterTO.decodeString("") + viewName;
        LinearLayout.LayoutParams params = null;

        params = (LinearLayout.LayoutParams) (isActivityMode ? (LinearLayout) activity.findViewById(resources.getIdentifier(viewName, CryptoBridge.decodeString(""), packageName))
                : (LinearLayout) container.findViewById(resources.getIdentifier(viewName, NFilterTO.decodeString(""), packageName))).getLayoutParams();

        // For example, a top margin of 8 and a bottom margin of 12 return 20.
        return params.bottomMargin + params.topMargin;
    }

    public int getResourceId(String viewName, ResourceType type) {
        int resourceId = 0;

        // A null or empty name skips the lookup and returns 0, the value getIdentifier also
        // returns for a name it cannot find.
        if (viewName != null && !viewName.equals("")) {
            resourceId = resources.getIdentifier(viewName, type.toString(), packageName);
        }

        return resourceId;
    }

    public View getViewById(int resourceId) {
        if (isActivityMode)
            return activity.findViewById(resourceId);
        else
            return container.findViewById(resourceId);
    }

    /**
     * Resolves the name as an ID resource through getResourceId, then searches from the same root
     * as getViewById.
     */
    public View getViewByName(String viewName) {
        if (isActivityMode)
            return activity.findViewById(getResourceId(viewName, ResourceType.ID));
        else
            return container.findViewById(getResourceId(viewName, ResourceType.ID));
    }

    public NFilterExceptionListener getExceptionListener() {
        try {
            // The same lookup as registerListener: a listener from the config first, else the
            // Context cast to the interface.
            if (settings.getExceptionListener() == null)
                exceptionListener = (NFilterExceptionListener) context;
            else
                exceptionListener = settings.getExceptionListener();
        } catch (ClassCastException cce) {
            NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));
        }

        // If the cast failed, this returns whatever the field held before, which may be null.
        return exceptionListener;
    }

    /**
     * Tries the clip item's text first, then its URI, then its Intent, and returns an empty string
     * when all three are null.
     */
    public CharSequence getItemText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();

        if (text != null) {
            return text;
        } else {
            Uri uri = item.getUri();

            if (uri != null) {
                FileInputStream inputStream = null;

                // FileNotFoundException is caught before IOException because it is a subclass;
                // that catch swallows it, and the method then returns the URI string below.
                try {
                    // Opens the content as a stream of the requested MIME type, so the provider
                    // must be able to serve that type.
                    AssetFileDescriptor asset = context.getContentResolver().openTypedAssetFileDescriptor(uri, CryptoBridge.decodeString(""), null);
                    inputStream = asset.createInputStream();
                    InputStreamReader inwReader = new InputStreamReader(inputStream, NFilterTO.decodeString(""));

                    StringBuilder buffer = new StringBuilder(128);
                    // Reads in 8192-char chunks until read returns no more data; the builder
                    // starts at 128 chars and grows as needed.
                    char[] buf = new char[8192];
                    int len;

                    while ((len = inwReader.read(buf)) > 0) {
                        buffer.append(buf, 0, len);
                    }

                    return buffer.toString();
                } catch (java.io.FileNotFoundException e) {
                } catch (java.io.IOException e) {
                    Log.w(CryptoBridge.decodeString(""), NFilterTO.decodeString(""), e);

                    // On a read error, the exception text is returned in place of the clip
                    // content.
                    return e.toString();
                } finally {
                    // The finally block closes the stream on every path, and any error from close
                    // is ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }

                // Reached only when opening the URI threw FileNotFoundException, so the caller
                // gets the URI string.
                return uri.toString();
            }

            Intent intent = item.getIntent();

            if (intent != null) {
                // Renders the Intent as an intent-scheme URI string.
                return intent.toUri(Intent.URI_INTENT_SCHEME);
            }
        }

        return "";
    }

    /**
     * Returns the plain text currently in the clipboard.
     *
     * @param view The context used to access the clipboard
     * @return String containing the text currently in clipboard
     */
    public String getClipboardText(Context view) {
        // Before API 11 only the older android.text.ClipboardManager exists, and it returns plain
        // text directly.
        if (Build.VERSION.SDK_INT < 11) {
            return ((ClipboardManager) view.getSystemService(NFilterTO.decodeString(""))).getText()
                    .toString();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) view
                    .getSystemService(CryptoBridge.decodeString(""));
            // Gets the ContentResolver
            view.getContentResolver();
            // Gets the clipboard data from the clipboard
            ClipData clip = clipboard.getPrimaryClip();
            // With no primary clip, an empty string is returned.
            if (clip != null) {
                String text = null;

                // Gets the first item from the ClipData
                ClipData.Item item = clip.getItemAt(0);

                Uri uri = item.getUri();

                // Only the first item of the clip is read; getItemText supplies the fallback order
                // from text to URI to Intent.
                text = getItemText(view, item).toString();

                return text;
            }

            return "";
        }
    }

    /**
     * Releases the keypad.
     */
    public void destroy() {
        // Same effect as close; both call release.
        release();
    }

    public boolean isAccessibilityServiceEnabled() {
        String serviceName = NFilterTO.decodeString("");

        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(CryptoBridge.decodeString(""));
        // Only services that give spoken feedback are checked.
        List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

        // Returns true at the first service that matches either rule below, and false if none
        // match, including when the list is empty.
        for (int i = 0; i < accessibilityServices.size(); i++) {
            AccessibilityServiceInfo info = accessibilityServices.get(i);

            // Logs the package of each service inspected.
            NFilterLOG.i(NFilterTO.decodeString(""),
                    CryptoBridge.decodeString("") + info.getResolveInfo().serviceInfo.packageName);

            // An exact package match counts only when the service's class name also contains a
            // given fragment.
            if (info.getResolveInfo().serviceInfo.packageName.equals(serviceName)) {
                if (info.getResolveInfo().serviceInfo.name
                        .contains(NFilterTO.decodeString(""))) {
                    NFilterLOG.i(CryptoBridge.decodeString(""),
                            NFilterTO.decodeString(""));

                    return true;
                }
            } else if (info.getResolveInfo().serviceInfo.packageName
                    .contains(CryptoBridge.decodeString(""))
                    || info.getResolveInfo().serviceInfo.packageName
                    .contains(NFilterTO.decodeString(""))) {
                NFilterLOG.i(CryptoBridge.decodeString(""),
                        NFilterTO.decodeString(""));
                return true;
            }
        }

        return false;
    }

    public byte[] getEncryptedBytes(String data) {
        // The hash comes back as a String, and getBytes with no charset encodes it in the platform
        // default charset.
        return CryptoUtil.getInstance().computeHash(NFilterTO.decodeString(""), data).getBytes();
    }

    /**
     * What happens depends on the configured name: one branch finishes the activity, the other
     * notifies the listeners. If the name matches neither, the call does nothing.
     */
    public void finishWithResult(int result) {
        if (settings.getName().equals(CryptoBridge.decodeString(""))) {

            Intent returnIntent = new Intent();

            returnIntent.putExtra(NFilterTO.decodeString(""), result);

            // The result code is always RESULT_CANCELED, and the actual error code travels in the
            // Intent extra.
            activity.setResult(Activity.RESULT_CANCELED, returnIntent);

            activity.finish();
            // Cleared after finish so no later call reaches the finished activity.
            activity = null;
        } else if (settings.getName().equals(CryptoBridge.decodeString(""))) {

            NFilterTO error = null;

            // Each listener gets its own NFilterTO carrying the same error code.
            for (int i = 0, size = listeners.size(); i < size; i++) {
                error = new NFilterTO();
                error.setErrorCode(result);

                listeners.elementAt(i).onNFilterClick(error);
            }

            // Shutdown goes through FinishRunnable posted to the keypad view, so it runs after the
            // current message is handled rather than inside this call.
            settings.getKeypadView().post(new FinishRunnable(this));
        }
    }

    /**
     * Redraws until the value differs from excluded; seeding random with excluded forces at least
     * one draw. For example, range 10 and excluded 3 return any of 0 to 2 or 4 to 9. The range
     * must leave some value other than excluded, or the loop never ends.
     */
    public int nextRandomExcluding(int range, int excluded) {
        int random = excluded;
        Random randomizer = new Random();

        while (random == excluded) {
            random = randomizer.nextInt(range);
        }

        return random;
    }

    /**
     * Must run before any other method, because every other method reads the fields set here.
     */
    public void init(Context context, String packageName, NFilterConfig config) {
        this.context = context;
        if (!config.isActivityMode()) {
            this.activity = null;
            this.isActivityMode = false;
            this.container = (ViewGroup) config.getKeypadView();
        } else {
            // In activity mode the context must be an Activity, or this cast throws
            // ClassCastException.
            this.activity = (Activity) context;
            this.isActivityMode = true;
            this.container = null;
        }

        this.packageName = packageName.equals("") ? context.getPackageName() : packageName;
        this.resources = context.getResources();
        this.settings = config;

        // Created here so that registerListener and finishWithResult have a vector to work on.
        this.listeners = new Vector<NFilterOnClickListener>();
        this.autoShow = settings.isAutoShow();
        this.adjustHeight = settings.isAdjustHeight();
        this.keepAlive = settings.isKeepAlive();
        this.useRSA = settings.getUseRSA();
        this.secureInput = settings.isSecureInput();
        this.reverseOrder = settings.isReverseOrder();
        this.count = settings.getFirstIndex() ;
        this.offset = settings.getOffset();
        this.enableTouch = settings.isEnableTouch();
        this.keyLabels = settings.getMapping();
        this.locale = settings.getLocale();
        this.replaceButtonDrawableSet = settings.getReplaceButtonDrawableSet();
        this.deleteButtonDrawableSet = settings.getDeleteButtonDrawableSet();
        this.handler = new MessageHandler(this);

        // Debug-only dump of the configuration.
        if (NFilterLOG.debug) {
            // These two reads are wrapped in try because new String of a null byte array throws
            // NullPointerException, which is ignored here.
            try {
                NFilterLOG.i(NFilterTO.decodeString(""),
                        CryptoBridge.decodeString("") + new String(settings.getFieldName()));
            } catch (Exception e) {
            }

            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getKeyPadType());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getLength());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getMaxValue());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getType());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getFilePath());

            try {
                NFilterLOG.i(NFilterTO.decodeString(""),
                        CryptoBridge.decodeString("") + new String(settings.getFileBytes()));
            } catch (Exception e) {
            }

            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.isShiftDoubleTap());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + adjustHeight);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + autoShow);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + keepAlive);

            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + count);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + offset);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + enableTouch);
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getKeyName());
            NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + settings.getScale());
        }
    }

    /**
     * Message 0 calls onBackPressed and then posts itself again after 100 ms. Once sent, it
     * repeats for as long as the handler delivers it.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onBackPressed();

                handler.sendEmptyMessageDelayed(0, 100);
                break;
        }
    }

    /**
     * Removes listeners, animation, drawing cache and drawable callbacks so the view stops holding
     * references. The view must be an ImageButton, or the cast below throws ClassCastException.
     */
    public void recycleView(View view) throws Exception {
        view.setOnClickListener(null);
        view.setOnTouchListener(null);
        view.setOnLongClickListener(null);
        view.setAnimation(null);

        // After destroyDrawingCache the cache is checked again, and a bitmap still returned is
        // recycled.
        if (view.getDrawingCache() != null) {
            view.destroyDrawingCache();
            if (view.getDrawingCache() != null)
                view.getDrawingCache().recycle();
        }

        ImageButton ib = (ImageButton) view;

        if (ib.getDrawable() != null)
            ib.getDrawable().setCallback(null);

        if (ib.getBackground() != null) {
            ib.getBackground().setCallback(null);

            Drawable drawable = view.getBackground();

            // Only a BitmapDrawable background has its bitmap recycled; other drawable types just
            // lose their callback.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

                if (bitmapDrawable.getBitmap() != null)
                    bitmapDrawable.getBitmap().recycle();
            }

            ib.setBackgroundResource(0);

            // setBackground is called only above API 16; setBackgroundResource(0) above clears the
            // background on all levels.
            if (Build.VERSION.SDK_INT > 16)
                ib.setBackground(null);

            // The view is detached from its parent only inside this branch, that is, only when it
            // had a background.
            if (view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void applyLayout(KeyboardLayout keyLayout) {
        this.keyLayout = keyLayout;
    }

    /**
     * In this class canHandle always returns false, so construct returns false until a subclass
     * overrides canHandle; listeners are registered only after the layout is accepted.
     */
    public boolean construct() {
        if (!canHandle(keyLayout))
            return false;
        registerListener();
        return true;
    }

    /**
     * Unlike applyLayout, this also passes the new layout to onBind.
     */
    public void updateLayout(KeyboardLayout keyLayout) {
        this.keyLayout = keyLayout;
        onBind(keyLayout);
    }

    public void close() {
        release();
    }

    public void pause() {
    }

    public void resume() {
        onResume();
    }

    /**
     * Stopping removes the last entry through deleteLast, which is empty in this class.
     */
    public void stop() {
        deleteLast();
    }

    public void reset() {
    }

    public void deleteLast() {
    }

    public void clearImages() {
    }

    public void onBackPressed() {
    }

    public void onBind(KeyboardLayout keyLayout) {
    }

    public boolean canHandle(KeyboardLayout keyLayout) {
        return false;
    }

    /**
     * For example, with count 600, layout height 500, first item 50, offset 10 and separator 4,
     * rawHeight becomes 440 and each item is 110. With count 300 it stays 300, giving 75. When
     * rawHeight is 0, the height is key size minus the configured timeout. separator must not be
     * 0, or the division throws ArithmeticException.
     */
    public int calcItemHeight(KeyboardLayout keyLayout, int separator, int first_item_height) {
        int height = 0;

        int rawHeight = count;

        if (rawHeight >= keyLayout.getHeight())
            rawHeight = keyLayout.getHeight() - first_item_height - offset;

        if (rawHeight == 0)
            height = keyLayout.getKeySize() - settings.getTimeout();
        else
            height = rawHeight / separator;

        return height;
    }

    public int logItemHeight(KeyboardLayout keyLayout, int separator, int first_item_height) {
        int height = 0;

        int rawHeight = count;

        NFilterLOG.i(CryptoBridge.decodeString(""), NFilterTO.decodeString("") + count);

        if (rawHeight >= keyLayout.getHeight())
            rawHeight = keyLayout.getHeight() - first_item_height - offset;

        // With adjustHeight on and a name other than the one compared here, one extra row is
        // counted: 440 split by 5 gives 88 rather than 110.
        if (adjustHeight && !settings.getName().equals(CryptoBridge.decodeString("")))
            separator += 1;

        // Only orientation 1 divides the configured height among the rows
        if (rawHeight == 0 || keyLayout.orientation != 1)
            height = keyLayout.getKeySize() - settings.getTimeout();
        else
            height = rawHeight / separator;

        // Logs the inputs and the result of the calculation.
        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + first_item_height);
        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + separator);
        NFilterLOG.i(NFilterTO.decodeString(""), CryptoBridge.decodeString("") + height);

        return height;
    }

    /**
     * Returns false and stops on the first failure; any error is already reported through a dialog
     * or finishWithResult, so callers need only check the result.
     */
    public boolean start() {
        // A failed permission check has already called finishWithResult, so this just returns.
        if (!hasRequiredPermissions()) {
            return false;
        }

        if (isActivityMode) {
            engine = new NFilterKeyEngine(activity);
        } else {
            engine = new NFilterKeyEngine(null);
        }

        String dataName = settings.getFilePath();
        boolean useCallback = settings.isShowErrorDialog();

        try {
            // A non-empty file path is loaded as a URL; otherwise the key data must come from the
            // configured bytes.
            if (!dataName.equals("")) {
                // When showErrorDialog is set, the error appears in a dialog; otherwise the keypad
                // ends with PUBLIC_KEY_IS_INVALID.
                if (!engine.loadFromUrl(dataName)) {
                    if (useCallback) {
                        dialog = buildDialog(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));
                        dialog.show();
                    } else {
                        finishWithResult(NFilter.PUBLIC_KEY_IS_INVALID);
                    }

                    return false;
                } else {
                    engine.initialize();
                }
            } else {
                // With no key bytes, default data is loaded and initialized, but the method still
                // reports an error and returns false.
                if (settings.getFileBytes().length <= 0) {
                    engine.loadDefault();
                    engine.initialize();

                    Log.e(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));

                    if (useCallback) {
                        dialog = buildDialog(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));
                        dialog.show();
                    } else {
                        finishWithResult(NFilter.PUBLIC_KEY_IS_INVALID);
                    }

                    return false;
                } else {
                    // The engine is initialized only after data has been loaded into it.
                    engine.loadFromString(new String(settings.getFileBytes()));
                    engine.initialize();
                }
            }

            // The RSA key is applied only when RSA is enabled and the configured key is non-empty.
            if (settings.getUseRSA()) {
                if (settings.getRsaPublicKey().length > 0) {
                    engine.setRsaPublicKey(new String(settings.getRsaPublicKey()));
                }
            }
        } catch (NullPointerException e) {
            Log.e(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));

            if (useCallback) {
                dialog = buildDialog(CryptoBridge.decodeString(""), NFilterTO.decodeString(""));
                dialog.show();
            } else {
                finishWithResult(NFilter.PUBLIC_KEY_IS_INVALID);
            }

            return false;
        }

        return true;
    }

    /**
     * Destroy
     */
    public void release() {
        // Must be called at most once: after it, settings, handler and listeners are null, and any
        // later use, including a second release, throws NullPointerException.
        context = null;
        resources = null;
        activity = null;

        // The config drops its own listener references before this object lets go of it.
        settings.clearListeners();
        settings = null;

        if (engine != null)
            engine.release();
        engine = null;

        handler.detach();
        handler = null;

        listeners.removeAllElements();
        listeners = null;

        dialog = null;
    }

    /**
     * Checks whether one of the required permissions is granted; otherwise
     * finishes with error code 985.
     *
     * @return Boolean value, true if yes. false if not.
     */
    public boolean hasRequiredPermissions() {
        // The first permission must be granted outright; the second is accepted for any result
        // other than PERMISSION_DENIED.
        if (context.checkCallingOrSelfPermission(NFilterTO.decodeString("")) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(CryptoBridge.decodeString("")) != PackageManager.PERMISSION_DENIED) {
            return true;
        }

        finishWithResult(NFilter.INTERNET_PERMISSION_DENIED);

        return false;
    }

    public void onStop() {
    }

    /**
     * Unboxes each element; a null element throws NullPointerException, which parseDigitBytes
     * catches.
     */
    private byte[] toByteArray(Byte[] data) {
        byte[] bytes = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            bytes[i] = data[i].byteValue();
        }

        return bytes;
    }

    /**
     * Keeps only characters for which Character.isDigit is true, each cast to one byte. For
     * example, "a1-2" gives {49, 50}. Digits from other scripts also pass, and only the low 8 bits
     * of their char code are kept.
     */
    public byte[] parseDigitBytes(String source) {
        byte[] result = {};

        try {
            // Encoding an empty string with the named charset gives a zero-length array; an
            // unknown charset throws here and falls into the catch.
            result = "".getBytes(CryptoBridge.decodeString(""));

            // A null or empty source returns the zero-length array.
            if (source == null || source.length() == 0)
                return result;

            List<Byte> bytes = new ArrayList<Byte>();
            char[] chars = source.toCharArray();

            for(char ch : chars)
                if(Character.isDigit(ch))
                    bytes.add((byte) ch);

            result = toByteArray(bytes.toArray(new Byte[bytes.size()]));
        } catch (Exception e) {
            // On any exception the result is a zero-length array.
            return "".getBytes();
        }

        return result;
    }
}
