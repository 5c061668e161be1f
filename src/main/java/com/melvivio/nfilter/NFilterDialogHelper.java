package com.melvivio.nfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.SecurityHelper;

import java.util.Map;

public class NFilterDialogHelper {    //dialog 처리
    private Context context = null;
    private Activity activity = null;
    private String packageName = null;
    private View contentView =null;
    private boolean checked = false;
    public NFilterDialogHelper(Context context, String packageName) {
        this.context = context;
        // The cast means the context passed in must be an Activity, or the constructor throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.packageName = packageName;

    }

    public static Activity getActivity(NFilterDialogHelper helper) {
        return helper.activity;
    }

    public static Context getContext(NFilterDialogHelper helper) {
        return helper.context;
    }

    /**
     * Reads contentView, so it must run only after showInfoDialog has inflated the layout.
     */
    private void initToggle(){
        try {
            // If loading the stored flag throws, the exception is logged and checked keeps its
            // earlier value, which is false on a new helper.
            checked = new FlagStorage(this.context).loadFlag();
        }catch (Exception e){
            NFilterLOG.i(SecurityHelper.decode(""), new StringBuilder().insert(0, StringCodec.decode("")).append(e).toString());
        }
        // The toggle id is resolved by resource name and type inside the given package, so the
        // inflated layout must contain a ToggleButton under that name.
        ToggleButton toggleButton = (ToggleButton)contentView.findViewById(this.activity.getResources().getIdentifier(SecurityHelper.decode(""), StringCodec.decode(""), this.packageName));
        toggleButton.setChecked(checked);
        toggleButton.setOnClickListener(new NFilterToggleListener(this));
    }

    public static boolean isChecked(NFilterDialogHelper helper) {
        return helper.checked;
    }

    /**
     * Returns the value it stores, so the caller can use it directly.
     */
    public static boolean setChecked(NFilterDialogHelper helper, boolean checked) {
        helper.checked = checked;
        return checked;
    }

    public void showInfoDialog(Map<String, String> args){
        //integer
        int layoutId = Integer.parseInt(args.get(SecurityHelper.decode("")));
        // Integer.parseInt throws NumberFormatException when the mapped value is null or not
        // numeric, so both of these keys must be present.
        int iconId = Integer.parseInt(args.get(StringCodec.decode("")));
        //string
        String title = args.get(SecurityHelper.decode(""));
        String rightButtonText = args.get(StringCodec.decode(""));
        String leftButtonText = args.get(SecurityHelper.decode(""));
        String linkURL = args.get(StringCodec.decode(""));

        //inflate content view
        contentView = this.activity.getLayoutInflater().inflate(layoutId, null);

        //register callback listeners
        initToggle();

        // The right button text goes to the positive button and the left text to the negative one.
        new AlertDialog.Builder(this.context)
                .setIcon(iconId)
                .setTitle(title)
                .setPositiveButton(rightButtonText, new NFilterPositiveAction(this))
                .setNegativeButton(leftButtonText, new NoopDialogListener(this))
                .setView(contentView)
                .show();

    }

    public void showMessageDialog(Map<String, String> args){
        String title = args.get(SecurityHelper.decode(""));
        String rightButtonText = args.get(StringCodec.decode(""));
        String leftButtonText = args.get(SecurityHelper.decode(""));
        String messageText = args.get(StringCodec.decode(""));

        // Uses the platform info icon rather than an icon from the arguments, and here the
        // negative button gets FinishDialogListener.
        new AlertDialog.Builder(this.context).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(messageText).setPositiveButton(rightButtonText, new NoopDialogListener(this)).setNegativeButton(leftButtonText, new FinishDialogListener(this)).show();
    }
}
