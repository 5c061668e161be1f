/*
 * An ImageButton that decides what a screen reader speaks for it and passes screen-reader clicks
 * on to its touch listener. Each time an accessibility event is initialized, it checks for an
 * enabled spoken-feedback service and the headset state. It then sets the content description in
 * one of two ways: to caller-supplied fallback text, or to a string looked up from the view's tag.
 * The tag's parts give a row, a column and two selector codes into string tables, and the system
 * language decides which lookup runs. Fallback text, the blank-button flag, speaker use and the
 * touch listener come from setters and affect only later events.
 */
package com.melvivio.nfilter;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.HeadSetIntentReceiver;
import com.melvivio.nfilter.util.NFilterLOG;

import java.util.List;

/**
 * Keeps per-view accessibility settings in fields that the event callbacks read each time an
 * accessibility event is initialized or populated.
 */
public class NFilterButton extends ImageButton  {
    private static final String scratchKey = CryptoStrings.decodeString("");
    private static final String marker = NFilterConfigBase.decode("");
    private static final String tokenPrefix = CryptoStrings.decodeString("");

    /**
     * Kept from whichever constructor ran; it is used for the system accessibility service lookup
     * and for the headset receiver singleton.
     */
    private Context context;
    private final int stateIdle = 1001;
    private final int stateActive = 2001;
    private final int stateHover = 2002;
    private final int stateLocked = 3001;
    /**
     * When true, a missing headset no longer forces the fallback description, so tag-based text is
     * set even without a headset.
     */
    private boolean useTalkbackViaSpeaker = false;
    /**
     * Marks a button whose description comes from refreshDescription instead of from its tag.
     */
    private boolean isSerialBlankButton = false;
    /**
     * Fallback content description; it may stay null, in which case onInitializeAccessibilityEvent
     * can clear the description and refreshDescription uses its own default.
     */
    private String noHeadsetDescription = null;
    /**
     * Copy of the listener passed to setOnTouchListener, kept so screen-reader clicks can be
     * replayed to it as touch-up events.
     */
    private View.OnTouchListener touchListener = null;
    /**
     * Four rows of 10, 10, 9 and 7 entries, so valid column indexes are 0–9, 0–9, 0–8 and 0–6. For
     * example, a tag naming row 2, column 9 throws ArrayIndexOutOfBoundsException. Every table
     * below has this same shape, so a row/column pair that is valid for one is valid for all.
     */
    private final String[][] baseTable = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}};
    /**
     * Indexed by decodeBytesM when the tag's fourth part equals its second selector code.
     */
    private final String[][] altTableM = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}};
    /**
     * Indexed by resolveBytes, decodeBytesF and decodeBytesM alike for the same selector position.
     */
    private final String[][] sharedTable = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}};
    /**
     * Indexed by decodeBytesM when the tag's fourth part matches its last selector code.
     */
    private final String[][] altTableE = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}
          , {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}
          , {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}
          , {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")} };
    /**
     * Indexed by decodeBytesF in place of altTableM or altTableA.
     */
    private final String[][] altTableF = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")} };
    /**
     * Indexed by decodeBytesF at the last selector position.
     */
    private final String[][] altTableJ = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")} };
    /**
     * Indexed by resolveBytes at the second selector position.
     */
    private final String[][] altTableA = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")} };
    /**
     * Indexed by resolveBytes at the last selector position.
     */
    private final String[][] altTableG = {{NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}, {NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode("")}, {CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString(""), NFilterConfigBase.decode(""), CryptoStrings.decodeString("")}    };

    /**
     * Each of the three constructors keeps the context so later accessibility callbacks can reach
     * system services.
     */
    public NFilterButton (Context context) {
        super(context);

        this.context = context;
    }


    public NFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public NFilterButton(Context context,
                         AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * Turns a split tag into description bytes. tagParts[2] is checked first: if it equals a set
     * value, one fixed string is returned, and the row and column are never parsed. Otherwise
     * tagParts[3] picks a table, which is indexed by tagParts[0] as the row and tagParts[1] as the
     * column. For example, ["1","4",x,y], where y matches the first code, yields baseTable[1][4].
     * A non-numeric index throws NumberFormatException. The method returns null when tagParts[3]
     * matches none of the codes.
     */
    private byte[] resolveBytes(String[] tagParts) {
        String ak = tagParts[2];

        if (ak.equals(NFilterConfigBase.decode(""))) {
            byte[] secret = CryptoStrings.decodeString("").getBytes();
            return secret;
        }

        String code = tagParts[3];

        if (code.equals(NFilterConfigBase.decode(""))) {
            // getBytes uses the platform default charset; the caller rebuilds the String with the
            // same default, so the text round-trips.
            return baseTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableA[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(NFilterConfigBase.decode(""))) {
            return sharedTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableG[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else {
            return null;
        }
    }

    /**
     * Follows the same steps as resolveBytes, but its second and fourth selector codes index
     * altTableF and altTableJ. onInitializeAccessibilityEvent calls it when the system language
     * equals one set value.
     */
    private byte[] decodeBytesF(String[] tagParts) {
        String ak = tagParts[2];

        if (ak.equals(NFilterConfigBase.decode(""))) {
            byte[] secret = CryptoStrings.decodeString("").getBytes();
            return secret;
        }

        String code = tagParts[3];

        if (code.equals(NFilterConfigBase.decode(""))) {
            return baseTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableF[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(NFilterConfigBase.decode(""))) {
            return sharedTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableJ[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else {
            return null;
        }
    }

    /**
     * Follows the same steps as resolveBytes, with altTableM and altTableE as the tables for its
     * second and fourth selector codes.
     */
    private byte[] decodeBytesM(String[] tagParts) {

        String ak = tagParts[2];

        if (ak.equals(NFilterConfigBase.decode(""))) {
            byte[] secret = CryptoStrings.decodeString("").getBytes();
            return secret;
        }

        String code = tagParts[3];

        if (code.equals(NFilterConfigBase.decode(""))) {
            return baseTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableM[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(NFilterConfigBase.decode(""))) {
            return sharedTable[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else if (code.equals(CryptoStrings.decodeString(""))) {
            return altTableE[Integer.parseInt(tagParts[0])][Integer.parseInt(tagParts[1])].getBytes();
        } else {
            return null;
        }
    }

    public boolean matchesLabelPattern(String input) {
        // String.matches tests the whole input against the pattern, not a substring; a null input
        // throws NullPointerException.
        boolean status = input.matches(NFilterConfigBase.decode(""));
        return status;
    }

    /**
     * Reports whether an enabled spoken-feedback service qualifies. A service whose package equals
     * one set name qualifies only if its class name contains a set fragment. Any other package
     * qualifies if its name contains either of two fragments. The method stops at the first match
     * and returns false when no service qualifies.
     */
    public boolean isScreenReaderActive () {
        String sr = NFilterConfigBase.decode("");
        boolean screenReaderDetected = false;

        // The service name passed here comes from a lookup call; the cast holds only if that name
        // resolves to the accessibility manager.
        AccessibilityManager mAccessibilityManager = (AccessibilityManager)
                context.getSystemService(CryptoStrings.decodeString(""));

        // Only services registered for spoken feedback are listed; with none enabled the loop is
        // skipped and the result stays false.
        List<AccessibilityServiceInfo> runningServices = mAccessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);

        for (int i = 0; i < runningServices.size(); i++) {
            AccessibilityServiceInfo info = runningServices.get(i);
            // Logs each listed package before testing it, so the log shows every candidate up to
            // and including the one that matched.
            NFilterLOG.i(NFilterConfigBase.decode(""), CryptoStrings.decodeString("") + info.getResolveInfo().serviceInfo.packageName);

            if (info.getResolveInfo().serviceInfo.packageName.equals(sr)) {
                if (info.getResolveInfo().serviceInfo.name.contains(NFilterConfigBase.decode(""))) {
                    NFilterLOG.i(CryptoStrings.decodeString(""), NFilterConfigBase.decode(""));
                    screenReaderDetected = true;
                    break;
                }
            } else {
                if (info.getResolveInfo().serviceInfo.packageName.contains(CryptoStrings.decodeString("")) || info.getResolveInfo().serviceInfo.packageName.contains(NFilterConfigBase.decode(""))) {
                    NFilterLOG.i(CryptoStrings.decodeString(""), NFilterConfigBase.decode(""));
                    screenReaderDetected = true;
                    break;
                }
            }
        }

        return screenReaderDetected;
    }

    private String getSystemLanguage() {
        // Returns the lower-case language code of the resources' primary locale, without region,
        // so every comparison against it ignores country variants.
        return getResources().getConfiguration().locale.getLanguage();
    }

    public String getNoHeadsetDescription() {
        return noHeadsetDescription;
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {

        // Entering hover, as in touch exploration, moves accessibility focus here at once instead
        // of waiting for the screen reader to move it.
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            // ACTION_ACCESSIBILITY_FOCUS and performAccessibilityAction exist from API 16, hence
            // the version check.
            if (Build.VERSION.SDK_INT > 15) {
                performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }

        return super.onHoverEvent(event);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {

        // The check is repeated on every event, so a screen reader turned on or off mid-session is
        // noticed at the next event.
        boolean isScreenReaderActive = isScreenReaderActive();

        NFilterLOG.i(NFilterConfigBase.decode(""), CryptoStrings.decodeString("") + isScreenReaderActive);

        // Click forwarding runs only on API 26 and above.
        if(Build.VERSION.SDK_INT > 25) {
            if (isScreenReaderActive && touchListener != null) {
                // forward a click from the screen reader to the touch listener as a touch-up
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    // Down time and event time are both the click's time, and the coordinates are
                    // 0,0, so the listener sees a touch-up without a real position.
                    MotionEvent upEvent = MotionEvent.obtain(event.getEventTime(), event.getEventTime(), MotionEvent.ACTION_UP, 0, 0, 0);
                    touchListener.onTouch(this, upEvent);
                    // Returns the obtained event to the MotionEvent pool once the listener is done
                    // with it.
                    upEvent.recycle();
               }
            }
        }

        // && binds tighter than ||, so this reads as (no headset and speaker use off) or no tag.
        // For example, with a headset connected and a tag set the else branch runs, while a
        // missing tag always lands here.
        if (!HeadSetIntentReceiver.getInstance(context).isHeadsetConnected() && !useTalkbackViaSpeaker || getTag() == null) {
            // A blank button without a tag gets the built description; every other case here gets
            // the fallback text, which may be null.
            if (getTag() == null && isSerialBlankButton) {
                refreshDescription();
            } else {
                setContentDescription(noHeadsetDescription);
            }
        } else {
            // Tagged blank buttons also take the built description instead of tag lookup.
            if(!isSerialBlankButton) {
                String keyVal = getTag().toString();
                // split treats the separator as a regular expression, and trailing empty parts are
                // dropped from the result.
                String[] tagParts = keyVal.split(NFilterConfigBase.decode(""));

                // Tags with more than two parts go through table lookup; shorter tags speak their
                // second part as is.
                if (tagParts.length > 2) {
                    String language = getSystemLanguage();

                    // One language uses decodeBytesF plus the optional prefix; every other
                    // language uses resolveBytes with no prefix.
                    if (language.equals(CryptoStrings.decodeString(""))) {
                        String decoded = new String(decodeBytesF(tagParts));
                        // The prefix applies only for these two selector codes and only when the
                        // looked-up text matches the label pattern; otherwise the text is spoken
                        // unchanged.
                        if (tagParts[3].equals(NFilterConfigBase.decode("")) || tagParts[3].equals(CryptoStrings.decodeString(""))) {
                            if (matchesLabelPattern(decoded)) {
                                StringBuilder builder = new StringBuilder();
                                // The set prefix is placed before the looked-up text in the spoken
                                // description.
                                builder.append(NFilterConfigBase.decode("")).append(decoded);
                                setContentDescription(builder.toString());
                            } else {
                                setContentDescription(decoded);
                            }
                        } else {
                            setContentDescription(decoded);
                        }
                    } else {
                        byte[] decoded = resolveBytes(tagParts);
                        String translation = new String(decoded);
                        setContentDescription(translation);
                    }
                } else {
                    setContentDescription(tagParts[1]);
                }
            } else {
                refreshDescription();
            }
        }

        // The superclass copies the view's content description into the event, so the description
        // has to be set before this call for the event to carry the new text.
        super.onInitializeAccessibilityEvent(event);
    }

    /**
     * Builds the description for blank buttons. Each language branch adds its own suffix to the
     * fallback text, or uses a default string when no fallback was set. The result replaces the
     * current content description.
     */
    private void refreshDescription () {
        String lang = getSystemLanguage();

        if (lang.equals(CryptoStrings.decodeString(""))) {
            // With fallback text set, the spoken description is that text followed by this
            // language's suffix.
            if (noHeadsetDescription != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(noHeadsetDescription).append(NFilterConfigBase.decode(""));
                setContentDescription(builder.toString());
            } else {
                // Without fallback text, a fixed default for this language is spoken instead of
                // null.
                setContentDescription(CryptoStrings.decodeString(""));
            }
        } else {
            if (noHeadsetDescription != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(noHeadsetDescription).append(NFilterConfigBase.decode(""));
                setContentDescription(builder.toString());
            } else {
                setContentDescription(CryptoStrings.decodeString(""));
            }
        }
    }

    /**
     * The new text is used at the next accessibility event, not applied to the current
     * description.
     */
    public void setNoHeadsetDescription(String noHeadsetDescription) {
        this.noHeadsetDescription = noHeadsetDescription;
    }

    /**
     * Changes which branch onInitializeAccessibilityEvent takes from the next event on.
     */
    public void setIsSerialBlankButton(boolean isSerialBlankButton) {
        this.isSerialBlankButton = isSerialBlankButton;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // The superclass population step runs only on API 26 and above.
        if(Build.VERSION.SDK_INT > 25) {
            super.onPopulateAccessibilityEvent(event);
        }
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            // Each click event is followed by a hover-enter event from this view, so the screen
            // reader receives a second event for the same button.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // Stored first so screen-reader clicks can be relayed; a listener installed any other way
        // is not seen by the forwarding in onInitializeAccessibilityEvent.
        this.touchListener = onTouchListener;
        super.setOnTouchListener(onTouchListener);
    }

    public void setUseTalkbackViaSpeaker(boolean useTalkbackViaSpeaker) {
        // Read only at the next accessibility event, where it lets tag-based text be used without
        // a connected headset.
        this.useTalkbackViaSpeaker = useTalkbackViaSpeaker;
    }

}
